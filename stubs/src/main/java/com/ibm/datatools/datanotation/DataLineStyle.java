// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import org.eclipse.gmf.runtime.notation.ConnectorStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

/**
 * The font accessors are defaults that read features by name, because the impl class inherits
 * fields from the connector style class only.
 */
public interface DataLineStyle extends ConnectorStyle, FontStyle {
	default String getFontName() {
		return (String) get(this, "fontName");
	}

	default void setFontName(String value) {
		set(this, "fontName", value);
	}

	default int getFontHeight() {
		return (Integer) get(this, "fontHeight");
	}

	default void setFontHeight(int value) {
		set(this, "fontHeight", value);
	}

	default boolean isBold() {
		return (Boolean) get(this, "bold");
	}

	default void setBold(boolean value) {
		set(this, "bold", value);
	}

	default boolean isItalic() {
		return (Boolean) get(this, "italic");
	}

	default void setItalic(boolean value) {
		set(this, "italic", value);
	}

	default boolean isUnderline() {
		return (Boolean) get(this, "underline");
	}

	default void setUnderline(boolean value) {
		set(this, "underline", value);
	}

	default boolean isStrikeThrough() {
		return (Boolean) get(this, "strikeThrough");
	}

	default void setStrikeThrough(boolean value) {
		set(this, "strikeThrough", value);
	}

	default int getFontColor() {
		return (Integer) get(this, "fontColor");
	}

	default void setFontColor(int value) {
		set(this, "fontColor", value);
	}
}
