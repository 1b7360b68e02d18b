// Stand-in for the IBM Data Architect model API (IBM PostgreSQL model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.postgres.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class PostgresModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("PostgresModel", "http:///com/ibm/db/models/postgres/postgres.ecore");
	}
}
