// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum MeasureType implements DataModelEnum {
	ADDITIVE, SEMI_ADDITIVE, NONADDITIVE
}
