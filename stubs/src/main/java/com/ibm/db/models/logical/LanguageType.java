// Stand-in for the IBM Data Architect model API (IBM logical data model, not served on Maven Central).
package com.ibm.db.models.logical;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum LanguageType implements DataModelEnum {
	SQL_LITERAL, OCL_LITERAL, ENGLISH_LITERAL, XML_LITERAL
}
