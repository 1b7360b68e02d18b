// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import com.ibm.datatools.datanotation.impl.DatanotationPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface DatanotationPackage extends EPackage {
	DatanotationPackage eINSTANCE = DatanotationPackageImpl.init();
}
