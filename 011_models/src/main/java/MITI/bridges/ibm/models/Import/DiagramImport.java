/*
 * Converts diagram views from the IBM notation model (nodes, edges, bounds, styles and relative
 * bendpoints) into MIR shapes and sizes on a MIR class diagram. A node becomes a MIRShape: its
 * type picks a shape type, its styles set colours and font, and its HiMetric bounds become pixel
 * sizes and a centre point, with defaults estimated from description text when the bounds hold -1.
 * An edge becomes a line shape whose points are anchored on the source and destination elements,
 * so those must already have X, Y, width and height set before the edge is converted. Classifier
 * auto-sizing measures names, features and description lines with font metrics and display
 * options.
 */
package MITI.bridges.ibm.models.Import;

import MITI.bridges.bridgelib.MIRGraphicsLib;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.ibm.models.common.Common;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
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
import MITI.sdk.MIRShape;
import MITI.sdk.MIRType;

import com.ibm.datatools.datanotation.DataAttributeStyle;
import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DataDiagramRelationshipStyle;
import com.ibm.xtools.notation.Bounds;
import com.ibm.xtools.notation.Edge;
import com.ibm.xtools.notation.FillStyle;
import com.ibm.xtools.notation.FontStyle;
import com.ibm.xtools.notation.LayoutConstraint;
import com.ibm.xtools.notation.LineStyle;
import com.ibm.xtools.notation.Node;
import com.ibm.xtools.notation.RelativeBendpoints;
import com.ibm.xtools.notation.ShapeStyle;
import com.ibm.xtools.notation.Style;
import com.ibm.xtools.notation.View;
import com.ibm.xtools.notation.datatype.RelativeBendpoint;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Holds only static methods and no fields, so calls share no state beyond the MIR and notation
 * objects passed in.
 */
public class DiagramImport  {

	/**
	 * Adds the dimension to each diagram that the fact classifier already appears on, so the
	 * dimension shows wherever its fact does.
	 */
	public static void connectDimensionToDiagrams(MIRDimension dimension, MIRClassifier fact) {
		
		Iterator it = fact.getDiagramIterator();
		while (it.hasNext()) {
			MIRDiagram diagram = (MIRDiagram)it.next();
			diagram.addModelElement(dimension);
		}
	}

