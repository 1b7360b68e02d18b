// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface InversionEntry extends Key {
	default InversionEntryPhysicalOption getPhysicalOption() {
		return (InversionEntryPhysicalOption) get(this, "physicalOption");
	}

	default void setPhysicalOption(InversionEntryPhysicalOption value) {
		set(this, "physicalOption", value);
	}
}
