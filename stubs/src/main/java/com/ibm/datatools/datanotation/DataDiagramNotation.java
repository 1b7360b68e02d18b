// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum DataDiagramNotation implements DataModelEnum {
	IE_CROW_FOOT_LITERAL, IDEF1X_LITERAL, UML_LITERAL, DEPENDENCY_LITERAL
}
