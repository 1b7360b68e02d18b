// Stand-in for the IBM Data Architect model API (IBM DB2 LUW model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.db2.luw;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface LUWPackage {
	EPackage eINSTANCE = DataModelPackageImpl.shell("LUW", "http:///com/ibm/db/models/db2/luw.ecore");
}
