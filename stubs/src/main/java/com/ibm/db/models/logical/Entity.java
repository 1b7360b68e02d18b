// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Entity extends PackageContent {
	default String getAbbreviation() {
		return (String) get(this, "abbreviation");
	}

	default void setAbbreviation(String value) {
		set(this, "abbreviation", value);
	}

	default EList getAttributes() {
		return (EList) get(this, "attributes");
	}

	default EList getConstraints() {
		return (EList) get(this, "constraints");
	}

	default EList getKeys() {
		return (EList) get(this, "keys");
	}

	default EList getRelationships() {
		return (EList) get(this, "relationships");
	}

	default EList getGeneralizations() {
		return (EList) get(this, "generalizations");
	}

	default EList getGeneralizationSets() {
		return (EList) get(this, "generalizationSets");
	}

	default Attribute getDefiningAttribute() {
		return (Attribute) get(this, "definingAttribute");
	}

	default void setDefiningAttribute(Attribute value) {
		set(this, "definingAttribute", value);
	}

	default void setDefaultSet(GeneralizationSet value) {
		set(this, "defaultSet", value);
	}

	default boolean isPersistent() {
		return (Boolean) get(this, "persistent");
	}

	default void setPersistent(boolean value) {
		set(this, "persistent", value);
	}
}
