// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface EntityConstraint extends SQLObject {
	default String getExpression() {
		return (String) get(this, "expression");
	}

	default void setExpression(String value) {
		set(this, "expression", value);
	}

	default LanguageType getLanguageType() {
		return (LanguageType) get(this, "languageType");
	}

	default void setLanguageType(LanguageType value) {
		set(this, "languageType", value);
	}

	default void setEntity(Entity value) {
		set(this, "entity", value);
	}
}
