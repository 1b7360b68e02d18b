// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

/**
 * Unlike a generated EMF interface, each accessor here is a default method that reads or writes
 * its feature by name through DataModelPackageImpl's get and set.
 */
public interface RelationshipEnd extends SQLObject {
	default CardinalityType getCardinality() {
		return (CardinalityType) get(this, "cardinality");
	}

	default void setCardinality(CardinalityType value) {
		set(this, "cardinality", value);
	}

	default RIActionType getDeleteAction() {
		return (RIActionType) get(this, "deleteAction");
	}

	default void setDeleteAction(RIActionType value) {
		set(this, "deleteAction", value);
	}

	default RIActionType getInsertAction() {
		return (RIActionType) get(this, "insertAction");
	}

	default void setInsertAction(RIActionType value) {
		set(this, "insertAction", value);
	}

	default RIActionType getUpdateAction() {
		return (RIActionType) get(this, "updateAction");
	}

	default void setUpdateAction(RIActionType value) {
		set(this, "updateAction", value);
	}

	default Entity getEntity() {
		return (Entity) get(this, "entity");
	}

	default void setEntity(Entity value) {
		set(this, "entity", value);
	}

	default Key getKey() {
		return (Key) get(this, "key");
	}

	default void setKey(Key value) {
		set(this, "key", value);
	}

	default String getVerbPhrase() {
		return (String) get(this, "verbPhrase");
	}

	default void setVerbPhrase(String value) {
		set(this, "verbPhrase", value);
	}
}
