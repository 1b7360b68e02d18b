// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface ForeignKey extends Key {
	default void setGeneralization(Generalization value) {
		set(this, "generalization", value);
	}
}
