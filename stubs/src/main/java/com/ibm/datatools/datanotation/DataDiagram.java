// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import org.eclipse.gmf.runtime.notation.Diagram;

import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.get;
import static com.ibm.datatools.internal.core.resource.DataModelPackageImpl.set;

public interface DataDiagram extends Diagram {
	default DataDiagramKind getKind() {
		return (DataDiagramKind) get(this, "kind");
	}

	default void setKind(DataDiagramKind value) {
		set(this, "kind", value);
	}

	default DataDiagramNotation getNotation() {
		return (DataDiagramNotation) get(this, "notation");
	}

	default void setNotation(DataDiagramNotation value) {
		set(this, "notation", value);
	}

	/**
	 * No getter for viewKind here, unlike generated EMF interfaces, which pair every setter with
	 * one.
	 */
	default void setViewKind(DataDiagramViewKind value) {
		set(this, "viewKind", value);
	}

	default String getDescription() {
		return (String) get(this, "description");
	}

	default void setDescription(String value) {
		set(this, "description", value);
	}
}
