// Stand-in for the IBM Data Architect model runtime: the enumerator behind the stand-in enums; a
// constant FOO_LITERAL has the name and literal FOO and its position as value.
package com.ibm.datatools.internal.core.resource;

import org.eclipse.emf.common.util.Enumerator;

public interface DataModelEnum extends Enumerator {
	default int getValue() {
		return ((Enum<?>) this).ordinal();
	}

	default String getName() {
		return ((Enum<?>) this).name().replaceFirst("_LITERAL$", "");
	}

	default String getLiteral() {
		return getName();
	}
}
