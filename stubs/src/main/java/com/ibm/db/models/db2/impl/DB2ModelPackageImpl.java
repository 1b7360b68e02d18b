// Stand-in for the IBM Data Architect model API (IBM DB2 model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.db2.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class DB2ModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("DB2Model", "http:///com/ibm/db/models/db2/db2.ecore");
	}
}
