// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface AtomicDomain extends Domain {
	default String getBaseType() {
		return (String) get(this, "baseType");
	}

	default void setBaseType(String value) {
		set(this, "baseType", value);
	}
}
