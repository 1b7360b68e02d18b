// Stand-in for the IBM Data Architect model API (IBM volumetrics model, not served on Maven
// Central): the package, built in code, and its impl class.
package com.ibm.db.models.volumetrics.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.volumetrics.RecordVolumetrics;
import com.ibm.db.models.volumetrics.VolumetricsFactory;
import com.ibm.db.models.volumetrics.VolumetricsPackage;

import org.eclipse.datatools.modelbase.sql.schema.SQLSchemaPackage;
import org.eclipse.emf.ecore.impl.EObjectImpl;

public class VolumetricsPackageImpl extends DataModelPackageImpl implements VolumetricsPackage {
	private static VolumetricsPackageImpl instance;

	public static VolumetricsPackageImpl init() {
		if (instance == null) {
			instance = new VolumetricsPackageImpl();
		}
		return instance;
	}

	private VolumetricsPackageImpl() {
		super("volumetrics", "http:///com/ibm/db/models/volumetrics/volumetrics.ecore", VolumetricsFactory.eINSTANCE);
		cls("RecordVolumetrics", RecordVolumetricsImpl::new, "initialRecordCount:L maximumRecordCount:L recordGrowthPerMonth:L",
				SQLSchemaPackage.eINSTANCE.getObjectExtension());
		build();
	}

	static class RecordVolumetricsImpl extends EObjectImpl implements RecordVolumetrics {}
}
