// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.emf.common.util.EList;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface Hierarchy extends SQLObject {
	default HierarchyTypeEnum getType() {
		return (HierarchyTypeEnum) get(this, "type");
	}

	default EList getLevels() {
		return (EList) get(this, "levels");
	}
}
