// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

import com.ibm.datatools.internal.core.resource.DataModelEnum;

public enum SCDType implements DataModelEnum {
	TYPE0, TYPE1, TYPE2, TYPE3, TYPE4, TYPE6
}
