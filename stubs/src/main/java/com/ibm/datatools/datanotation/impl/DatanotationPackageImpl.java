// Stand-in for the IBM Data Architect model API (IBM data diagram notation, not served on Maven
// Central): the package, built in code on the GMF notation classes, and its impl classes.
package com.ibm.datatools.datanotation.impl;

import com.ibm.datatools.datanotation.*;
import com.ibm.datatools.internal.core.resource.DataModelPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.impl.ConnectorStyleImpl;
import org.eclipse.gmf.runtime.notation.impl.DiagramImpl;
import org.eclipse.gmf.runtime.notation.impl.ShapeStyleImpl;

public class DatanotationPackageImpl extends DataModelPackageImpl implements DatanotationPackage {
	private static DatanotationPackageImpl instance;

	public static DatanotationPackageImpl init() {
		if (instance == null) {
			instance = new DatanotationPackageImpl();
		}
		return instance;
	}

	private DatanotationPackageImpl() {
		super("datanotation", "http:///datanotation.ecore", DatanotationFactory.eINSTANCE);
		enm(DataDiagramKind.class);
		enm(DataDiagramNotation.class);
		enm(DataDiagramViewKind.class);
		NotationPackage n = NotationPackage.eINSTANCE;
		EClass style = n.getStyle();
		cls("DataDiagram", DataDiagramImpl::new,
				"kind:DataDiagramKind notation:DataDiagramNotation viewKind:DataDiagramViewKind description", n.getDiagram());
		EClass attributeStyle = cls("DataAttributeStyle", DataAttributeStyleImpl::new,
				"showDataType:b showNullable:b showForeignKey:b", style);
		cls("TableStyle", TableStyleImpl::new, "", n.getShapeStyle(), attributeStyle);
		cls("DataLineStyle", DataLineStyleImpl::new, "", n.getConnectorStyle(), n.getFontStyle());
		cls("DataDiagramRelationshipStyle", DataDiagramRelationshipStyleImpl::new, "", style);
		for (String name : new String[] { "DataListCompartmentStyle", "DataCompartmentStyle", "DataDisplayStyle", "DataShapeNameStyle",
				"DataDiagramFormattingStyle", "ConnectionLayerStyle" }) {
			// The six styles share one untyped impl; the factory's eSetClass gives each object its
			// own EClass.
			cls(name, StyleImpl::new, "", style);
		}
		build();
	}

	static class DataDiagramImpl extends DiagramImpl implements DataDiagram {}
	static class DataAttributeStyleImpl extends EObjectImpl implements DataAttributeStyle {}
	static class TableStyleImpl extends ShapeStyleImpl implements TableStyle {}
	/**
	 * FontStyle feature IDs are mapped to this class's positions through the FontStyle EClass, as
	 * the Java class inherits only connector style features.
	 */
	static class DataLineStyleImpl extends ConnectorStyleImpl implements DataLineStyle {
		/** The font style features follow the connector style's ones. */
		@SuppressWarnings("rawtypes")
		public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
			return baseClass == FontStyle.class ? eClass().getFeatureID(NotationPackage.eINSTANCE.getFontStyle().getEStructuralFeature(baseFeatureID))
					: super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
		}
	}
	static class DataDiagramRelationshipStyleImpl extends EObjectImpl implements DataDiagramRelationshipStyle {}
	static class StyleImpl extends EObjectImpl implements Style {}
}
