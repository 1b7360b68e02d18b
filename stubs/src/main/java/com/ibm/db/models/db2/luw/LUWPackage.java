// Stand-in for the IBM Data Architect model API (IBM DB2 LUW model, not served on Maven Central).
package com.ibm.db.models.db2.luw;

import com.ibm.db.models.db2.luw.impl.LUWPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface LUWPackage {
	EPackage eINSTANCE = LUWPackageImpl.init();
}
