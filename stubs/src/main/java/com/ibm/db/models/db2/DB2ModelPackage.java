// Stand-in for the IBM Data Architect model API (IBM DB2 model, not served on Maven Central).
package com.ibm.db.models.db2;

import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface DB2ModelPackage {
	EPackage eINSTANCE = DB2ModelPackageImpl.init();
}
