// Stand-in for the IBM Data Architect model API (IBM volumetrics model, not served on Maven Central).
package com.ibm.db.models.volumetrics;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;
import com.ibm.db.models.volumetrics.impl.VolumetricsPackageImpl;

public class VolumetricsFactory extends DataModelPackageImpl.Factory {
	public static final VolumetricsFactory eINSTANCE = new VolumetricsFactory();

	private VolumetricsFactory() {
		super(VolumetricsPackageImpl::init);
	}

	public RecordVolumetrics createRecordVolumetrics() {
		return (RecordVolumetrics) create("RecordVolumetrics");
	}
}
