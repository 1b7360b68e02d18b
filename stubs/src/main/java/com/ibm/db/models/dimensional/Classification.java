// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Classification extends ObjectExtension {
	default SQLObject getSQLObject() {
		return (SQLObject) get(this, "SQLObject");
	}

	default void setSQLObject(SQLObject value) {
		set(this, "SQLObject", value);
	}

	default void setUserDefined(boolean value) {
		set(this, "userDefined", value);
	}
}
