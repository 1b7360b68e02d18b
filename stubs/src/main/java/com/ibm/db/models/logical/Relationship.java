// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Relationship extends SQLObject {
	default EList getRelationshipEnds() {
		return (EList) get(this, "relationshipEnds");
	}

	default RelationshipType getRelationshipType() {
		return (RelationshipType) get(this, "relationshipType");
	}

	default void setRelationshipType(RelationshipType value) {
		set(this, "relationshipType", value);
	}

	default boolean isPersistent() {
		return (Boolean) get(this, "persistent");
	}

	default void setPersistent(boolean value) {
		set(this, "persistent", value);
	}

	default void setExistenceOptional(boolean value) {
		set(this, "existenceOptional", value);
	}

	default void setOwningEntity(Entity value) {
		set(this, "owningEntity", value);
	}

	/** The end holding the foreign key, else the second end. */
	default RelationshipEnd getChildEnd() {
		for (Object end : getRelationshipEnds()) {
			if (((RelationshipEnd) end).getKey() instanceof ForeignKey) {
				return (RelationshipEnd) end;
			}
		}
		return getRelationshipEnds().size() > 1 ? (RelationshipEnd) getRelationshipEnds().get(1) : null;
	}

	/** The end that is not the child end. */
	default RelationshipEnd getParentEnd() {
		RelationshipEnd child = getChildEnd();
		for (Object end : getRelationshipEnds()) {
			if (end != child) {
				return (RelationshipEnd) end;
			}
		}
		return null;
	}
}
