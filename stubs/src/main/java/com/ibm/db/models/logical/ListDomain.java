// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;

public interface ListDomain extends Domain {
	default String getItemType() {
		return (String) get(this, "itemType");
	}
}