	/**
	 * Collects elements to drop from the MIR diagram into a set and removes them in a second pass,
	 * which keeps the diagram unchanged while its iterators are in use.
	 */
	public static void processDiagram(DataDiagram diagram, MIRClassDiagram mirDiagram,String visibility) {
		boolean displayElements = false; 
		// A set, so an element reached more than once is removed only once.
		HashSet removeElements = new HashSet();
		
		Iterator mei = mirDiagram.getModelElementIterator(); 
		Iterator pei = mirDiagram.getPresentationElementIterator(); 

		if (displayElements) {
			if(visibility.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_DIMENSIONAL.getId())) {
				while (mei.hasNext()) {
					MIRModelElement me = (MIRModelElement) mei.next();
					if(!(me instanceof MIRDimension)) {
						removeElements.add(me);
					}
				}
				while (pei.hasNext()) {
					MIRPresentationElement pe = (MIRPresentationElement) pei.next();
					pe.removeSubjectModelObject();
					removeElements.add(pe);
				}
			}
			else if(visibility.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL.getId())) {
				while (mei.hasNext()) {
					MIRModelElement me = (MIRModelElement) mei.next();
					if(me instanceof MIRDimension) {
						removeElements.add(me);
					}
				}
			}
			else if(visibility.equals(MBC_RDA.BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH.getId())) {

			}
		}
		else {
			// With displayElements false, each MIRDimension model element is queued for removal
			// and every other element stays.
			while (mei.hasNext()) {
				MIRModelElement me = (MIRModelElement) mei.next();
				if(me instanceof MIRDimension) {
					removeElements.add(me);
				}
			}
		}

		// Presentation elements are tested before model elements, so an object that is both is
		// removed as a presentation element.
		Iterator removeIterator = removeElements.iterator();
		while(removeIterator.hasNext()) {
			MIRObject object = (MIRObject) removeIterator.next();
			if(object instanceof MIRPresentationElement) {
				mirDiagram.removePresentationElement((MIRPresentationElement) object);
			}
			else if(object instanceof MIRModelElement) {
				mirDiagram.removeModelElement((MIRModelElement) object);
			}
		}

	}
	
	/**
	 * Matches the type string exactly and case-sensitively; the list covers the node types
	 * accepted by the Node overload of createDiagramShape plus "line" and "NoteAttachment", which
	 * only the Edge overload accepts. A null type throws.
	 */
	public static boolean isImportableShape(String type)
	{
		boolean isAnImportableShape = false;			
		
		if (type.equals("cylinder"))	
			isAnImportableShape = true;
		else if (type.equals("rectangle"))
			isAnImportableShape = true;		
		else if (type.equals("rectangle3D"))
			isAnImportableShape = true;				
		else if (type.equals("roundRectangle"))
			isAnImportableShape = true;				
		else if (type.equals("shadowRectangle"))
			isAnImportableShape = true;
		else if (type.equals("oval"))
			isAnImportableShape = true;		
		else if (type.equals("Text"))
			isAnImportableShape = true;
		else if (type.equals("Note"))
			isAnImportableShape = true;
		else if (type.equals("NoteAttachment"))
			isAnImportableShape = true;					
		else if (type.equals("pentagon"))
			isAnImportableShape = true;		
		else if (type.equals("hexagon"))
			isAnImportableShape = true;						
		else if (type.equals("octagon"))
			isAnImportableShape = true;
		else if (type.equals("line"))
			isAnImportableShape = true;						
		else if (type.equals("triangle"))
			isAnImportableShape = true;		
		else if (type.equals("diamond"))
			isAnImportableShape = true;						

		return (isAnImportableShape);
	}	
	
	// Estimates a default width from the longest description line, never below min.
	private static int getShapeWidth(int min, int field, int counter,boolean description) {
		// Example: field 20, counter 0, no description gives 492 + 2560 = 3052; with field 10 the
		// result is 1772, which is raised to a min of 2400.
		int defaultWidth = 492+(field*128);
		if(counter > 9) {
		 defaultWidth += (counter - 9) * field * 17; 
		}
		if(description) {
			defaultWidth += (int) ((float)  field * 31.2); 
		}
		
		if(defaultWidth < min) { // make bigger if too small.
			 defaultWidth = min;			
		}
		return defaultWidth;
	}

	/**
	 * A desc above 28 replaces min rather than adding to it, so 29 gives 1276 even if min was
	 * larger; desc 28 or less returns min unchanged.
	 */
	private static int getShapeHeight(int min,int desc) {

		
		int	defaultHeight = min;

		if(desc > 28) { 
			defaultHeight = desc * 44; 
		}
		
		return defaultHeight;
	}	
	
	/**
	 * The last ShapeStyle in the style list wins; if none is found the node itself is used when it
	 * implements ShapeStyle, otherwise null is returned.
	 */
	public static ShapeStyle getShapeStyle(Node diagObj) {
		ShapeStyle shapeStyle = null;
        for (Iterator i = diagObj.getStyles().iterator(); i.hasNext(); ) {
        	Style s = (Style) i.next();
        	if (s instanceof ShapeStyle) {
        		shapeStyle = (ShapeStyle) s;
        	}
        }
        
        if (shapeStyle == null && diagObj instanceof ShapeStyle)
    		shapeStyle = (ShapeStyle) diagObj;       	
		return shapeStyle;
	}
	  
	/* Create MIR shape from IBM shape */
	
	public static MIRShape createDiagramShape(Node diagObj, DataDiagram diagram, MIRClassDiagram classDiagram, int z) {
		
        // Builds one MIRShape from a node view and adds it to the class diagram, or returns null
        // for an unsupported type; z is stored as given.
        String type = diagObj.getType();
        byte shapeType = 0;
        
		// Any type not listed here returns null before a shape is created, so nothing is added to
		// the diagram for it.
		if(type.equals("rectangle") || type.equals("shadowRectangle") || type.equals("rectangle3D") || type.equals("Text") ) {
			shapeType = 0;
		} else 	if(type.equals("roundRectangle") || type.equals("cylinder")) {	
			shapeType = 1;
		} else 	if(type.equals("oval")) {	
			shapeType = 3;
		} else 	if(type.equals("Note") ) {	
			shapeType = 7;
		} else 	if(type.equals("pentagon") || type.equals("hexagon") || type.equals("octagon") 
    			|| type.equals("triangle") || type.equals("diamond")) {	
			shapeType = 6;		
    	} else
        	return null;
	
        MIRShape pe = new MIRShape();
		// The shape joins the diagram before its attributes are set, so a later failure still
		// leaves a partly filled shape on the diagram.
		classDiagram.addPresentationElement(pe);   
		pe.setShapeType((byte) shapeType);
		pe.setZ(z);
		
		// Two display options are set per shape, with one pair for notes, one for text and one
		// shared by all other node types.
		if (type.equals("Note")) {
			pe.setDisplayOption(16);
			pe.setDisplayOption(2);
		} else if (type.equals("Text")) {
			pe.setDisplayOption(16);
			pe.setDisplayOption(4);
		} else
		{
			pe.setDisplayOption(32);
			pe.setDisplayOption(4);
		}
		
		String descriptionString = "";
		Boolean descriptionExists = false;
		int descriptionCount = 0;
		
        // The shape style is applied first so that the loop over the remaining styles below can
        // overwrite its colours and font.
        ShapeStyle shapeStyle = getShapeStyle(diagObj);

		if (shapeStyle != null) {
        	importFontStyle(pe, shapeStyle);	        

    		// Text shapes get fixed background and line colours instead of the shape style's fill
    		// and line values.
    		if (type.compareTo("Text") == 0) {
	    		pe.setBackgroundColor(0x00FFFFFF); //default background color
     			pe.setLineColor(0x00FFFFFF); //default lineColor
     		} else {
     			importFillStyle(pe, shapeStyle); 
    			importLineStyle(pe, shapeStyle);	
    		}
	        
    		// A non-empty description becomes a note attached to the shape and to the diagram;
    		// descriptionString also feeds the default size estimate below, so without a
    		// description the estimate uses zero lines.
    		if (!shapeStyle.getDescription().isEmpty()) {

    			MIRNote note = new MIRNote();
    			descriptionString = shapeStyle.getDescription();
    			note.setValue(descriptionString);
    			pe.addSubjectNote(note);
    			classDiagram.addNote(note);
	        }
        } 

		// Compared by identity so the shape style already imported above is not applied a second
		// time.
		for (Iterator i = diagObj.getStyles().iterator(); i.hasNext(); ) {
			Style s = (Style) i.next();
			if (s != shapeStyle )
				importStyle(pe, s);
		}	
	
		LayoutConstraint layoutConstraint = diagObj.getLayoutConstraint();
		// Size and position are set only for Bounds constraints; any other constraint leaves the
		// shape without width, height, X or Y.
		if(layoutConstraint != null && layoutConstraint instanceof Bounds){
			Bounds b = (Bounds) layoutConstraint;
		
			int width = b.getWidth();  
			
			int height = b.getHeight();

			// Splits on CR and LF, so blank lines between them are not counted.
			StringTokenizer st = new StringTokenizer(descriptionString, "\r\n"); 
			int numDescriptionLines = st.countTokens();

			// A width of -1 means the view uses its default; the longest description line drives
			// the estimate, e.g. a 20-character line on a Note gives max(2400, 492 + 20*128) =
			// 3052 HiMetric.
			if(width == -1) { //Default
				int maxChars = 0;
				while (st.hasMoreTokens()) {
					String str = st.nextToken();
			        if (maxChars < str.length()) maxChars = str.length(); 				
				}

				int defaultSize = 0;
				
				if(type.compareTo("Text") == 0 || type.compareTo("Note") == 0 ||type.compareTo("roundRectangle") == 0 || type.compareTo("rectangle3D") == 0) {
					defaultSize = 2400;			// should come from default size constant
				}else {
					defaultSize = 1200;
				}
				width = getShapeWidth(defaultSize,maxChars,descriptionCount,descriptionExists);	
			}
			
			// Example: a Note with 5 description lines gets 1345 + 2*400 = 2145 HiMetric; a Text
			// with 1 line keeps 550.
			if(height == -1) { //Default
				int defaultSize = 0;
				
				if(type.compareTo("Text") == 0) {
					defaultSize = 550;
					if(numDescriptionLines > 1) defaultSize += (numDescriptionLines - 1) * 341;
				}else if(type.compareTo("Note") == 0) {
					defaultSize = 1345;
					if(numDescriptionLines > 3) defaultSize += (numDescriptionLines - 3) * 400;
				}else {
					defaultSize = 1200;
					if(numDescriptionLines > 3) defaultSize += (numDescriptionLines - 3) * 400;
				}
				height = getShapeHeight(defaultSize,descriptionCount);	
			}

			// Widths and heights are rounded down to even pixels so half of each is exact; 2145
			// HiMetric becomes 81 pixels and then 80.
			int lhWidth = getPixelValue(diagram, width);
			lhWidth = (lhWidth / 2) * 2;
			int lhHeight = getPixelValue(diagram, height);
		    lhHeight = (lhHeight / 2) * 2; 		

			pe.setWidth(lhWidth);	
			pe.setHeight(lhHeight);
			// Bounds hold the top-left corner while MIR positions are centres, so half the size is
			// added; x 2540 HiMetric is 96 pixels, plus 40 for an 80-pixel width gives 136.
			pe.setX(getPixelValue(diagram, b.getX()) + (lhWidth/2));			
			pe.setY(getPixelValue(diagram, b.getY()) + (lhHeight/2));

			// Polygon outlines are stored as vertex lists around the centre, using the
			// even-rounded size just set.
			if (pe.getShapeType() == 6){
				ArrayList linePoints = new ArrayList();
				int centerX = pe.getX();
				int centerY = pe.getY();
       	    	int width2 = pe.getWidth();
	        	int height2 = pe.getHeight();
	        	
	        	// The pentagon's side vertices sit a tenth of the height above centre and its base
	        	// corners three tenths of the width from centre.
	        	if (type.equals("pentagon")) {
	        		linePoints.add(new Point2D(centerX, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY - height2/10));
	        		linePoints.add(new Point2D(centerX + 3*width2/10, centerY + height2/2));
	        		
	        		linePoints.add(new Point2D(centerX - 3*width2/10, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY - height2/10));
	        		
	        	} else if (type.equals("hexagon")) {
	        		linePoints.add(new Point2D(centerX - width2/4, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/4, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY));
	        		
	        		linePoints.add(new Point2D(centerX + width2/4, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/4, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY));
	        		
	        	} else if (type.equals("octagon")) {
	        		linePoints.add(new Point2D(centerX - width2/6, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/6, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY - height2/6));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY + height2/6));
	        		linePoints.add(new Point2D(centerX + width2/6, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/6, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY + height2/6));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY - height2/6));
	        		
	        	} else if(type.equals("triangle")) {
	        		linePoints.add(new Point2D(centerX, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY + height2/2));
	        	} else if(type.equals("diamond")) {
	        		// Example: centre (0,0), width 100, height 80 gives vertices (0,-40), (50,0),
	        		// (0,40) and (-50,0).
	        		linePoints.add(new Point2D(centerX, centerY - height2/2));
	        		linePoints.add(new Point2D(centerX + width2/2, centerY));
	        		linePoints.add(new Point2D(centerX , centerY + height2/2));
	        		linePoints.add(new Point2D(centerX - width2/2, centerY ));
	        	}
        		// Types in shape type 6 that match no branch encode an empty point list.
        		pe.setLinePoints(Point2D.encodeLinePoints(linePoints));   					
			}
			
			
		}	
		
		return pe;	
	}

	/**
	 * Collects the edge's relative bendpoints in their stored order, dropping any whose four
	 * coordinates are all zero; no bendpoints object yields an empty list. The cast throws if the
	 * edge holds another bendpoints type.
	 */
	public static ArrayList<RelativeBendpoint> getBendpoints(Edge edge) {
		ArrayList<RelativeBendpoint> bendpointsArray = new ArrayList<RelativeBendpoint>();
		
		RelativeBendpoints bendpoints = (RelativeBendpoints)edge.getBendpoints();
		
		if (bendpoints!=null) {
			Iterator i = bendpoints.getPoints().iterator();
			while(i.hasNext()) {
				RelativeBendpoint point = (RelativeBendpoint)i.next();
				// Skip bendpoints whose coordinates are all zero
				if(!(point.getSourceX() == 0 && point.getSourceY() == 0 && point.getTargetX() == 0 && point.getTargetY() == 0) ) {
					bendpointsArray.add(point);
				}
			}
		}
		return bendpointsArray;
	}

	public static MIRShape createDiagramShape(Edge edge, DataDiagram diagram, MIRClassDiagram classDiagram, int z, MIRPresentationElement sourcePe,MIRPresentationElement destPe) {
        // Only "line" and "NoteAttachment" edges become shapes; sourcePe and destPe must be
        // non-null and already sized and placed, because the line is anchored on them.
        String type = edge.getType();
        byte shapeType = 0;
		
		if(type.equals("line") || type.equals("NoteAttachment") ) {	
			shapeType = 4;					
		} else {
			return null;
		}		
		
        ArrayList linePoints = new ArrayList();
        List bendList =	getBendpoints(edge);

       	Point2D startPtScrnCoord = null;

		// This size is checked after the zero-point filter in getBendpoints, and returning here
		// happens before any shape is added.
		if (bendList.size() == 2 ) {
			// two bendpoints are not imported as a line

			return null;		
		} else if (bendList.size() == 3 ) {

	        // With three points the middle one is passed to getSourcePoint as both the second
	        // source point and the second-to-last target point.
	        RelativeBendpoint rbp_s = (RelativeBendpoint) bendList.get(0);
	        RelativeBendpoint rbp_s1 = (RelativeBendpoint) bendList.get(1);
	        RelativeBendpoint rbp_t1 = (RelativeBendpoint) bendList.get(1);
	        RelativeBendpoint rbp_t = (RelativeBendpoint) bendList.get(2);	       
	        
	        startPtScrnCoord = getSourcePoint(diagram, rbp_s, rbp_s1, rbp_t1, rbp_t,sourcePe,destPe);
            Point2D s_pt = convertBendPointShapePoint(rbp_s,diagram,startPtScrnCoord);
            Point2D s1_pt = convertBendPointShapePoint(rbp_s1,diagram,startPtScrnCoord);
            Point2D t_pt = convertBendPointShapePoint(rbp_t,diagram,startPtScrnCoord);
            
            linePoints.add(s_pt);
            linePoints.add(s1_pt);
            linePoints.add(t_pt);
            
		} else if (bendList.size() == 4 ) {
				
	        // All four points are used in order, first two for the source side and last two for
	        // the target side.
	        RelativeBendpoint rbp_s = (RelativeBendpoint) bendList.get(0);
	        RelativeBendpoint rbp_s1 = (RelativeBendpoint) bendList.get(1);
	        RelativeBendpoint rbp_t1 = (RelativeBendpoint) bendList.get(2);
	        RelativeBendpoint rbp_t = (RelativeBendpoint) bendList.get(3);
	        
	        startPtScrnCoord = getSourcePoint(diagram, rbp_s, rbp_s1, rbp_t1, rbp_t,sourcePe,destPe);
            Point2D s_pt = convertBendPointShapePoint(rbp_s,diagram,startPtScrnCoord);
            Point2D s1_pt = convertBendPointShapePoint(rbp_s1,diagram,startPtScrnCoord);
            Point2D t1_pt = convertBendPointShapePoint(rbp_t1,diagram,startPtScrnCoord);
            Point2D t_pt = convertBendPointShapePoint(rbp_t,diagram,startPtScrnCoord);
            
            linePoints.add(s_pt);
            linePoints.add(s1_pt);
            linePoints.add(t1_pt);
            linePoints.add(t_pt);

		} else if (bendList.size() == 5 && edge.getSource()== edge.getTarget()) {
			
	        // A self-referencing edge with five points keeps all five; the anchor is computed from
	        // points 0 and 1 for the source and points 3 and 4 for the target.
	        RelativeBendpoint rbp_s = (RelativeBendpoint) bendList.get(0);
	        RelativeBendpoint rbp_s1 = (RelativeBendpoint) bendList.get(1);
	        RelativeBendpoint rbp_n1 = (RelativeBendpoint) bendList.get(2);
	        RelativeBendpoint rbp_n = (RelativeBendpoint) bendList.get(3);
	        RelativeBendpoint rbp_n2 = (RelativeBendpoint) bendList.get(4);
	        
	        startPtScrnCoord = getSourcePoint(diagram, rbp_s, rbp_s1, rbp_n, rbp_n2,sourcePe,destPe);
            Point2D s_pt = convertBendPointShapePoint(rbp_s,diagram,startPtScrnCoord);
            Point2D s1_pt = convertBendPointShapePoint(rbp_s1,diagram,startPtScrnCoord);
            Point2D n1_pt = convertBendPointShapePoint(rbp_n1,diagram,startPtScrnCoord);
            Point2D n_pt = convertBendPointShapePoint(rbp_n,diagram,startPtScrnCoord);
            Point2D n2_pt = convertBendPointShapePoint(rbp_n2,diagram,startPtScrnCoord);
            
            linePoints.add(s_pt);
            linePoints.add(s1_pt);
            linePoints.add(n1_pt);
            linePoints.add(n_pt);
            linePoints.add(n2_pt);
            
		} else if (bendList.size() >= 5) {
			
	        // For more than five points only the first four and the last are kept, so the points
	        // in between are dropped from the line.
	        RelativeBendpoint rbp_s = (RelativeBendpoint) bendList.get(0);
	        RelativeBendpoint rbp_s1 = (RelativeBendpoint) bendList.get(1);
	        RelativeBendpoint rbp_n1 = (RelativeBendpoint) bendList.get(2);
	        RelativeBendpoint rbp_n = (RelativeBendpoint) bendList.get(3);
	        RelativeBendpoint rbp_n2 = (RelativeBendpoint) bendList.get(bendList.size()-1);
	        
	        startPtScrnCoord = getSourcePoint(diagram, rbp_s, rbp_s1, rbp_n, rbp_n2,sourcePe,destPe);
            Point2D s_pt = convertBendPointShapePoint(rbp_s,diagram,startPtScrnCoord);
            Point2D s1_pt = convertBendPointShapePoint(rbp_s1,diagram,startPtScrnCoord);
            Point2D n1_pt = convertBendPointShapePoint(rbp_n1,diagram,startPtScrnCoord);
            Point2D n_pt = convertBendPointShapePoint(rbp_n,diagram,startPtScrnCoord);
            Point2D n2_pt = convertBendPointShapePoint(rbp_n2,diagram,startPtScrnCoord);
            
            linePoints.add(s_pt);
            linePoints.add(s1_pt);
            linePoints.add(n1_pt);
            linePoints.add(n_pt);
            linePoints.add(n2_pt);
            
		}else if (bendList.size() < 2 ) {
			//there is no linepoints
		}
	
        // Fewer than two points still produces a shape, with an empty encoded point list and no
        // anchor computed.
        MIRShape pe = new MIRShape();
		classDiagram.addPresentationElement(pe);   
		pe.setShapeType((byte) shapeType);
		pe.setZ(z);

		for (Iterator i = edge.getStyles().iterator(); i.hasNext(); ) {
			Style s = (Style) i.next();
			importStyle(pe, s);
		}		

		pe.setLinePoints(Point2D.encodeLinePoints(linePoints));
		// The shape's position is the midpoint of the two end centres; source X 100 and
		// destination X 300 give 100 - (-200)/2 = 200.
		pe.setX(sourcePe.getX() - (sourcePe.getX() - destPe.getX())/2); 			
		pe.setY(sourcePe.getY() - (sourcePe.getY() - destPe.getY())/2); 			
		return pe;	  

	}
		
	// Converts a HiMetric value to pixels
	public static int getPixelValue(DataDiagram diagram, int HiMetricVal) {
		// The diagram argument does not affect the result; the value comes only from
		// HimetricToPixels.
		int decimalPixelValue = HimetricToPixels(HiMetricVal);	
		return (decimalPixelValue);		
	}

	private static Point2D convertBendPointShapePoint(RelativeBendpoint relBndPt, DataDiagram diagram, Point2D startPtScrnCoord) {

		// Places a bendpoint by adding its converted source offset to the anchor from
		// getSourcePoint; the target offsets are not used.
		int rbp_x = startPtScrnCoord.getX() + getPixelValue(diagram, relBndPt.getSourceX());
        int rbp_y = startPtScrnCoord.getY() + getPixelValue(diagram, relBndPt.getSourceY());
           
        return new Point2D(rbp_x, rbp_y);
	}

	public static Point2D convertBendPoint(RelativeBendpoint relBndPt, DataDiagram diagram, MIRProjection pe) {

		// Same as convertBendPointShapePoint but measured from the projection's centre instead of
		// a computed anchor.
		int rbp_x = pe.getX() + getPixelValue(diagram, relBndPt.getSourceX());
        int rbp_y = pe.getY() + getPixelValue(diagram, relBndPt.getSourceY());
           
        return new Point2D(rbp_x, rbp_y);
	}


	private static Point2D getSourcePoint(DataDiagram diagram, RelativeBendpoint rbp_s, RelativeBendpoint rbp_s1, RelativeBendpoint rbp_t1, RelativeBendpoint rbp_t,MIRPresentationElement sPe,MIRPresentationElement dPe) {
		
		// Returns the origin that every bendpoint's source offset is added to: first it finds
		// where the edge leaves the source shape, then moves the origin so the last point lands on
		// the destination's border. Starting values are the source centre plus the first point's
		// offset.
		int s_x = sPe.getX() + getPixelValue(diagram, rbp_s.getSourceX());
		int s_y = sPe.getY() +getPixelValue(diagram, rbp_s.getSourceY());
		int t_x = s_x;
		int t_y = s_y;
		
		// fix the source point if it is outside of border
		if(rbp_s.getSourceX() == rbp_s1.getSourceX() ) { //top or bottom side - new attachment coordinates
			// Equal X offsets in the first two points mean the edge leaves vertically, so Y snaps
			// to the bottom edge for a non-negative offset and the top edge otherwise; e.g. centre
			// Y 100, height 40, offset 0 gives 120.
			if(rbp_s.getSourceY() >= 0  ) s_y = sPe.getY() + (sPe.getHeight() / 2);
			else s_y = sPe.getY() - (sPe.getHeight() / 2);
		} else { //right or left attachment point
			// Otherwise the edge leaves sideways and X snaps to the right edge for a non-negative
			// offset or the left edge for a negative one.
			if(rbp_s.getSourceX() >= 0) s_x = sPe.getX() + (sPe.getWidth() / 2); //right
			else s_x = sPe.getX() - (sPe.getWidth() / 2); //left
		}
		
		// A point beyond the source's box is pulled back to the edge with a 5-pixel offset.
		if (s_x > sPe.getX() + (sPe.getWidth() / 2) ) s_x = (sPe.getX() + (sPe.getWidth() / 2)) -5;
		else if (s_x < sPe.getX() - (sPe.getWidth() / 2) )s_x = (sPe.getX() - (sPe.getWidth() / 2)) +5;
		
		if (s_y > sPe.getY() + (sPe.getHeight() / 2)) s_y = (sPe.getY() + (sPe.getHeight() / 2)) +5;
		else if (s_y < sPe.getY() - (sPe.getHeight() / 2)) s_y = (sPe.getY() - (sPe.getHeight() / 2)) +5;
		
		// Subtracting the first offset turns the attachment point into the origin, so converting
		// the first bendpoint later gives back exactly (s_x, s_y).
		t_x = s_x - getPixelValue(diagram, rbp_s.getSourceX());   
		t_y = s_y - getPixelValue(diagram, rbp_s.getSourceY());


// Fix the target point if it is outside of the border

		if(dPe.getShapeType() == 6) {		
			// polygon targets are not moved to a side
		} else {
			// For non-polygon targets, equal target X in the last two points shifts the origin
			// vertically so the last point's source offset reaches the destination's bottom edge
			// (non-negative target Y) or top edge; equal target Y does the same horizontally. Both
			// moves shift every point of the line.
			if(rbp_t.getTargetX() == rbp_t1.getTargetX()) {  //top or bottom side - new attachment coordinates
				if(rbp_t.getTargetY() >= 0 ) t_y += (dPe.getY() + (dPe.getHeight() / 2)) - (t_y + getPixelValue(diagram, rbp_t.getSourceY()));
				else t_y += (dPe.getY() - (dPe.getHeight() / 2)) - (t_y + getPixelValue(diagram, rbp_t.getSourceY()));
			} else if(rbp_t.getTargetY() == rbp_t1.getTargetY()) {  //left or right attachment point
				if(rbp_t.getTargetX() >= 0) t_x += (dPe.getX() + (dPe.getWidth() / 2)) - (t_x + getPixelValue(diagram, rbp_t.getSourceX())); //right
				else  t_x += (dPe.getX() - (dPe.getWidth() / 2)) - (t_x + getPixelValue(diagram, rbp_t.getSourceX())); //left
			}
		}

		// The last point is then kept within the destination's box, again with a 5-pixel offset
		// when it lies outside.
		if (t_x + getPixelValue(diagram, rbp_t.getSourceX()) > dPe.getX() + (dPe.getWidth() / 2) )
			t_x = ((dPe.getX() + (dPe.getWidth() / 2)) - getPixelValue(diagram, rbp_t.getSourceX())) -5;
		else if (t_x + getPixelValue(diagram, rbp_t.getSourceX()) < dPe.getX() - (dPe.getWidth() / 2)) 
			t_x = ((dPe.getX() - (dPe.getWidth() / 2)) - getPixelValue(diagram, rbp_t.getSourceX())) +5;
		
		if (t_y + getPixelValue(diagram, rbp_t.getSourceY()) > dPe.getY() + (dPe.getHeight() / 2))
			t_y = (dPe.getY() + (dPe.getHeight() / 2)) - getPixelValue(diagram, rbp_t.getSourceY()) +5;
		else if (t_y + getPixelValue(diagram, rbp_t.getSourceY()) <  dPe.getY() - (dPe.getHeight() / 2))
			t_y = (dPe.getY() - (dPe.getHeight() / 2)) - getPixelValue(diagram, rbp_t.getSourceY()) + 5;


		return new Point2D(t_x, t_y);		
	}


	protected static int getTextWidth(String text, MIRProjection projection, boolean forceBold)
	{
		// Passes the fixed value 96, the same factor HimetricToPixels multiplies by.
		return MIRGraphicsLib.getTextWidth(text, projection, forceBold, 96);
	}

	protected static int getFontHeightPixel(MIRProjection projection)
	{
		return MIRGraphicsLib.getFontHeightPixel(projection, 96);
	}

	private static String getDisplayName(MIRProjection pe, MIRFeature feature, byte defaultNameType)
	{
		// Builds the attribute label from its name plus optional parts chosen by display options;
		// each part added is preceded by a space.
		String displayName = Common.getName(feature, defaultNameType); 
		
		Boolean showDatatype = pe.hasDisplayOption(1048576);
		Boolean showOptional = pe.hasDisplayOption(4194304);
		Boolean showFK = pe.hasDisplayOption(8388608);
		Boolean showAlternateKeys = pe.hasDisplayOption(33554432);
		// Example: with both data type and optional options set on a matching feature the result
		// reads "name: TYPE OPT", where OPT comes from Common.getOptional; the colon is added
		// whenever either option is set.
		if (showDatatype || showOptional ) {		
			displayName += ":";
			if (showDatatype) {
				//display nativeType...
				MIRType type = feature.getType();
				displayName += " " + type.getNativeDataType();
			}
			if (showOptional && feature.isInstanceOf((short) 99) ) {
				displayName += " " + Common.getOptional(feature);     
			}
		}
		if (showFK && Common.isFk(feature) ) {
			displayName += " " + Common.getFkIndicator(pe, feature);
		}
		if (showAlternateKeys && Common.isAk(feature) ) {
			displayName += " " + Common.getAkIndicator(pe, feature);
		}
		return displayName;
	}


	public static int computeClassifierHeight(MIRProjection pe, byte defaultNameType)
	{
		// Returns 0 unless the subject's element type is 13 or 25; a projection without a subject
		// throws here. The height starts with one font line for the name.
		MIRModelObject mo = pe.getSubjectModelObject();
		if (mo.getElementType() != 13  && mo.getElementType() != 25 )
			return 0;
		
		MIRClassifier classifier = (MIRClassifier) pe.getSubjectModelObject();
		
		//Default sizes
		int defaultSize = getFontHeightPixel(pe);
		// Example: font height 16 and line size 1 give padding 16/4 + 1 = 5, so each compartment
		// adds 10 pixels.
		int classNameTopPadding = defaultSize / 4 + pe.getLineSize();
		
		int heightSum = defaultSize;
		
		if (pe.hasDisplayOption(28)) {
			Boolean pkExists = false;
			Boolean fkOralkExists = false;
			Iterator i = classifier.getFeatureIterator();
			while (i.hasNext()) {
				MIRFeature feature = (MIRFeature) i.next();
				
				// The same feature filter appears in computeClassifierWidth; changing one without
				// the other makes height and width count different features.
				if(pe.hasDisplayOption(16) || ((pe.hasDisplayOption(8) && 
						(Common.isPk(feature)||Common.isAk(feature)||Common.isFk(feature)))|| (pe.hasDisplayOption(4) && Common.isPk(feature)))) {
					pkExists = pkExists || Common.isPk(feature);
					fkOralkExists = fkOralkExists || !Common.isPk(feature);
	                heightSum = heightSum + getFontHeightPixel(pe);  // attribute height
				}
			}
			
			// An empty compartment still gets one blank line of height, so a classifier with no
			// key features does not collapse that compartment.
			if (pe.hasDisplayOption(4)) {
				if (!pkExists) heightSum = heightSum + getFontHeightPixel(pe);
				heightSum = heightSum + (2 * classNameTopPadding);
			}		
			
			if (pe.hasDisplayOption(24)) {
				if (!fkOralkExists) heightSum = heightSum + getFontHeightPixel(pe);
				heightSum = heightSum + (2 * classNameTopPadding);
			}

		} else if (pe.hasDisplayOption(2)) {
			StringTokenizer st = null;
			// Uses the description unless defaultNameType is 2 and a comment exists; e.g. 3 lines
			// at font 16 with padding 5 give 16 + 48 + 10 = 74.
			if (defaultNameType != 2 || classifier.getComment().isEmpty())
				st = new StringTokenizer(classifier.getDescription().trim(), "\r\n"); 
			else
				st = new StringTokenizer(classifier.getComment().trim(), "\r\n"); 
			
			heightSum = heightSum + getFontHeightPixel(pe) * st.countTokens() + (2 * classNameTopPadding);   // + size of lines of text
		} else {	
			heightSum = heightSum + (2 * classNameTopPadding);
		}

		return heightSum;	
	}
	
	
	public static int computeClassifierWidth(MIRProjection pe, byte defaultNameType)
	{
		// Returns 0 for the same element types as computeClassifierHeight; otherwise the widest of
		// the name, shown features or description lines wins.
		MIRModelObject mo = pe.getSubjectModelObject();
		if (mo.getElementType() != 13  && mo.getElementType() != 25 )
			return 0;
			
		MIRClassifier classifier = (MIRClassifier) mo;
		String className = Common.getName(classifier, defaultNameType);
		
		//Default sizes
		int classNameHorzPadding = getFontHeightPixel(pe) / 3 + pe.getLineSize();
		// Example: font height 18 and line size 0 give padding 6, so the name width plus 6 is the
		// starting minimum.
		int defaultSize = getTextWidth(className, pe, false) + classNameHorzPadding;
		
		int maxWidth = defaultSize; 
		
		if (pe.hasDisplayOption(28)) {
			Iterator i = classifier.getFeatureIterator();
			while (i.hasNext()) {
				MIRFeature feature = (MIRFeature) i.next();
				if(pe.hasDisplayOption(16) || ((pe.hasDisplayOption(8) && 
						(Common.isPk(feature)||Common.isAk(feature)||Common.isFk(feature)))|| (pe.hasDisplayOption(4) && Common.isPk(feature)))) {
					String featureName = getDisplayName(pe, feature, defaultNameType);
					// Features are measured in bold with padding on both sides, against the name's
					// single padding.
					int width = 2*classNameHorzPadding + getTextWidth(featureName, pe, true);   // attribute width + padding
					maxWidth = Common.max(maxWidth, width);
				}
			}
		} else if (pe.hasDisplayOption(2)) {
			StringTokenizer st = null;
			if (defaultNameType != 2 || classifier.getComment().isEmpty())
				st = new StringTokenizer(classifier.getDescription().trim(), "\r\n"); 
			else
				st = new StringTokenizer(classifier.getComment().trim(), "\r\n"); 
			while (st.hasMoreTokens()) {
				String descriptionLine = st.nextToken();
				
				int width = getTextWidth(descriptionLine, pe, true) + (2 * classNameHorzPadding);   // line width + padding
				maxWidth = Common.max(maxWidth, width);
		    }
		}	
		
		return maxWidth;
	}
		
	public static int HimetricToPixels(int val) {
		// Treats val as hundredths of a millimetre, converts to inches and multiplies by 96 pixels
		// per inch, truncating toward zero; 2540 gives 96 and 2645 gives 99.
		return (int) (0.01F * val / 25.4F * 96);
	}
	
	
	public static void setWidth(Bounds b, DataDiagram diagram, MIRProjection pe, byte defaultNameType)
	{
		// A bounds width of -1 switches the projection to auto-size and uses the computed
		// classifier width, which is already in pixels; any other value is converted from
		// HiMetric.
		int width = 0;
		if (b.getWidth() == -1) {
			width = computeClassifierWidth(pe, defaultNameType);
			pe.setAutoSize(true);
		}	else
			width = getPixelValue(diagram, b.getWidth());
	
		// Rounded down to even so the centre computed from half the width stays whole.
		int lhWidth = (width / 2) * 2;
		pe.setWidth(lhWidth);	

	}

	public static void setHeight(Bounds b, DataDiagram diagram, MIRProjection pe, byte defaultNameType)
	{
		// Mirrors setWidth for height, using computeClassifierHeight when the bounds hold -1.
		int height = 0;
		if (b.getHeight() == -1) {
			height = computeClassifierHeight(pe, defaultNameType);
			pe.setAutoSize(true);
		}	else
			height = getPixelValue(diagram, b.getHeight());
	
		int lhHeight = (height / 2) * 2; 		
		pe.setHeight(lhHeight);	

	}
	
	
	// Check compartment visibility
	
	public static boolean isVisibleCompartment(View diagObj, String str) {
		// Returns the visibility of the first child view whose type equals str; children that are
		// null or not views are skipped, and no match gives false.
		boolean result = false;
		
        Iterator it = diagObj.getChildren().iterator();
    	while (it.hasNext()) {
    		Object o = it.next();
        	if (o != null) {
	        	if (o instanceof View) {
	        		View view = (View) o;
	        		if (view.getType().equals(str)) 
	        				return view.isVisible();
        		}					
			}
    	}
		return result;
	}


	public static boolean isVisibleAttributeCompartment(Node diagObj, String str) {
		boolean result = false;
		
        // Reads the flag named by str from the first DataAttributeStyle found; an unrecognised str
        // keeps looking through later styles and ends with false.
        Iterator it = diagObj.getStyles().iterator();
        while (it.hasNext()) {
       		Object o = it.next();
        	if (o != null) {
        		if (o instanceof DataAttributeStyle) {
        			DataAttributeStyle style = (DataAttributeStyle) o;
        			
        			if (str.equals("showDataType")) 
        				return style.isShowDataType();
        			else if (str.equals("showNullable"))
        				return style.isShowNullable();
        			else if (str.equals("showForeignKey"))
        				return style.isShowForeignKey();
        		}						        		
        	}
        }
		return result;
	}

	
	/* Import Styles */
	
	public static void importStyle(MIRPresentationElement pe, Style style) {

		// Checks are independent, so a style implementing several interfaces applies font, then
		// line, then fill.
		if (style instanceof FontStyle)
			importFontStyle(pe, (FontStyle) style);  
		if (style instanceof LineStyle)
			importLineStyle(pe, (LineStyle) style);
		if (style instanceof FillStyle)
			importFillStyle(pe, (FillStyle) style);

	}
	
	public static void importFontStyle(MIRPresentationElement pe, FontStyle fontStyle) {
		
		// Copies every font attribute, overwriting any values set by an earlier style on the same
		// element.
		pe.setFontColor(fontStyle.getFontColor());
		pe.setFontSize(fontStyle.getFontHeight());
		pe.setFontName(fontStyle.getFontName());
		pe.setBold(fontStyle.isBold());
		pe.setItalic(fontStyle.isItalic());
		pe.setStrike(fontStyle.isStrikeThrough());
		pe.setUnderline(fontStyle.isUnderline());

	}
		
		
	public static void importFillStyle(MIRPresentationElement pe, FillStyle fillStyle) {
		
		// Only the fill colour is copied; other fill properties are not carried over.
		pe.setBackgroundColor(fillStyle.getFillColor());

	}
	
	public static void importLineStyle(MIRPresentationElement pe, LineStyle lineStyle) {
		
		// Only the line colour is copied; line width is not set here.
		pe.setLineColor(lineStyle.getLineColor());

	}
	
	public static boolean showGeneralizationDiscriminator(DataDiagram diagram){
		// The diagram's relationship style is not honoured; the discriminator is always off.
		boolean show = false;
		
        Iterator it = diagram.getStyles().iterator();
        while (it.hasNext()) {
        	if (it.next() instanceof DataDiagramRelationshipStyle)
        		break;
        }
		
		return (show);
	}
 
	
} // class
