/*
 * Turns MIR shapes into GMF notation nodes and edges on an IBM data diagram. exportDiagramShape
 * builds a node with a shape type, two child label nodes, bounds and a shape style, then inserts
 * it into the diagram. exportDiagramConnectorLine links two nodes that already exist, so shapes
 * must be exported before the lines that join them. Every coordinate goes through scale, which
 * converts pixels to himetric when the diagram uses that unit. isExportableShape and
 * isConnectorLine filter shapes before export, and ShapeSorter orders them by z.
 */
package MITI.bridges.ibm.models.Export;

import MITI.bridges.bridgelib.Point2D;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRShape;

import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.db.models.logical.Generalization;

import ilog.views.eclipse.graphlayout.gmf.edit.notation.LayoutNotationFactory;
import ilog.views.eclipse.graphlayout.gmf.edit.notation.LayoutStyle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

public class DiagramExport
{
	public static final String DIAGRAM_NODE_SHAPE_NAME        = "DiagramName";
	public static final String DIAGRAM_NODE_SHAPE_DESCRIPTION = "Description";

	/**
	 * An XMLDecoder-format map naming the hierarchical layout class; addDiagramLayoutStyle stores
	 * it verbatim as the layout style's configuration.
	 */
	private static final String persistedGLConfiguration =
		"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
		"<java version=\"1.6.0\" class=\"java.beans.XMLDecoder\">" +
			"<object class=\"java.util.HashMap\">" +
				"<void method=\"put\">" +
		    		"<string>version</string>" +
		    		"<string>8.7.0.v20100305</string>" +
		    	"</void>" +
		    	"<void method=\"put\">" +
		    		"<string>layout</string>" +
		    		"<string>ilog.views.eclipse.graphlayout.runtime.hierarchical.IlvHierarchicalLayout</string>" +
		    	"</void>" +
		    "</object>" +	
		"</java>";

	/**
	 * Returns the first top-level child whose semantic element is the same instance as node
	 * (identity, not equals), or null if there is none, including for an empty diagram; nested
	 * children are not searched.
	 */
	public static Node findDiagramNode(DataDiagram dataDiagram, EObject node)
	{
		for (Iterator n = dataDiagram.getChildren().iterator(); n.hasNext(); ) {
			Node diagramNode = (Node) n.next();
			if (diagramNode.getElement() == node) {
				return diagramNode;
			}
		}
		return null;
	}

	//
	//set bounds size; -1 if unset
	//
	public static void setBoundsSize(Bounds bounds, int width, int height, boolean unset)
	{
		if (unset) {
			bounds.setWidth(-1);
			bounds.setHeight(-1);
		}
		else {
			bounds.setWidth(width);
			bounds.setHeight(height);
		}
	}

	public static void addDiagramLayoutStyle(DataDiagram dataDiagram)
	{
		// Each call appends a new LayoutStyle, so calling this twice leaves two layout styles on
		// the diagram.
		LayoutStyle layoutStyle = LayoutNotationFactory.eINSTANCE.createLayoutStyle();
		layoutStyle.setGraphLayoutConfiguration(persistedGLConfiguration);
		dataDiagram.getStyles().add(layoutStyle);
	}

	//
	//sort shapes on z-field
	//
	public static class ShapeSorter implements Comparator<MIRShape>
	{
		/**
		 * Orders shapes by ascending z, so sorting with this comparator puts lower-z shapes first;
		 * equal z values compare as 0.
		 */
		@Override
		public int compare(MIRShape mirShape1, MIRShape mirShape2)
		{
			if (mirShape1.getZ() < mirShape2.getZ()) {
				return -1;
			}
			else if (mirShape1.getZ() > mirShape2.getZ()) {
				return 1;
			}
			else
				return 0;
		}
	}

	//
	//check if shape is a valid connectoe line
	//
	public static boolean isConnectorLine(MIRShape shape)
	{
		//a valid connectorline is having both a start- and an end-point
		//
		return ((shape.getShapeType() == 4 || shape.getShapeType() == 5) &&
				shape.getStartPresentationElement() != null && shape.getEndPresentationElement() != null);
	}

