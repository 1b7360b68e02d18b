// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface Key extends SQLObject {
	default EList getAttributes() {
		return (EList) get(this, "attributes");
	}

	default Entity getEntity() {
		return (Entity) get(this, "entity");
	}
}
