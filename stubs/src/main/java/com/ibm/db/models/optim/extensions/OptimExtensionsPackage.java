// Stand-in for the IBM Data Architect model API (IBM Optim extensions model, not served on Maven Central): an empty
// package under its namespace URI; no job reads its classes.
package com.ibm.db.models.optim.extensions;

import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EPackage;

public interface OptimExtensionsPackage {
	EPackage eINSTANCE = DataModelPackageImpl.shell("OptimExtensions", "http://com.ibm.db.models.optim.extensions/20090314");
}
