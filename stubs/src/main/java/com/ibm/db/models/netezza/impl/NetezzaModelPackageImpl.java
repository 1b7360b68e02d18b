// Stand-in for the IBM Data Architect model API (IBM Netezza model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.netezza.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class NetezzaModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("NetezzaModel", "http:///com/ibm/db/models/netezza/netezza.ecore");
	}
}
