// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import java.util.Date;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface DateValueObject extends ValueObject {
	default Date getValue() {
		return (Date) get(this, "value");
	}

	default void setValue(Date value) {
		set(this, "value", value);
	}
}
