// Stand-in for the IBM Data Architect model API (IBM Teradata model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.teradata.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class TeradataModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("TeradataModel", "http:///com/ibm/db/models/teradata/teradata.ecore");
	}
}
