// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface Dimension extends Classification {
	default EList getHierarchies() {
		return (EList) get(this, "hierarchies");
	}

	default SCDType getSlowlyChangingDimension() {
		return (SCDType) get(this, "slowlyChangingDimension");
	}
}
