// Stand-in for the IBM Data Architect model API (IBM volumetrics model, not served on Maven Central).
package com.ibm.db.models.volumetrics;

import com.ibm.db.models.volumetrics.impl.VolumetricsPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface VolumetricsPackage extends EPackage {
	VolumetricsPackage eINSTANCE = VolumetricsPackageImpl.init();
}
