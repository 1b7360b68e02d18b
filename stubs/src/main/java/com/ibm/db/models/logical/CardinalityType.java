// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum CardinalityType implements DataModelEnum {
	ZERO_TO_MANY_LITERAL, ONE_TO_MANY_LITERAL, ZERO_TO_ONE_LITERAL, ONE_LITERAL
}
