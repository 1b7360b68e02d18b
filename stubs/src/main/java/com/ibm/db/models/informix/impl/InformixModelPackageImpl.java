// Stand-in for the IBM Data Architect model API (IBM Informix model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.informix.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class InformixModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("InformixModel", "http:///com/ibm/db/models/informix/informix.ecore");
	}
}
