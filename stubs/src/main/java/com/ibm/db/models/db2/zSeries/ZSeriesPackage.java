// Stand-in for the IBM Data Architect model API (IBM DB2 zSeries model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.db2.zSeries;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface ZSeriesPackage {
	EPackage eINSTANCE = DataModelPackageImpl.shell("ZSeries", "http:///com/ibm/db/models/db2/zSeries.ecore");
}
