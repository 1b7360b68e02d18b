// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Generalization extends SQLObject {
	default Entity getSubtype() {
		return (Entity) get(this, "subtype");
	}

	default void setSubtype(Entity value) {
		set(this, "subtype", value);
	}

	default Entity getSupertype() {
		return (Entity) get(this, "supertype");
	}

	default void setSupertype(Entity value) {
		set(this, "supertype", value);
	}

	default AlternateKey getAlternateKey() {
		return (AlternateKey) get(this, "alternateKey");
	}

	default void setAlternateKey(AlternateKey value) {
		set(this, "alternateKey", value);
	}

	default ForeignKey getForeignKey() {
		return (ForeignKey) get(this, "foreignKey");
	}

	default GeneralizationSet getGeneralizationSet() {
		return (GeneralizationSet) get(this, "generalizationSet");
	}
}
