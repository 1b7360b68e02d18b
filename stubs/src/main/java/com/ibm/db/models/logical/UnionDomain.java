// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface UnionDomain extends Domain {
	default EList getMemberTypes() {
		return (EList) get(this, "memberTypes");
	}
}
