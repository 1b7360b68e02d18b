// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum RelationshipType implements DataModelEnum {
	NON_IDENTIFYING_LITERAL, IDENTIFYING_LITERAL, NON_SPECIFIC_LITERAL
}