	//
	//check if shape is either not a lineshape, or is a valid connectorline
	//
	public static boolean isExportableShape(MIRShape shape)
	{
		// Non-line shapes always pass; line types 4 and 5 pass only when both their start and end
		// elements are set.
		return (((shape.getShapeType() != 4) && (shape.getShapeType() != 5)) || isConnectorLine(shape));
	}

	public static Node exportDiagramShape(MIRShape shape, DataDiagram diagram)
	{
		Node node = NotationFactory.eINSTANCE.createNode();

		// Types not listed here, including the line types 4 and 5, leave the node type unset.
		switch (shape.getShapeType()) {
			case 2:
			case 3:
				node.setType("oval");
				break;
			case 7:
				node.setType("Note");
				break;
			case 0:
				node.setType("rectangle");
				break;
			case 1:
				node.setType("roundRectangle");
				break;
			case 6:
				ArrayList<Point2D> list = Point2D.decodeLinePoints(shape.getLinePoints());
				// The polygon kind comes from the decoded point count, e.g. 5 points give
				// pentagon; counts such as 4 or 7 fall back to rectangle.
				if (list.size() == 3)
					node.setType("triangle");
		        else if (list.size() == 5)
					node.setType("pentagon");
		        else if (list.size() == 6)
					node.setType("hexagon");
		        else if (list.size() == 8)
					node.setType("octagon");
		        else
		        	node.setType("rectangle");
				break;
		}

		// Every exported shape gets both a name and a description child node, whatever its type.
		Node diagramNameNode = NotationFactory.eINSTANCE.createNode();
		diagramNameNode.setType(DIAGRAM_NODE_SHAPE_NAME);
		insertChild(node, diagramNameNode);

		Node diagramDescriptionNode = NotationFactory.eINSTANCE.createNode();
		diagramDescriptionNode.setType(DIAGRAM_NODE_SHAPE_DESCRIPTION);
		insertChild(node, diagramDescriptionNode);


		int x, y, width, height;
		Bounds nodeBounds = NotationFactory.eINSTANCE.createBounds();

		//in diagram, x,y is center of node, but in DDM, x,y is topleft of grid
		//
		if (shape.getShapeType() == 6)
		{
			//for polygons, the bounds are defined by the point set: determine minX,minY,maxX,maxY and derive from that
			//the enclosing x,y, width, height
			//
			int minX = 0;
			int minY = 0;
			int maxX = 0;
			int maxY = 0;
			
			ArrayList<Point2D> list = Point2D.decodeLinePoints(shape.getLinePoints());
			// The first point seeds both min and max, and later points widen them; with no points
			// all four stay 0, giving a zero-size box at 0,0. Example: points (10,20), (30,20),
			// (20,60) give min 10,20 and max 30,60.
			for (int i = 0; i < list.size(); i++) {
				Point2D point = list.get(i);
				if (i == 0) {
					minX = maxX = point.getX();
					minY = maxY = point.getY();
				}
				else {
					if (minX > point.getX()) minX = point.getX();
					if (maxX < point.getX()) maxX = point.getX();
					if (minY > point.getY()) minY = point.getY();
					if (maxY < point.getY()) maxY = point.getY();
				}
			}
			
			//determine the enclosing x,y, width, height of the polygon
			//
			x = (maxX + minX) / 2;
			// Continuing the example, the center is (20,40), the width 20 and the height 40;
			// integer division truncates odd sums.
			y = (maxY + minY) / 2;
			width = maxX - minX;
			height = maxY - minY;
		}
		else {
			x = shape.getX();
			y = shape.getY();
			width = shape.getWidth();
			height = shape.getHeight();
		}
		// Subtracting half the size from the center gives the top-left corner: 20-10=10 and
		// 40-20=20 in the example. Offset and size are each scaled by the diagram's unit.
		nodeBounds.setX(scale(x - width/2, diagram));
		nodeBounds.setY(scale(y - height/2, diagram));
		setBoundsSize(nodeBounds, scale(width, diagram), scale(height, diagram), false); //set size
		node.setLayoutConstraint(nodeBounds);

		ShapeStyle shapeStyle = NotationFactory.eINSTANCE.createShapeStyle();

		//set font color only if not white/white, because we don't want white text on top of a white background...
		//
		if (shape.getFontColor() != 16777215 ||
			(shape.getFontColor() == 16777215 && shape.getBackgroundColor() != 16777215)) {
			shapeStyle.setFontColor(shape.getFontColor());
		}

		shapeStyle.setLineColor(shape.getLineColor());
		shapeStyle.setFillColor(shape.getBackgroundColor());
		shapeStyle.setItalic(shape.getItalic());
		shapeStyle.setBold(shape.getBold());
		shapeStyle.setStrikeThrough(shape.getStrike());
		shapeStyle.setUnderline(shape.getUnderline());
		// An empty font name or a zero font size leaves the style's default in place.
		if (shape.getFontName().length() != 0) {
			shapeStyle.setFontName(shape.getFontName());
		}
		if (shape.getFontSize() != 0) {
			shapeStyle.setFontHeight(shape.getFontSize());
		}

		//the shape's subject note is populated into the shape's description
		//
		MIRNote note = shape.getSubjectNote();
		if (note != null && note.getValue().length() != 0) {
			shapeStyle.setDescription(note.getValue());
		}
		node.getStyles().add(shapeStyle);
		// The node is added to the diagram only after its bounds and style are complete.
		insertChild(diagram, node);

		return node;
	}

