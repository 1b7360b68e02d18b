// Stand-in for the IBM Data Architect model API (IBM Oracle model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.oracle.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class OracleModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("OracleModel", "http:///com/ibm/db/models/oracle/oracle.ecore");
	}
}
