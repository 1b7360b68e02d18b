// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface Package extends SQLObject {
	default EList getChildren() {
		return (EList) get(this, "children");
	}

	default EList getContents() {
		return (EList) get(this, "contents");
	}

	default boolean isNamespaceSupported() {
		return (Boolean) get(this, "namespaceSupported");
	}

	default void setNamespaceSupported(boolean value) {
		set(this, "namespaceSupported", value);
	}
}
