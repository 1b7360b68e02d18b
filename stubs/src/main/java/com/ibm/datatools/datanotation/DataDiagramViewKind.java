// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum DataDiagramViewKind implements DataModelEnum {
	PROJECT_EXPLORER_LITERAL
}
