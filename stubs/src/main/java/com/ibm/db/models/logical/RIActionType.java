// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum RIActionType implements DataModelEnum {
	NONE_LITERAL, RESTRICT_LITERAL, CASCADE_LITERAL, SET_NULL_LITERAL, SET_DEFAULT_LITERAL
}