	/**
	 * startNode and endNode must be the nodes already exported for the two presentation elements;
	 * the edge goes into the diagram's edge list, not its children.
	 */
	public static Edge exportDiagramConnectorLine(MIRShape shape, DataDiagram diagram, MIRPresentationElement startPresentationElement, MIRPresentationElement endPresentationElement, Node startNode, Node endNode)
	{
		Edge edge = NotationFactory.eINSTANCE.createEdge();
    	edge.setType("line");
	    edge.setSource(startNode);
	    edge.setTarget(endNode);

	    RelativeBendpoints bendpoints = NotationFactory.eINSTANCE.createRelativeBendpoints();
	    ArrayList<RelativeBendpoint> positions = new ArrayList<RelativeBendpoint>();
	    ArrayList<Point2D> list = Point2D.decodeLinePoints(shape.getLinePoints());
	    //record relative offset to startPresentationElement/endPresentationElement as DDM edge bendpoint
	    //
	    for (int i = 0; i < list.size(); i++) {
	    	Point2D point = list.get(i);

	    	// Each decoded line point becomes one bendpoint holding its offset from the start
	    	// element and from the end element. Example: point (100,50) with start at (40,50) and
	    	// end at (160,80) gives (60,0,-60,-30) before scaling. An empty point list yields an
	    	// edge with no bendpoints.
	    	positions.add(new RelativeBendpoint(
				scale(point.getX() - startPresentationElement.getX(), diagram),
				scale(point.getY() - startPresentationElement.getY(), diagram),
				scale(point.getX() - endPresentationElement.getX(), diagram),
				scale(point.getY() - endPresentationElement.getY(), diagram)));
	    }
	    bendpoints.setPoints(positions);
	    edge.setBendpoints(bendpoints);

		insertEdge(diagram, edge);
		return edge;
	}

	//currently a no-op
	//
	public static void initializeDiagramGeneralizationNode(Edge edge, Generalization generalization, boolean navigable, int navigabilityStart, int navigabilityEnd)
	{
	}

	//
	//some utility proxies
	//
	public static void insertEdge(Diagram diagram, Edge edge) {
		diagram.insertEdge(edge);
	}

	public static void insertChild(View parent, View child) {
		parent.insertChild(child);
	}

	/**
	 * Translate from pixels to himetric units.
	 *
	 * @param pixels the number of pixels to translate.
	 * @returns the number of himetric units.
	 */
	public static int pixelsToHimetric(int pixels) {
		// Uses 96 pixels per inch, 25.4 mm per inch and hundredths of a millimetre: 96 pixels give
		// 2540, and the cast truncates, so 1 pixel gives 26.
		return (int) (pixels / 96.0F * 25.4F * 100.0F);
	}

	//
	//note that the bounds of the diagram elements use the same scaling as the parent diagram, hence the scale().
	//
	public static int scale(int value, DataDiagram diagram)
	{
		// Any measurement unit other than himetric returns the value unchanged.
		return (diagram.getMeasurementUnit().equals(MeasurementUnit.HIMETRIC_LITERAL)) ? pixelsToHimetric(value) : value;
	}
}
