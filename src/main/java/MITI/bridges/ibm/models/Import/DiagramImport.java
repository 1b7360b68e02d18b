/*
 * Converts diagram notation read from a data-modeling diagram (GMF notation nodes, edges and
 * styles inside a DataDiagram) into presentation elements of a MIR class diagram. processDiagram
 * filters a class diagram's contents by diagram kind and a bridge property value. The two
 * createDiagramShape overloads turn free-form nodes and connector edges into MIRShape objects
 * carrying imported styles, a pixel size, a center point and encoded line points. Helpers convert
 * himetric to pixels, estimate classifier projection sizes from the columns or description they
 * display, and copy font, line and fill styles. All members are static and share no state, but
 * edge shapes need their end projections already positioned and sized, because line points and
 * center are derived from them.
 */
package MITI.bridges.ibm.models.Import;

import MITI.bridges.bridgelib.MIRGraphicsLib;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.ibm.models.common.Common;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDiagram;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelElement;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRPresentationElement;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRType;

import com.ibm.datatools.datanotation.DataAttributeStyle;
import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DataDiagramKind;
import com.ibm.datatools.datanotation.DataDiagramRelationshipStyle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.emf.common.util.EList;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LayoutConstraint;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.MeasurementUnit;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.RelativeBendpoints;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.gmf.runtime.notation.Style;
import org.eclipse.gmf.runtime.notation.TextStyle;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.gmf.runtime.notation.datatype.RelativeBendpoint;

/**
* Library for Diagram import
*/

public class DiagramImport {
	/**
	 * Adds the dimension to every diagram that the classifier appears in, walking the classifier's
	 * own diagram iterator; nothing checks whether the dimension is already on a diagram.
	 */
	public static void connectDimensionToDiagrams( MIRDimension dim, MIRClassifier cls ) {
		MIRDiagram diagram;
		Iterator it = cls.getDiagramIterator();
		while(it.hasNext()){
			diagram = (MIRDiagram)it.next();
			diagram.addModelElement(dim);
		}
	}
	
