// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface GeneralizationSet extends SQLObject {
	default Entity getEntity() {
		return (Entity) get(this, "entity");
	}

	default EList getGeneralizations() {
		return (EList) get(this, "generalizations");
	}

	default Attribute getDefiningAttribute() {
		return (Attribute) get(this, "definingAttribute");
	}

	default void setDefiningAttribute(Attribute value) {
		set(this, "definingAttribute", value);
	}

	default boolean isComplete() {
		return (Boolean) get(this, "complete");
	}

	default void setComplete(boolean value) {
		set(this, "complete", value);
	}

	default boolean isDisjoint() {
		return (Boolean) get(this, "disjoint");
	}

	default void setDisjoint(boolean value) {
		set(this, "disjoint", value);
	}
}
