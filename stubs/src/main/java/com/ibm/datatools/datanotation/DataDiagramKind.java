// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum DataDiagramKind implements DataModelEnum {
	LOGICAL_LITERAL, DIMENSIONAL_LOGICAL_LITERAL, DIMENSIONAL_PHYSICAL_LITERAL
}
