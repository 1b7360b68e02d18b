// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Attribute extends SQLObject {
	default String getAbbreviation() {
		return (String) get(this, "abbreviation");
	}

	default String getDataType() {
		return (String) get(this, "dataType");
	}

	default void setDataType(String value) {
		set(this, "dataType", value);
	}

	default String getDefaultValue() {
		return (String) get(this, "defaultValue");
	}

	default void setDefaultValue(String value) {
		set(this, "defaultValue", value);
	}

	default Entity getEntity() {
		return (Entity) get(this, "entity");
	}

	default boolean isDerived() {
		return (Boolean) get(this, "derived");
	}

	default void setDerived(boolean value) {
		set(this, "derived", value);
	}

	default boolean isPersistent() {
		return (Boolean) get(this, "persistent");
	}

	default void setPersistent(boolean value) {
		set(this, "persistent", value);
	}

	default boolean isRequired() {
		return (Boolean) get(this, "required");
	}

	default void setRequired(boolean value) {
		set(this, "required", value);
	}
}