	/**
	 * Chooses removals by diagram kind: on a dimensional (logical or physical) diagram,
	 * DIMENSIONAL keeps only dimension model elements and drops every presentation element,
	 * RELATIONAL drops dimensions, and BOTH or any other value removes nothing; a non-dimensional
	 * diagram always drops dimensions, whatever prop_value holds.
	 */
	public static void processDiagram(DataDiagram diagram, MIRClassDiagram class_diagram, String prop_value){
		DataDiagramKind kind = diagram.getKind();
		Boolean is_dimensional = false;
		
		if (kind.equals(DataDiagramKind.DIMENSIONAL_LOGICAL_LITERAL) || 
				kind.equals(DataDiagramKind.DIMENSIONAL_PHYSICAL_LITERAL))
			is_dimensional = true;
		
		MIRPresentationElement pres;
		MIRModelElement meta_elem;
		
		// Removals are collected first and applied after both iterators are exhausted, so the
		// diagram's collections are not changed while they are being iterated; one set holds both
		// kinds of object.
		HashSet<MIRObject> remove_list = new HashSet<MIRObject>();
		
		Iterator<?> elems = class_diagram.getModelElementIterator();
		Iterator<?> pelems = class_diagram.getPresentationElementIterator();
		
		if (is_dimensional){
			if (prop_value.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_DIMENSIONAL.getId())){
				while(elems.hasNext()){
					meta_elem = (MIRModelElement)elems.next();
					if (!(meta_elem instanceof MIRDimension)){
						remove_list.add(meta_elem);
					}
				}
				while(pelems.hasNext()){
					pres = (MIRPresentationElement)pelems.next();
					// The presentation element's subject link is cleared before it is queued, so
					// it no longer points at a model object once removed.
					pres.removeSubjectModelObject();
					remove_list.add(pres);
				}
			}
			else if (prop_value.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL.getId())){
				while(elems.hasNext()){
					meta_elem = (MIRModelElement)elems.next();
					if (meta_elem instanceof MIRDimension){
						remove_list.add(meta_elem );
					}
				}
			}
			else if (prop_value.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH.getId())){
				// no elements are removed
			}
		}
		else{ // not dimensional diagram
			while(elems.hasNext()){
				meta_elem = (MIRModelElement)elems.next();
				if (meta_elem instanceof MIRDimension){
					remove_list.add(meta_elem );
				}
			}
		}
		
		// perform the removal
		for (MIRObject obj: remove_list){
			if (obj instanceof MIRPresentationElement){
				class_diagram.removePresentationElement( (MIRPresentationElement) obj );
			}
			else if (obj instanceof MIRModelElement){
				class_diagram.removeModelElement((MIRModelElement) obj);
			}
		}
	}
	
	/**
	 * Matching is exact and case-sensitive; the list covers both node types handled by
	 * createDiagramShape(Node) and the edge types "line" and "NoteAttachment" handled by the Edge
	 * overload.
	 */
	public static boolean isImportableShape(String type){
		// if a shape is in this list then it is imported to tool model
		if (type.equals("cylinder") || type.equals("rectangle") || type.equals("rectangle3D") || type.equals("roundRectangle") || type.equals("shadowRectangle") || type.equals("oval") || type.equals("Text") || type.equals("Note") || type.equals("NoteAttachment") || type.equals("pentagon") || type.equals("hexagon") || type.equals("octagon") || type.equals("line") || type.equals("triangle") || type.equals("diamond")  )
			return true;
		return false;
	}
	
	/**
	 * Method used to find the estimated width of a shape graphic before shape graphic is created
	 */
	private static int getShapeWidth( int lMinWidth, int lMoreLetter, int nCharLength, boolean bBold )
	{
		// Width grows with lMoreLetter, which createDiagramShape passes as the longest description
		// line: e.g. 10 letters, nCharLength 0, not bold gives 492 + 1280 = 1772, kept because it
		// exceeds a 1200 minimum; a bold estimate would add (int)(31.2 * 10) = 312.
		int lWidth = 492 + 128*lMoreLetter;	
		if(nCharLength > 9)
		{
			lWidth += (nCharLength - 9) * 17 * lMoreLetter; 
		}
		if(bBold)
			lWidth += (int)(31.2 * lMoreLetter);
		
		if(lWidth < lMinWidth)
			lWidth = lMinWidth;
			
		return lWidth;
	}
	
	/**
	 * Method used to find the estimated height of a shape graphic before shape graphic is created
	 */
	private static int getShapeHeight( int nMinHeight, int nOfLines )
	{
		 // The minimum is returned unless there are more than 28 lines, in which case 44 per line
		 // replaces it outright, even when smaller: 30 lines give 1320 regardless of nMinHeight.
		 int wshapeHeight = nMinHeight;
		 if(nOfLines> 28)
			  wshapeHeight = nOfLines * 44;
		
		 return wshapeHeight;
	}

	/**
	 * Every style is scanned and the last ShapeStyle found wins; only when none is in the list is
	 * the node itself used, if it implements ShapeStyle; otherwise null is returned.
	 */
	public static ShapeStyle getShapeStyle( Node node )
	{	
		ShapeStyle ret_value = null;

		@SuppressWarnings("rawtypes")
		EList styles = node.getStyles();
		for(@SuppressWarnings("rawtypes") Iterator it = styles.iterator(); it.hasNext(); ){
			Style s = (Style) it.next();
			if (s instanceof ShapeStyle)
				ret_value = (ShapeStyle)s;
		}
			
		if(ret_value == null && node instanceof ShapeStyle)
			ret_value = (ShapeStyle)node;

		return ret_value;
	}
	
	/**
	 * Maps the notation type to a MIR shape type code: 0 for rectangle kinds and Text, 1 for
	 * roundRectangle and cylinder, 3 for oval, 7 for Note, 6 for polygons; any other type returns
	 * null before anything is added to the class diagram.
	 */
	public static MIRShape createDiagramShape( Node node,  final DataDiagram diagram, final MIRClassDiagram classDiagram, int zOrder ){
		
		MIRShape tshape = null;
		String type = node.getType();
		byte shape_type = 0;
		
		if (	type.equals("rectangle") || type.equals("shadowRectangle") || type.equals("rectangle3D") || type.equals("Text") )
			shape_type = 0;
		else if ( type.equals("roundRectangle") || type.equals("cylinder") )
			shape_type = 1;
		else if ( type.equals("oval") )
			shape_type = 3;
		else if ( type.equals("Note") )
			shape_type = 7;
		else if ( type.equals("pentagon") || type.equals("hexagon") || type.equals("octagon") || type.equals("triangle") || type.equals("diamond") ){
			shape_type = 6; // polygon
		}
		else
			return null;
		
		tshape = new MIRShape();
		// The shape is attached to the class diagram before it is configured, so every shape
		// returned is already a member of classDiagram.
		classDiagram.addPresentationElement( tshape );
		tshape.setShapeType(shape_type);
		tshape.setZ(zOrder);
		// Two display options are set per kind: 16 and 2 for Note, 16 and 4 for Text, 32 and 4
		// otherwise.
		if ( type.equals("Note") ){
			tshape.setDisplayOption(16);
			tshape.setDisplayOption(2);
		}
		else if ( type.equals("Text")){
			tshape.setDisplayOption(16);
			tshape.setDisplayOption(4);
		}
		else{
			tshape.setDisplayOption(32);
			tshape.setDisplayOption(4);
		}
		// desc stays empty unless the shape style carries a description, and the size estimate
		// below is based on it, so a shape with no description gets minimum-size estimates.
		String desc = "";
		// bold is never set to true here, so the width estimate never adds the bold allowance.
		Boolean bold = false;
       	int maxLength = 0; 	

		// determine shape style (if any )
		// may be used later for auto-size
		ShapeStyle shapeStyle =  getShapeStyle(node);
		
		// if there is a shape style import it's font, line, and fill styles, and get the description
		if ( shapeStyle != null ){
			// A ShapeStyle is also a FontStyle, FillStyle and LineStyle, which is why it can be
			// passed straight to these importers.
			importFontStyle(tshape, shapeStyle);
			if (type.compareTo("Text") == 0){
				// text must have white fill and no line
                tshape.setBackgroundColor(0xFFFFFF);
                tshape.setLineColor(0xFFFFFF);
            }
            else{
                importFillStyle(tshape, shapeStyle);
                importLineStyle(tshape, shapeStyle);
            }
			
			// if there is a description create
			// a note and attach it to the shape
			if (!shapeStyle.getDescription().isEmpty()){ 
				MIRNote note = new MIRNote();
				desc = shapeStyle.getDescription();
				note.setValue(desc);
				tshape.addSubjectNote(note);
				classDiagram.addNote(note);
			}
		}
		
		// iterate over the styles and process
		@SuppressWarnings("rawtypes")
		EList styles = node.getStyles();
		for(@SuppressWarnings("rawtypes") Iterator it = styles.iterator(); it.hasNext(); ){
			Style s = (Style) it.next();
			// Identity comparison skips the shape style already imported above; every other style
			// goes through importStyle, which applies whatever style kinds it implements.
			if (s != shapeStyle ) // shape style handled above
				importStyle(tshape, s);
		}
		
		LayoutConstraint constraints = node.getLayoutConstraint();
		
		// Without Bounds the shape keeps its default size, position and line points.
		if ( constraints != null && constraints instanceof Bounds ){
			
			int width ;
			int height;
			
			// unset bounds (-1) are estimated from the description text
			
			Bounds bounds = (Bounds)constraints;
			
			width = bounds.getWidth();
			height = bounds.getHeight();
			
			// StringTokenizer treats CR and LF each as delimiters and skips empty tokens, so
			// "a\r\n\r\nb" counts as 2 lines; the count is taken before any token is consumed.
			StringTokenizer tokenizer = new StringTokenizer(desc, "\r\n");
			int nOfLines  = tokenizer.countTokens();
			
            // nCharLength stays 0 and is what both size helpers receive as their character or line
            // count.
            int nCharLength = 0;   //no add letter for description
            
			// get the longest token
			if ( width == -1 ){
				maxLength = 0;
				while ( tokenizer.hasMoreTokens() ){
					String str = tokenizer.nextToken();
					if ( maxLength < str.length() )
						maxLength = str.length();
				}
		        int lMinWidth = 1200;  //min width in Himetric for oval, rectangle etc.
		        if ( type.compareTo("Text") == 0 || type.compareTo("Note") == 0 ||  type.compareTo("roundRectangle") == 0 || type.compareTo("rectangle3D") == 0 )
		           lMinWidth = 2400;  //min width in Himetric for Text, and Note
				width = getShapeWidth(lMinWidth, maxLength, nCharLength, bold );
			}
			
			// Height -1 means unset: Text starts at 550 plus 341 per line after the first; Note at
			// 1345 and other shapes at 1200, each plus 400 per line beyond 3; e.g. a 5-line Note
			// gives 1345 + 2 * 400 = 2145.
			if ( height == -1 ){

				int lMinHeight = 0;
				int lMinNLine = 0;
				if(type.compareTo("Text") == 0)
				{
					lMinNLine = 1;
					lMinHeight = 550;
					if( nOfLines > lMinNLine )
						lMinHeight += ((nOfLines -1) * 341);			
				}
				else if(type.compareTo("Note") == 0)
				{
					lMinNLine = 3;
					lMinHeight = 1345;
					if(nOfLines> lMinNLine)
						lMinHeight += ((nOfLines - lMinNLine) * 400);		
				}
				else{
					lMinNLine = 3;
					lMinHeight = 1200;
					if(nOfLines> lMinNLine)
						lMinHeight += ((nOfLines - lMinNLine) * 400);	
				} 
				// The second argument is nCharLength, which is 0, so getShapeHeight returns
				// lMinHeight unchanged.
				height = getShapeHeight(lMinHeight, nCharLength);
			}
			

			// convert to screen pixels
			width = getPixelValue( diagram, width );
			// Rounding down to even keeps width / 2 exact when the center is computed below, e.g.
			// 81 pixels becomes 80.
			width = (width / 2) * 2;  // truncate to an even value

			height = getPixelValue( diagram, height );
			height = (height / 2) * 2;  // truncate to an even value
			
			tshape.setWidth(width);
			tshape.setHeight(height);

			// compute center point
			int x = getPixelValue( diagram, bounds.getX() ) + width / 2;
			int y = getPixelValue( diagram, bounds.getY() ) + height / 2;
			tshape.setX(x);
			tshape.setY(y);    		
			
			// if target is a polygon, needs line points
			if ( tshape.getShapeType() == 6 ) {

				// Polygon vertices are laid out around the center in pixel units, clockwise from
				// the top or upper left; e.g. a diamond centered at (140, 60) of size 80 by 40
				// gives (140, 40), (180, 60), (140, 80), (100, 60).
				ArrayList<Point2D> vertices = new ArrayList<Point2D>();
				
				x = tshape.getX();
				y = tshape.getY();
				width = tshape.getWidth();
				height = tshape.getHeight();

				if ( type.equals("pentagon") ){
					vertices.add(new Point2D( x, y - height/2 )); // top
					vertices.add(new Point2D( x + width/2, y - height/10 )); // right
					vertices.add(new Point2D( x + 3*width/10, y + height/2 )); // bottom right
					vertices.add(new Point2D( x - 3*width/10, y + height/2)); // bottom left
					vertices.add(new Point2D( x - width/2, y - height/10 )); // left					
				}
				else if ( type.equals("hexagon") ){
					vertices.add(new Point2D( x - width/4, y - height/2 )); // upper left
					vertices.add(new Point2D( x + width/4, y - height/2 )); // upper right
					vertices.add(new Point2D( x + width/2, y )); // right
					vertices.add(new Point2D( x + width/4, y + height/2 )); // lower right
					vertices.add(new Point2D( x - width/4, y + height/2 )); // lower left
					vertices.add(new Point2D( x - width/2, y )); // left
				}
				else if ( type.equals("octagon") ){
					vertices.add(new Point2D( x - width/6, y - height/2 )); // upper left
					vertices.add(new Point2D( x + width/6, y - height/2 )); // upper right
					vertices.add(new Point2D( x + width/2, y - height/6)); // top right
					vertices.add(new Point2D( x + width/2, y + height/6 )); // bottom right
					vertices.add(new Point2D( x + width/6, y + height/2 )); // lower right
					vertices.add(new Point2D( x - width/6, y + height/2 )); // lower left
					vertices.add(new Point2D( x - width/2, y + height/6 )); // bottom left
					vertices.add(new	Point2D( x - width/2, y - height/6 )); // top left
				}
				else if ( type.equals("triangle") ){
					vertices.add(new Point2D( x, y - height/2)); // top
					vertices.add(new Point2D( x + width/2, y + height/2 )); // bottom right
					vertices.add(new Point2D( x - width/2, y + height/2)); // bottom left
				}
				else if ( type.equals("diamond") ){
					vertices.add(new Point2D( x, y - height/2 )); // top
					vertices.add(new Point2D( x + width/2, y )); // right
					vertices.add(new Point2D( x, y + height/2 )); // bottom
					vertices.add(new Point2D( x - width/2, y )); // left
				}
				
				// The vertex list is encoded by Point2D.encodeLinePoints into the shape's line
				// point value.
				tshape.setLinePoints(Point2D.encodeLinePoints(vertices));
			}
		}
		return tshape;
	}

	/**
	 * Returns the edge's relative bendpoints in order, an empty list when it has none, after
	 * dropping any bendpoint whose four source and target offsets are all 0.
	 */
	public static ArrayList<RelativeBendpoint> getBendpoints(Edge edge){
		ArrayList<RelativeBendpoint> list_ = new ArrayList<RelativeBendpoint>();
		RelativeBendpoints points_ = (RelativeBendpoints) edge.getBendpoints();
		@SuppressWarnings("unchecked")
		Iterator<RelativeBendpoint> it;

		if ( points_ != null  ){
			for ( it =  ((List<RelativeBendpoint>) points_.getPoints()).iterator(); it.hasNext();  ){
				RelativeBendpoint bp = it.next();
				// A bendpoint at (0, 0) from both ends adds no route information, so it is skipped
				// and does not count toward the sizes that createDiagramShape(Edge) switches on.
				if (bp.getSourceX() == 0 && bp.getSourceY() == 0 && bp.getTargetX() == 0 && bp.getTargetY() == 0 )
					continue;
				list_.add(bp);
			}
		}
		return list_;
	}

	/**
	 * Only "line" and "NoteAttachment" edges become line shapes (type 4); after filtering, 2
	 * bendpoints return null, 3 or 4 are all used, 5 or more keep the first four and the last, and
	 * fewer than 2 produce a shape with an empty vertex list.
	 */
	public static MIRShape createDiagramShape( Edge edge,  final DataDiagram diagram, final MIRClassDiagram classDiagram, int zOrder, MIRPresentationElement from_proj, MIRPresentationElement to_proj ){
		MIRShape tshape = null;
		String type = edge.getType();
		byte shape_type = 0;

		if (	type.equals("line") || type.equals("NoteAttachment") )
			shape_type = 4; // line
		else
			return null;

		Point2D apoint = null; 
		ArrayList<Point2D> vertices = new ArrayList<Point2D>();
		List<RelativeBendpoint> blist = getBendpoints(edge);

		// Returning here happens before any shape is created, so no element is added to the class
		// diagram for this edge.
		if ( blist.size() == 2 )
			return null; // need at least 3 points

		if ( blist.size() == 3 ){
			// generate a line "S" shape
			RelativeBendpoint start = blist.get(0);
			RelativeBendpoint mid   = blist.get(1);
			// With three points the middle bendpoint also serves as mid2, the point before the
			// tail that getSourcePoint compares the tail against.
			RelativeBendpoint mid2  = blist.get(1);
			RelativeBendpoint tail  = blist.get(2);

			// adjust from point so the discriminator lines are drawn properly 
			Point2D tmp_ = getSourcePoint(diagram, start, mid, mid2, tail, from_proj, to_proj); 

			apoint = convertBendPointShapePoint( start, diagram, tmp_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid, diagram, tmp_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( tail, diagram, tmp_ );
			vertices.add(apoint);
		}
		else if ( blist.size() == 4 ){
			// generate a comb shape
			RelativeBendpoint start = blist.get(0);
			RelativeBendpoint mid   = blist.get(1);
			RelativeBendpoint mid2  = blist.get(2);
			RelativeBendpoint tail  = blist.get(3);

			// adjust from point so the discriminator lines are drawn properly 
			Point2D tmp_ = getSourcePoint(diagram, start, mid, mid2, tail, from_proj, to_proj); 

			apoint = convertBendPointShapePoint( start, diagram, tmp_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid, diagram, tmp_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid2, diagram, tmp_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( tail, diagram, tmp_ );
			vertices.add(apoint);
		}
		else if ( blist.size() == 5 && edge.getSource() == edge.getTarget() ){
			// generate a comb shape
			RelativeBendpoint start = blist.get(0);
			RelativeBendpoint mid   = blist.get(1);
			RelativeBendpoint mid2  = blist.get(2);
			RelativeBendpoint mid3  = blist.get(3);
			RelativeBendpoint tail  = blist.get(4);

			// adjust from point so the discriminator lines are drawn properly 
			Point2D adj_ = getSourcePoint(diagram, start, mid, mid3, tail, from_proj, to_proj); 

			apoint = convertBendPointShapePoint( start, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid2, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid3, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( tail, diagram, adj_ );
			vertices.add(apoint);
		}
		else if ( blist.size() >= 5 ){
			RelativeBendpoint start = blist.get(0);
			RelativeBendpoint mid   = blist.get(1);
			RelativeBendpoint mid2  = blist.get(2);
			RelativeBendpoint mid3  = blist.get(3);
			// For more than five bendpoints the tail is the last one and those between index 4 and
			// the last are not used.
			RelativeBendpoint tail  = blist.get(blist.size()-1);

			// adjust from point so the discriminator lines are drawn properly 
			Point2D adj_ = getSourcePoint(diagram, start, mid, mid3, tail, from_proj, to_proj); 

			apoint = convertBendPointShapePoint( start, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid2, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( mid3, diagram, adj_ );
			vertices.add(apoint);

			apoint = convertBendPointShapePoint( tail, diagram, adj_ );
			vertices.add(apoint);
		}
		else if ( blist.size() < 2 ){
			// no bend points to add
		}

		// The shape is created and added only after the bendpoint checks, so rejected edges leave
		// the class diagram unchanged.
		tshape = new MIRShape();
		classDiagram.addPresentationElement( tshape );
		tshape.setShapeType(shape_type);
		tshape.setZ(zOrder);

		// import standard styles
		EList styles = edge.getStyles();
		for(@SuppressWarnings("rawtypes") Iterator it = styles.iterator(); it.hasNext(); ){
			Style s = (Style) it.next();
			importStyle(tshape, s);
		}

		// set the path for the line
		tshape.setLinePoints(Point2D.encodeLinePoints(vertices));

		// The center is the midpoint of the two end projections' centers: from x 100 and to x 300
		// give 100 - (-200 / 2) = 200; integer division truncates toward zero.
		tshape.setX( from_proj.getX() - ( (from_proj.getX() - to_proj.getX()) / 2 ));
		tshape.setY( from_proj.getY() - ( (from_proj.getY() - to_proj.getY()) / 2 ));

		return tshape;
	}
	

	// himetric to pixels for screen resolution of 96 DPI
	public static int getPixelValue( final DataDiagram diagram, int value )
	{
		// Only diagrams measured in HIMETRIC are converted; for any other unit the value is
		// returned unchanged and treated as pixels; a -1 "unset" value would convert to 0, which
		// is why callers test for -1 before converting.
		int result = value;

		if ( diagram.getMeasurementUnit().equals(MeasurementUnit.HIMETRIC_LITERAL) )
			result = HimetricToPixels( value );

		return result;
	}
    
	
	// convert a bend point (relative to it's projection ) to a point that is
	// offset from the given source point. 
	private static Point2D convertBendPointShapePoint( RelativeBendpoint bpoint, final DataDiagram diagram, Point2D sourced_ ){
	    // Only the source-relative offsets of the bendpoint are used; its target offsets are
	    // ignored.
	    int xpt = getPixelValue( diagram, bpoint.getSourceX() ) + sourced_.getX();      
	    int ypt = getPixelValue( diagram, bpoint.getSourceY() ) + sourced_.getY();
	    return new Point2D(xpt, ypt);
	}

	// convert a bend point (relative to it's projection ) to a point that is
	// offset from the source projection. 
	public static Point2D convertBendPoint( RelativeBendpoint bpoint, final DataDiagram diagram, MIRProjection source_proj ){
	    // Same conversion as convertBendPointShapePoint but anchored at the projection's own X and
	    // Y rather than a computed origin.
	    int xpt = getPixelValue( diagram, bpoint.getSourceX() ) + source_proj.getX();      
	    int ypt = getPixelValue( diagram, bpoint.getSourceY() ) + source_proj.getY();
	    return new Point2D(xpt, ypt);
	}
	
	/**
	 * Computes the origin for an edge's bendpoints: the first point is snapped onto from_proj's
	 * border, the origin is that point minus the first offset, and the origin is then shifted so
	 * the tail lands on or near to_proj's border; e.g. from center (100, 100), width 80, start
	 * offset (30, 0) and mid offset (60, 0) in pixels snap x to 140 and give origin (110, 100).
	 */
	private static Point2D getSourcePoint(final DataDiagram diagram, RelativeBendpoint start, RelativeBendpoint mid, RelativeBendpoint mid2, RelativeBendpoint tail, MIRPresentationElement from_proj, MIRPresentationElement to_proj){
	    int xpt = getPixelValue( diagram, start.getSourceX() );
	    xpt += from_proj.getX();
	    int ypt = getPixelValue( diagram, start.getSourceY() );
	    ypt += from_proj.getY();
	    // Equal X offsets for start and mid mean the first segment is vertical, so Y snaps to the
	    // top or bottom border by the sign of the start's Y offset; otherwise X snaps to the left
	    // or right border by the sign of its X offset.
	    if ( start.getSourceX() == mid.getSourceX() ){
	    	if ( start.getSourceY() >= 0 )
	    		ypt = from_proj.getY() + from_proj.getHeight()/2;
	    	else
	    		ypt = from_proj.getY() - from_proj.getHeight()/2;
	    }
	    else if ( start.getSourceX() >= 0 )
	    	xpt = from_proj.getX() + from_proj.getWidth()/2;
	    else 
	    	xpt = from_proj.getX() - from_proj.getWidth()/2;
	    
	    // Points outside the source shape are pulled back 5 pixels inside horizontally; vertically
	    // both clamps add 5.
	    if ( xpt > (from_proj.getX() + from_proj.getWidth()/2) )
	    	xpt = (from_proj.getX() + from_proj.getWidth()/2) - 5;
	    else if ( xpt < (from_proj.getX() - from_proj.getWidth()/2) )
	    	xpt = (from_proj.getX() - from_proj.getWidth()/2) + 5;
	    
	    if ( ypt > (from_proj.getY() + from_proj.getHeight()/2) )
	    	ypt = (from_proj.getY() + from_proj.getHeight()/2) + 5;
	    else if ( ypt < (from_proj.getY() - from_proj.getHeight()/2) )
	    	ypt = (from_proj.getY() - from_proj.getHeight()/2) + 5;

	    // adjust for last bendpoint
	    int xpt2 = xpt - getPixelValue( diagram, start.getSourceX() );
	    int ypt2 = ypt -  getPixelValue( diagram, start.getSourceY() );

	    // Shape type 6 is the polygon code assigned by createDiagramShape(Node); polygons skip the
	    // border snapping of the tail.
	    if (to_proj.getShapeType() != 6 ){ // not a polygon
		    // Equal target X of tail and the point before it means the last segment is vertical,
		    // so only Y is shifted; equal target Y means horizontal, so only X is shifted.
		    if ( tail.getTargetX() == mid2.getTargetX() ){
		    	if ( tail.getTargetY() >= 0 )
		    		ypt2 += (to_proj.getY() + to_proj.getHeight()/2) - (ypt2 +  getPixelValue( diagram, tail.getSourceY() ));
		    	else
		    		ypt2 += (to_proj.getY() - to_proj.getHeight()/2) - (ypt2 +  getPixelValue( diagram, tail.getSourceY() ));
		    }
		    else if ( tail.getTargetY() == mid2.getTargetY() ){
		    	if ( tail.getTargetX() >= 0 )
		    		xpt2 += (to_proj.getX() + to_proj.getWidth()/2) - (xpt2 +  getPixelValue( diagram, tail.getSourceX() ));
		    	else
		    		xpt2 += (to_proj.getX() - to_proj.getWidth()/2) - (xpt2 +  getPixelValue( diagram, tail.getSourceX() ));
		    }
	    }
	    
	    // adjust so line point does not route inside shape
	    if ( (xpt2 + getPixelValue( diagram, tail.getSourceX() )) > (to_proj.getX() + to_proj.getWidth()/2) )
	    	xpt2 = (to_proj.getX() + to_proj.getWidth()/2) - getPixelValue( diagram, tail.getSourceX()) - 5;
	    else if ( (xpt2 + getPixelValue( diagram, tail.getSourceX() )) < (to_proj.getX() - to_proj.getWidth()/2) )
	    	xpt2 = (to_proj.getX() - to_proj.getWidth()/2) - getPixelValue( diagram, tail.getSourceX()) + 5;
	    
	    if ( (ypt2 + getPixelValue( diagram, tail.getSourceY() )) > (to_proj.getY() + to_proj.getHeight()/2) )
	    	ypt2 = (to_proj.getY() + to_proj.getHeight()/2) - getPixelValue( diagram, tail.getSourceY()) + 5;
	    else if ( (ypt2 + getPixelValue( diagram, tail.getSourceY() )) < (to_proj.getY() - to_proj.getHeight()/2) )
	    	ypt2 = (to_proj.getY() - to_proj.getHeight()/2) - getPixelValue( diagram, tail.getSourceY()) + 5;

	    return new Point2D(xpt2, ypt2);
	}
	
	
	protected static int getTextWidth(String text, MIRProjection pro, boolean bold){
		// Delegates text measurement to MIRGraphicsLib at the shared Common.DPI resolution; bold
		// selects bold metrics.
		return MIRGraphicsLib.getTextWidth(text, pro, bold, Common.DPI);
	}

	
	protected static int getFontHeightPixel( MIRProjection proj){
		// Row height used for every text line in the classifier size estimates below.
		return MIRGraphicsLib.getFontHeightPixel(proj, Common.DPI);
	}
	
	/**
	 * Builds a column label as the name, then ":" with the native data type and, for features
	 * passing isInstanceOf(99), the optional marker, then FK and AK indicators, each shown only
	 * when its display option is set on the projection; e.g. "ID: INTEGER" when only the domain is
	 * shown.
	 */
	private static String getDisplayName(final MIRProjection proj,final MIRFeature feat, final byte nameType) {
		String result = Common.getName(feat, nameType);
		Boolean showDomain = proj.hasDisplayOption(1048576);
		Boolean showNull = proj.hasDisplayOption(4194304);
		Boolean showFKIndicator = proj.hasDisplayOption(8388608);
		Boolean showAKIndicator = proj.hasDisplayOption(33554432);

		if (showDomain || showNull) {
			result += ":";
			if (showDomain) {
				final MIRType domain = feat.getType();
				result += " " + domain.getNativeDataType();
			}
			if (showNull && feat.isInstanceOf((short) 99)) {
				result += " " + Common.getOptional(feat);
			}
		}
		if (showFKIndicator && Common.isFk(feat)) {
			result += " " + Common.getFkIndicator(proj, feat);
		}
		if (showAKIndicator && Common.isAk(feat)) {
			result += " " + Common.getAkIndicator(proj, feat);
		}

		return result;
	}
	
	/**
	 * Returns 0 unless the subject is a class or SQL view entity; otherwise one font-height row
	 * for the name plus either one row per shown column and section padding, or the description
	 * lines plus padding.
	 */
	public static int computeClassifierHeight( final MIRProjection proj, final byte nameType ){
	    final MIRModelObject dObj = proj.getSubjectModelObject();
	    int result = 0;  // number of vertical pixels needed

	    if ( dObj.getElementType() == MIRClass.ELEMENT_TYPE
	            || dObj.getElementType() == MIRSQLViewEntity.ELEMENT_TYPE) {
	        final MIRClassifier data = ( MIRClassifier ) proj.getSubjectModelObject();
	        // Vertical padding is a quarter of the font height plus the projection's line size,
	        // and each section adds it twice.
	        final int VERTICLE_TEXT_PAD = getFontHeightPixel(proj) / 4;
	        int padY = VERTICLE_TEXT_PAD + proj.getLineSize();
	        result = getFontHeightPixel(proj);  // add row for classifier name

	        if ( proj.hasDisplayOption(28) ) {
	            // add rows for PK, AK, FK properties 
	            Boolean	aPK = false, nonpk = false;
	            for(Iterator<?> itt = data.getFeatureIterator(); itt.hasNext(); ){
	                final MIRFeature column = (MIRFeature) itt.next();

	                // is this column associated with a filter                 
	                if ( proj.hasDisplayOption(16)
	                        || (proj.hasDisplayOption(8) 
	                                && (Common.isPk(column)||Common.isAk(column)|| Common.isFk(column)))
	                                || (proj.hasDisplayOption(4) && Common.isPk(column) )
	                    ) {
	                    // These flags record whether any shown column is a primary key and whether
	                    // any is not, so an empty key or non-key section still reserves one blank
	                    // row.
	                    aPK = aPK || Common.isPk(column);  // is column a PK ?
	                    nonpk = nonpk || !Common.isPk(column);  // is column not a PK ?
	                    result += getFontHeightPixel(proj);
	                }
	            }

	            if ( proj.hasDisplayOption(4)) {
	                if( !aPK ) // no primary keys ? 
	                    result += getFontHeightPixel(proj);
	                result += padY * 2;  // 2X padding for section if Keys is selected
	            }

	            if ( proj.hasDisplayOption(24)) {
	                if(!nonpk) // no non-primary keys ? 
	                    result += getFontHeightPixel(proj);
	                result += padY * 2; // 2X padding for section for non-keys
	            }

	        } else {  // key properties are not shown
	            // is description shown 
	            if ( proj.hasDisplayOption(2) ) {
	                // setup to get description as a tooltip like
	                StringTokenizer  tokenizer;
	            	// With nameType 2 a non-empty comment is measured in place of the description;
	            	// e.g. 3 lines at font height 16 and line size 1 give 16 + 3 * 16 + 2 * 5 = 74
	            	// pixels.
	            	if (nameType == 2 && !data.getComment().isEmpty() )
	                	tokenizer = new StringTokenizer(data.getComment().trim(), "\r\n");
	                else
	                	tokenizer = new StringTokenizer(data.getDescription().trim(), "\r\n");
	                result += (tokenizer.countTokens() * getFontHeightPixel(proj) + padY * 2);
	            } else
	                result += padY * 2;
	        }
	    }
	    return result;
	}
	
	public static int computeClassifierWidth( final MIRProjection proj, final byte nameType ){
	    final MIRModelObject dObj = proj.getSubjectModelObject();
	    int result = 0;

	    if ( dObj.getElementType() == MIRClass.ELEMENT_TYPE
	            || dObj.getElementType() == MIRSQLViewEntity.ELEMENT_TYPE) {
	        // Width is the widest of the plain name plus one pad and each shown column label or
	        // description line, measured in bold, plus two pads.
	        final MIRClassifier dClass = (MIRClassifier) dObj;
	        final String dName = Common.getName(dClass, nameType);
	        // Horizontal padding is a third of the font height plus the line size: font height 15
	        // and line size 1 give 6 pixels.
	        final int HORIZONTAL_TEXT_PAD = getFontHeightPixel(proj) / 3;
	        int padX = HORIZONTAL_TEXT_PAD + proj.getLineSize();
	        result = getTextWidth(dName, proj, false) + padX;

	        if ( proj.hasDisplayOption(28) ) {
	            // consider each visible column individually 
	            for(Iterator<?> itt = dClass.getFeatureIterator(); itt.hasNext(); ){
	                final MIRFeature column = (MIRFeature) itt.next();

	                // is this column associated with a filter                 
	                if ( proj.hasDisplayOption(16)
	                        || (proj.hasDisplayOption(8) 
	                                && (Common.isPk(column)||Common.isAk(column)|| Common.isFk(column)))
	                                || (proj.hasDisplayOption(4) && Common.isPk(column) )
	                    ) {
	                    final String dName2 = getDisplayName(proj, column, nameType);
	                    final int tnameLen = getTextWidth(dName2, proj, true) + 2 * padX;  // make bold
	                    // Common.max keeps the running maximum, so the widest visible line sets
	                    // the width.
	                    result = Common.max(result, tnameLen);
	                }
	            }
	        } else {
	            // is the description shown
	            if ( proj.hasDisplayOption(2) ) {
	            	StringTokenizer  tokenizer;
	            	if (nameType == 2 && !dClass.getComment().isEmpty() )
	                	tokenizer = new StringTokenizer(dClass.getComment().trim(), "\r\n");
	                else tokenizer = new StringTokenizer(dClass.getDescription().trim(), "\r\n");
					 while (tokenizer.hasMoreTokens()) {
					 	String str = tokenizer.nextToken();
						int tnameLen = getTextWidth(str, proj, true) + 2 * padX; // make bold
						result = Common.max(result, tnameLen);
					 }
	            }
	        }
	    }
	    return result;
	}
	
	
	// himetric to pixels for screen resolution of 96 DPI
	public static int HimetricToPixels( int value )
	{
		// Himetric units are hundredths of a millimetre, so value / 100 / 25.4 gives inches,
		// multiplied by Common.DPI; the cast truncates toward zero, e.g. 2540 himetric at 96 DPI
		// gives 96 pixels.
		return (int)(value*(1.0f/100.0f)/25.4f*Common.DPI);
	}
	
	/**
	 * Width -1 means unset: it is computed from the projection's displayed contents and auto-size
	 * is switched on, so the projection's subject and display options must be set before this
	 * call.
	 */
	public static void setWidth( Bounds bounds, final DataDiagram diagram, MIRProjection proj, byte nameType  ){
	    int width;
	    if ( bounds.getWidth() == -1){
	    	width = DiagramImport.computeClassifierWidth(proj, nameType );
	        proj.setAutoSize(true);
	    }
	    else
		    width = DiagramImport.getPixelValue( diagram, bounds.getWidth() );

	    // Rounded down to even so half-width center arithmetic stays exact.
	    width = (width / 2) * 2;  // truncate to an even value
	    proj.setWidth(width);
	}

	/**
	 * Mirrors setWidth for height: -1 triggers computeClassifierHeight and auto-size, otherwise
	 * the bound is converted to pixels and rounded down to even.
	 */
	public static void setHeight( Bounds bounds, final DataDiagram diagram, MIRProjection proj, byte nameType ){
	    // if bounds height is not set then use auto sizing for shape
	    int height;
	    if (bounds.getHeight() == -1){
	    	height = DiagramImport.computeClassifierHeight(proj, nameType);
	        proj.setAutoSize(true);
	    }
	    else
		    height = DiagramImport.getPixelValue( diagram, bounds.getHeight() );

	    height = (height / 2) * 2;  // truncate to an even value
	    proj.setHeight(height);
	}
	
	/**
	 * The first child view whose type matches decides the result; false when no child matches.
	 */
	public static boolean isVisibleCompartment( View view, String type ){
		@SuppressWarnings("unchecked")
		List<Object> objs =  view.getChildren();		

		for( Object obj :  objs  ){
			if ( obj != null && obj instanceof View){
				View sv = (View)obj;
				
				// The type comparison runs on each child View, so a child with a null type would
				// throw here.
				if ( sv.getType().equals(type) )
					return sv.isVisible();
			}
		}
		return false;
	}

	/**
	 * The first DataAttributeStyle with a recognized key ("showDataType", "showNullable" or
	 * "showForeignKey") decides; other keys and nodes without that style give false.
	 */
	public static boolean isVisibleAttributeCompartment( Node view, String type ){
		@SuppressWarnings("unchecked")
		List<Object> styles =  view.getStyles();		

		for( Object obj :  styles  ){
			if ( obj != null && obj instanceof DataAttributeStyle){
				DataAttributeStyle atts = (DataAttributeStyle)obj;
				
				if ( type.equals("showDataType") )
					return atts.isShowDataType();
				else if ( type.equals("showNullable") )
					return atts.isShowNullable();
				else if ( type.equals("showForeignKey") )
					return atts.isShowForeignKey();
					
			}
		}

		return false;
	}	
		

	
	/**
	 * The checks are independent, so a style implementing several interfaces, such as a
	 * ShapeStyle, has each matching part applied; text style is applied only to MIRShape targets.
	 */
	public static void importStyle( MIRPresentationElement elem, Style style ){
		if ( style instanceof FontStyle )
			importFontStyle( elem, (FontStyle)style );
		 
		if ( style instanceof LineStyle )
			importLineStyle( elem, (LineStyle)style );

		if ( style instanceof FillStyle )
			importFillStyle( elem, (FillStyle)style );

		if ( style instanceof TextStyle && elem instanceof MIRShape )
			importTextStyle( (MIRShape)elem, (TextStyle)style );
	}

	public static void importTextStyle( MIRShape shape, TextStyle style ){
		// text alignment is not imported
	}
	
	public static void importFontStyle( MIRPresentationElement elem, FontStyle style ){
		elem.setFontColor(style.getFontColor());
		// The font height is copied as the font size without unit conversion.
		elem.setFontSize(style.getFontHeight());
		elem.setFontName(style.getFontName());
		elem.setBold(style.isBold());
		elem.setItalic(style.isItalic());
		elem.setStrike(style.isStrikeThrough());
		elem.setUnderline(style.isUnderline());
	}

	public static void importFillStyle( MIRPresentationElement elem, FillStyle style ){
		elem.setBackgroundColor(style.getFillColor());
	}

	public static void importLineStyle( MIRPresentationElement elem, LineStyle style ){
		// Colors and width are copied as stored in the notation model, with no conversion.
		elem.setLineColor(style.getLineColor());
		elem.setLineSize(style.getLineWidth());
	}

	public static boolean showGeneralizationDiscriminator( final DataDiagram  diagram ){
		boolean result = false;
		// the relationship style is located but not evaluated, so discriminators are never shown

		for (Iterator<?> iterator = diagram.getStyles().iterator(); iterator.hasNext();) {
			Object style = iterator.next();
			
			if ( style instanceof DataDiagramRelationshipStyle){
				break;
			}
		}
		return result;
	}

}
