// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface LengthConstraint extends DomainConstraint {
	default int getValue() {
		return (Integer) get(this, "value");
	}

	default void setValue(int value) {
		set(this, "value", value);
	}
}
