// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum InversionEntryPhysicalOption implements DataModelEnum {
	NONE_LITERAL, INDEX_LITERAL
}
