// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import org.eclipse.gmf.runtime.notation.Style;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface DataAttributeStyle extends Style {
	default boolean isShowDataType() {
		return (Boolean) get(this, "showDataType");
	}

	default void setShowDataType(boolean value) {
		set(this, "showDataType", value);
	}

	default boolean isShowNullable() {
		return (Boolean) get(this, "showNullable");
	}

	default void setShowNullable(boolean value) {
		set(this, "showNullable", value);
	}

	default boolean isShowForeignKey() {
		return (Boolean) get(this, "showForeignKey");
	}

	default void setShowForeignKey(boolean value) {
		set(this, "showForeignKey", value);
	}
}
