// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface Domain extends PackageContent {
	default EList getConstraints() {
		return (EList) get(this, "constraints");
	}

	default String getNamespace() {
		return (String) get(this, "namespace");
	}

	/** The top package above the domain's package. */
	default Package getRootPackage() {
		Package p = getPackage();
		while (p != null && get(p, "parent") != null) {
			p = (Package) get(p, "parent");
		}
		return p;
	}
}
