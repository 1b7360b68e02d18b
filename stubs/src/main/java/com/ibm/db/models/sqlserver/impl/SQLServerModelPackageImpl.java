// Stand-in for the IBM Data Architect model API (IBM SQL Server model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.sqlserver.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class SQLServerModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("SQLServerModel", "http:///com/ibm/db/models/sqlserver/sqlserver.ecore");
	}
}
