// Stand-in for the IBM Data Architect model API (IBM BigInsights model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.biginsights.impl;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public class BigInsightsDataModelPackageImpl {
	public static EPackage init() {
		return DataModelPackageImpl.shell("BigInsightsDataModel", "http:///com/ibm/db/models/biginsights/biginsights.ecore");
	}
}
