// Stand-in for the IBM Data Architect model API (IBM Oracle model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.oracle;

import com.ibm.db.models.oracle.impl.OracleModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface OracleModelPackage {
	EPackage eINSTANCE = OracleModelPackageImpl.init();
}
