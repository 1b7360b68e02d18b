package MITI.bridges.ibm.models.Export;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.Location;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;

/**
 * The part of the physical model export that the logical model export shares: the decorations of
 * a relationship edge.
 */
public class PhysicalModelExport
{
	/**
	 * Adds to the edge a decoration node of the view type for the element, shown or hidden, that
	 * holds a label node of the label view type at x,y.
	 */
	public static void initializeDiagramNode(Edge edge, EObject element, String viewType, boolean visible, String labelViewType, int x, int y)
	{
		Node node = NotationFactory.eINSTANCE.createNode();
		node.setType(viewType);
		node.setVisible(visible);
		node.setElement(element);

		Node label = NotationFactory.eINSTANCE.createNode();
		label.setType(labelViewType);
		label.setElement(element);
		Location location = NotationFactory.eINSTANCE.createLocation();
		location.setX(x);
		location.setY(y);
		label.setLayoutConstraint(location);

		// The label becomes a child of the decoration node, not of the edge. Only the label
		// carries the x,y location, and both nodes refer to the same element.
		DiagramExport.insertChild(node, label);
		DiagramExport.insertChild(edge, node);
	}
}
