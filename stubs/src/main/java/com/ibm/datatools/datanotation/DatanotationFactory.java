// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven Central).
package com.ibm.datatools.datanotation;

import com.ibm.datatools.datanotation.impl.DatanotationPackageImpl;
import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.gmf.runtime.notation.Style;

public class DatanotationFactory extends DataModelPackageImpl.Factory {
	public static final DatanotationFactory eINSTANCE = new DatanotationFactory();

	/**
	 * The package is built on the first create call, since its constructor itself reads eINSTANCE.
	 */
	private DatanotationFactory() {
		super(DatanotationPackageImpl::init);
	}

	public DataDiagram createDataDiagram() {
		return (DataDiagram) create("DataDiagram");
	}

	public TableStyle createTableStyle() {
		return (TableStyle) create("TableStyle");
	}

	public DataLineStyle createDataLineStyle() {
		return (DataLineStyle) create("DataLineStyle");
	}

	public DataAttributeStyle createDataAttributeStyle() {
		return (DataAttributeStyle) create("DataAttributeStyle");
	}

	public DataDiagramRelationshipStyle createDataDiagramRelationshipStyle() {
		return (DataDiagramRelationshipStyle) create("DataDiagramRelationshipStyle");
	}

	/**
	 * These six return plain Style objects, each carrying its own EClass.
	 */
	public Style createDataListCompartmentStyle() {
		return (Style) create("DataListCompartmentStyle");
	}

	public Style createDataCompartmentStyle() {
		return (Style) create("DataCompartmentStyle");
	}

	public Style createDataDisplayStyle() {
		return (Style) create("DataDisplayStyle");
	}

	public Style createDataShapeNameStyle() {
		return (Style) create("DataShapeNameStyle");
	}

	public Style createDataDiagramFormattingStyle() {
		return (Style) create("DataDiagramFormattingStyle");
	}

	public Style createConnectionLayerStyle() {
		return (Style) create("ConnectionLayerStyle");
	}
}
