/*
 * Shared helpers that move metadata between MIR models and EMF data-model resources (logical, DB2,
 * Oracle, notation and SQL schema packages). They register the EMF packages, then create, load and
 * save XML resources. They carry notes, user-defined properties, author and description across as
 * EAnnotation details. addAnnotation supplies a get-or-create annotation per source string, so
 * repeated calls share one annotation. Diagrams are attached as annotation contents, and XMI IDs
 * are assigned to object trees before the trees become resource roots. The remaining methods test
 * MIR attributes for keys and nullability and format names and labels from them.
 */
package MITI.bridges.ibm.models.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStructuralFeature;

import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.impl.DatanotationPackageImpl;
import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;
import com.ibm.db.models.logical.impl.LogicalDataModelPackageImpl;
import com.ibm.db.models.oracle.impl.OracleModelPackageImpl;
import com.ibm.xtools.notation.impl.NotationPackageImpl;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.wst.rdb.internal.models.sql.schema.SQLObject;
import org.eclipse.wst.rdb.internal.models.sql.schema.impl.SQLSchemaPackageImpl;

public class Common {	
	
	/**
	 * These are used as annotation source strings. attachDiagramToSQLObject picks
	 * OVERVIEWDIAGRAM_URI or DIAGRAM_URI, so all diagrams of one kind attached to an object share
	 * one annotation.
	 */
	public static final String DIAGRAM_URI = "diagram";
	public static final String OVERVIEWDIAGRAM_URI = "overviewDiagram";
	public static final String DATABASEOVERVIEWDIAGRAM_URI = "DatabaseLevelOverviewDiagram";
	
	/**
	 * All notes and user-defined property values are written as details of the one annotation with
	 * this source, and importUDPs reads them back from it.
	 */
	private static final String UDP_SOURCE = "UDP";
	
	/**
	 * A model's author and description are each stored as one detail under their own annotation
	 * source. exportModelProperties writes these source/key pairs and importModelProperties reads
	 * them.
	 */
	public static final String DATABASE_AUTHOR_EANNOTATION_SOURCE = "DATABASE_AUTHOR_EANNOTATION";
	public static final String DATABASE_AUTHOR_EANNOTATION_NAME_KEY = "DATABASE_AUTHOR_EANNOTATION_NAME";
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_SOURCE = "DATABASE_DOCUMENTATION_EANNOTATION";
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY = "DATABASE_DOCUMENTATION_EANNOTATION_CONTENT";
	
	public static final int DPI = 96;
	
	public static final String RDA_SHAPE_CYLINDER = "cylinder";
	public static final String RDA_SHAPE_HEXAGON = "hexagon";
	public static final String RDA_SHAPE_LINE = "line";
	public static final String RDA_SHAPE_NOTE = "Note";
	public static final String RDA_SHAPE_NOTE_ATTACHMENT = "NoteAttachment";
	public static final String RDA_SHAPE_OCTAGON = "octagon";
	public static final String RDA_SHAPE_OVAL = "oval";
	public static final String RDA_SHAPE_PENTAGON = "pentagon";
	public static final String RDA_SHAPE_RECTANGLE = "rectangle";
	public static final String RDA_SHAPE_RECTANGLE3D = "rectangle3D";
	public static final String RDA_SHAPE_ROUND_RECTANGLE = "roundRectangle";
	public static final String RDA_SHAPE_SHADOW_RECTANGLE = "shadowRectangle";
	public static final String RDA_SHAPE_TEXT = "Text";
	public static final String RDA_SHAPE_TRIANGLE = "triangle";
	public static final String RDA_SHAPE_DIAMOND = "diamond";
	
	/**
	 * This property key is read from the .references file in getDomainModelStrings; its value is a
	 * ';'-separated list.
	 */
	public static final String DOMAIN_REFERENCES_KEY = "com.ibm.datatools.logical.ui.properties.project:domain_references_key";
	
	/**
	 * Calls init on each generated EMF package, which registers it in EMF's global package
	 * registry. Run this before loading, so the namespaces in a file resolve to these packages.
	 */
	public static void initAPI() {
		LogicalDataModelPackageImpl.init();
		DatanotationPackageImpl.init();
		NotationPackageImpl.init();
		SQLSchemaPackageImpl.init();
		DB2ModelPackageImpl.init();
		OracleModelPackageImpl.init();
	}
	
	/**
	 * Builds a MitiResource for the URI without loading it; loadResource does the load.
	 */
	public static XMLResource	createResource(URI aURI) {
		Resource aNewResource = null;
		
		aNewResource = new MitiResource(aURI);
		return (XMLResource) aNewResource;
	}
	
	public static ResourceSet createResourceSet() {
		return new ResourceSetImpl();
	}
	
	/**
	 * Loads one file as its own resource. On an IOException it throws a MIRException when isThrow
	 * is true; otherwise it logs the error and returns null.
	 */
	public static XMLResource loadResource(URI aUri, ResourceSet aResourceSet, boolean isThrow) throws MIRException {
		XMLResource aResource = null;

		try {
			aResource = Common.createResource(aUri);

			Map<String,Object> options = new HashMap<>();
			// With this option, unknown XML elements and attributes are recorded on the resource
			// instead of making the load fail.
			options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			aResource.load(options);
			
			// The resource is added only after the load succeeds, so a file that fails to load
			// never enters the set.
			aResourceSet.getResources().add(aResource);
		}
		catch (IOException aDetail) {
			String aFilename = aResource.getURI().toFileString();

			if (isThrow)
				throw new MIRException(MBC_RDA.ERR_EXCEPTION_OPENING_FILE.getMessage(aFilename),aDetail);

			MBC_RDA.ERR_EXCEPTION_OPENING_FILE.log(aDetail, aFilename);					
						// continue as if no file...
			aResource = null;
		}
		return aResource;
	}
	
	/**
	 * Returns the root object based on resource's contents
	 * 
	 * @return the first EObject contained inside of the contents
	 *         of this resource; or <code>null</code> if the resource
	 *         is not loaded or is empty.
	 */
	public static EObject getRootObject(XMLResource aResource) {
		EList<EObject> contents = aResource.getContents();
		EObject aRootObject;
		if (contents.size() >= 1) {
			aRootObject = contents.get(0);
		}
		else {
			aRootObject = null;
		}
		return aRootObject;
	}
	
	/**
	 * Writes with an XML declaration and UTF-8 encoding. It returns true on success and turns any
	 * IOException into a MIRException naming the file, so false is never returned.
	 */
	public static boolean saveResource(XMLResource aResource) throws MIRException {
        Map<String, Object> saveOptions = new HashMap<String, Object>();
        saveOptions.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
        saveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8"); 
        
        try {
        	aResource.save(saveOptions);
		}
		catch (IOException aDetail) {
			String aFilename = aResource.getURI().toFileString();
			throw new MIRException(MBC_RDA.ERR_EXCEPTION_SAVING_FILE.getMessage(aFilename),aDetail);					
		}
		return true;
	}
		
	/**
	 * Returns the first argument that is neither null nor empty, or an empty string when none is;
	 * e.g. (null, "", "A", "B") gives "A".
	 */
	public static String getPreferredString(final String ... strings) {
		String aResult = "";
		for (int aPos=0; aPos<strings.length; aPos++) {
			String aString = strings[aPos];
			if (aString!=null && aString.length()>0) {
				aResult = aString;
				break;
			}
		}
		return aResult;
	}
		
	/**
	 * Get-or-create: returns the element's annotation with this source, or creates, attaches and
	 * returns a new one. Callers can therefore add details repeatedly without making duplicate
	 * annotations.
	 */
	public static EAnnotation addAnnotation(EModelElement element, String source) {
		EAnnotation eAnnotation = element.getEAnnotation(source);
		
		if (eAnnotation==null) {
			eAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
			eAnnotation.setSource(source);
			element.getEAnnotations().add(eAnnotation);
		}
		return eAnnotation;
	}
	
	private static void addUDPAnnotation(EModelElement element, String name, String value) {
		EAnnotation annotation = addAnnotation(element, UDP_SOURCE);
		// put replaces an earlier value under the same name, so the last write for a key wins.
		annotation.getDetails().put(name, value);
	}
	
	/**
	 * Writes each note's value under the key Note plus its position; e.g. a note at position 3
	 * becomes detail Note3 of the UDP annotation.
	 */
	public static void exportNotes(SQLObject dest, MIRModelObject src) {
		Iterator<MIRNote> aNoteIt = src.getNoteIterator();
		while(aNoteIt.hasNext()) {
			MIRNote aNote = aNoteIt.next(); // Notes 
			addUDPAnnotation(dest, "Note" + aNote.getPosition(), aNote.getValue());
		}		
	}
	
	/**
	 * Scans the element's annotations, copying the author detail into the model's author and the
	 * documentation detail into its description. Annotations with any other source are ignored.
	 */
	public static void importModelProperties(SQLObject src, MIRModel dest) {
		Iterator<? extends EObject> it = src.getEAnnotations().iterator();
		
		while (it.hasNext()) {
			EObject eObject = it.next();
			if(null == eObject) continue;
			
			if (EAnnotation.class.isInstance(eObject)) {
				EAnnotation aEObject = (EAnnotation) eObject;				
				
				if(null == aEObject.getDetails()) continue;
				
				if (aEObject.getSource().equals(DATABASE_AUTHOR_EANNOTATION_SOURCE)) { 
					dest.setAuthor(aEObject.getDetails().get(DATABASE_AUTHOR_EANNOTATION_NAME_KEY).toString());
					continue;
				}
				
				if (aEObject.getSource().equals(DATABASE_DOCUMENTATION_EANNOTATION_SOURCE)) {  
					dest.setDescription(aEObject.getDetails().get(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY).toString());
				}
			}
		}
	}

	/**
	 * Creates the author and documentation annotations only for non-empty values, so an empty
	 * author or description leaves no annotation behind.
	 */
	public static void exportModelProperties(SQLObject dest, MIRModel src) {
		String imprtant_aspect = src.getAuthor();
		if(!imprtant_aspect.isEmpty()) {
			addAnnotation(dest, DATABASE_AUTHOR_EANNOTATION_SOURCE).getDetails().put(DATABASE_AUTHOR_EANNOTATION_NAME_KEY, imprtant_aspect);
		}		
		imprtant_aspect = src.getDescription();
		if(!imprtant_aspect.isEmpty()) {
			addAnnotation(dest, DATABASE_DOCUMENTATION_EANNOTATION_SOURCE).getDetails().put(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY, imprtant_aspect);			
		}				
	}
	
	/**
	 * A property type is exported only when its usage is USER and its design level does not belong
	 * to the other kind of model. Design levels other than 1 and 2 pass for both logical and
	 * physical models.
	 */
	private static boolean canExportPropertyType(final MIRPropertyType aPropertyType, final boolean isLogical) {
		
		if (!aPropertyType.getUsage().equals("USER")) {
			// UDP Defined as Reserved
			return false;
		}
		
		if (isLogical && aPropertyType.getDesignLevel()==2) {
			// UDP has been defined for a physical level,
			// We exclude these UDP's for the logical model
			return false;
		}
		
		if (!isLogical && aPropertyType.getDesignLevel()==1) {
			// UDP has been defined for a logical level,
			// We exclude these UDP's for the physical model
			return false;
		}
		return true;
	}

	// "UDP" extended attributes ...
	public static void importUDPs(final MIRModelObject aModelObject, final EModelElement aDestElement, final MIRModel aModel) {
		// Works in reverse of exportUDPs: each detail of the UDP annotation becomes a property
		// value on aModelObject. The property type is fetched by name for the object's element
		// type, as a USER property with SQL_VARCHAR as its type. Entries with an empty name are
		// skipped, and with no UDP annotation nothing happens.
		EAnnotation udp_anons = aDestElement.getEAnnotation(UDP_SOURCE);
		if (udp_anons!=null) {
			EMap<String, String> udp_map = udp_anons.getDetails();
			
			for (Iterator<Map.Entry<String, String>> iter = udp_map.iterator(); iter.hasNext(); ) {
			    Map.Entry<String, String> udp_entry = iter.next();

			    String udp_name = udp_entry.getKey();
				if (udp_name.isEmpty()) continue;

			    String udp_value = udp_entry.getValue();

				MIRPropertyType udp_definition = MIRUdpLib.fetchPropertyType(aModel, aModelObject.getElementType(), udp_name, (byte) 0, "USER", "", "SQL_VARCHAR", true);

				MIRUdpLib.setPropertyValue(udp_definition, udp_value, aModelObject);
			}
		}		
	}

	public static void exportUDPs(EModelElement aDestEntity, MIRModelObject aModelObject, final boolean aIsLogical) {
		// Sorts the object's property values by their property type's position and filters them
		// with canExportPropertyType. Each remaining value is written under its unique UDP name,
		// so the details appear in position order.
		SortedSet<MIRPropertyValue> prop_val_set = new TreeSet<MIRPropertyValue>(					
					new Comparator<MIRPropertyValue>() {
						@Override 
						public int compare(final MIRPropertyValue o1,final MIRPropertyValue o2) {
							short i1 = o1.getPropertyType().getPosition();
							short i2 = o2.getPropertyType().getPosition();
							
							// Returning -1 for equal positions means the comparator never reports
							// two values as equal, so the TreeSet keeps every value, including
							// values that share a position.
							if (i1 == i2)
								return -1;
							
							return (i1 < i2) ? -1 : (i1 > i2) ? 1 : 0;
						}
					});
		
		prop_val_set.addAll(aModelObject.getPropertyValues());
		
		for (MIRPropertyValue aPropVal : prop_val_set) {
			final MIRPropertyType aPropertyType = aPropVal.getPropertyType();
			
			if (!canExportPropertyType(aPropertyType, aIsLogical)) {
				// Ignore this UDP
				continue;
			}
			
			addUDPAnnotation(aDestEntity, MIRUdpLib.getUniqueUdpName(aPropertyType), aPropVal.getValue());
		}
	}
	
	/**
	 * Adds the diagram to the contents of the object's diagram or overview-diagram annotation,
	 * which makes that annotation the diagram's container. Repeated calls with the same flag add
	 * to the same annotation.
	 */
	public static EAnnotation attachDiagramToSQLObject(final DataDiagram aDiagram, final SQLObject aDestSqlObject, final boolean aIsOverViewDiagram) {
		EAnnotation eAnnotation = addAnnotation(aDestSqlObject, (aIsOverViewDiagram)? OVERVIEWDIAGRAM_URI : DIAGRAM_URI);
		eAnnotation.getContents().add(aDiagram);
		return eAnnotation;
	}

	/**
	 * Gives the object and every object it contains, at any depth, a generated UUID as its XMI ID,
	 * keeping any ID already set.
	 */
	public static void generateXMIIDRecursive(final XMLResource aResource, final EObject aEObject) {
		generateXMIID(aResource, aEObject);
		TreeIterator<EObject> it = aEObject.eAllContents();
		while(it.hasNext()) {
			generateXMIID (aResource, it.next());
		}
	}

	public static void generateXMIID(final XMLResource aResource, final EObject aEObject)  {
		if (aResource.getID(aEObject)==null)
			aResource.setID(aEObject, EcoreUtil.generateUUID());
	}
	
	public static void attachFileContent(final XMLResource aResource, final EObject aEObject) {
		// IDs are assigned before the object becomes a root of the resource's contents.
		generateXMIIDRecursive(aResource, aEObject);
		aResource.getContents().add(aEObject);
	}
  
	public static String getXMIID(final XMLResource aResource, final EObject aEObject) {  
		return aResource.getID(aEObject);
	}
	
	// Extract domain model URIs 
	//
	public static List<String> getDomainModelStrings(File rootDir) {
		// Reads the domain references key from the .references file in rootDir. If the file cannot
		// be read, a warning is logged and the list comes back empty; a missing key also gives an
		// empty list.
		String domain_references = null;
		File aDomain_references_file =  new File(rootDir, ".references");
		try {		
			domain_references = MIRBridgeLib.loadProperties(aDomain_references_file).getProperty(DOMAIN_REFERENCES_KEY.toString());
		} catch (IOException e) {
			MBC_RDA.WRN_CANNOT_READ_REFERENCES_FILE.log(e, aDomain_references_file.getAbsolutePath());
		}
		LinkedList<String> result = new LinkedList<>();
		if(domain_references != null) {
			// Entries are separated by ';', the last one with or without its own: "a;b;c" gives
			// [a, b, c] and "a;b;" gives [a, b]; a ';' at position 0 ends the scan.
			for(int delimiter_pos = -1; (delimiter_pos = domain_references.indexOf(";")) > 0; domain_references = domain_references.substring(delimiter_pos + 1)) {
				result.add(domain_references.substring(0, delimiter_pos));
			}			
			// After the loop the remainder is kept only if it is non-empty and free of ';'. For
			// example, "a;;b" stops at the leading ';' of ";b" and yields only [a].
			if(domain_references.length() > 0 && domain_references.indexOf(";") < 0) {
				result.add(domain_references);
			}
		}
		return result;
	}
    
	// For Entities
	// 
	public static Boolean isAk(MIRFeature aAttribute) {
	  // Only features of element type 14 are cast to MIRAttribute and scanned; any other feature
	  // is reported as false. The result is true when one of its keys has element type 21 and a
	  // null getPrimaryOfClass.
	  if(aAttribute.getElementType() != 14) return false;

	  for(Iterator<MIRKey> keys_it = ((MIRAttribute)aAttribute).getKeyIterator();keys_it.hasNext();) {
		  MIRKey akey = keys_it.next();
		  if((akey.getElementType() == 21) && (((MIRCandidateKey)akey).getPrimaryOfClass() == null)) return true;
	  }
	  return false;		
	}

	public static Boolean isFk(MIRFeature aAttribute) {
		// True when any key of an element-type-14 attribute has element type 22.
		if(aAttribute.getElementType() != 14) return false;
		
		for(Iterator<MIRKey> keys_it = ((MIRAttribute)aAttribute).getKeyIterator();keys_it.hasNext();) {
			MIRKey akey = keys_it.next();
			if(akey.getElementType() == 22) return true;
		}
		return false;		
	}

	public static Boolean isPk(MIRFeature aAttribute) {
		// Mirror of isAk: a type-21 key counts here only when getPrimaryOfClass is set, so one key
		// never makes an attribute both AK and PK.
		if(aAttribute.getElementType() != 14) return false;
		
		for(Iterator<MIRKey> keys_it = ((MIRAttribute)aAttribute).getKeyIterator();keys_it.hasNext();) {
			MIRKey akey = keys_it.next();
			if((akey.getElementType() == 21) && (((MIRCandidateKey)akey).getPrimaryOfClass() != null)) return true;
		}
		return false;		
	}
	
	public static String getFkIndicator(MIRProjection aProjection, MIRFeature aAttribute) {
		// Applies the same test as isFk but returns the label [FK] or an empty string, ready to
		// append to a displayed name.
		if(aAttribute.getElementType() != 14) {
			return "";
		}
		for(Iterator<MIRKey> keys_it = ((MIRAttribute)aAttribute).getKeyIterator();keys_it.hasNext();) {
			MIRKey akey = keys_it.next();
			if(akey.getElementType() == 22) return "[FK]";
		}
		return "";
	}
	
	public static String getAkIndicator(MIRProjection aProjection, MIRFeature aAttribute) {
		// Label form of isAk: returns [AK] on the same condition, otherwise an empty string.
		if(aAttribute.getElementType() != 14) return "";
		
		for(Iterator<MIRKey> keys_it = ((MIRAttribute)aAttribute).getKeyIterator();keys_it.hasNext();) {
			MIRKey akey = keys_it.next();
			if((akey.getElementType() == 21) && (((MIRCandidateKey)akey).getPrimaryOfClass() == null)) return "[AK]";
		}
		return "";		
	}

	public static String getOptional(MIRFeature aAttribute) {
		// Returns NOT NULL only for features that are instances of type 99 and not optional; every
		// other feature, including ones of other types, reports NULL.
		return (aAttribute.isInstanceOf((short) 99) && ((MIRStructuralFeature)aAttribute).getOptional()==false)? "NOT NULL" : "NULL"; 
	}

	public static int max(int i, int j) {
		return (i<j)?j:i;
	}

	public static String getName(MIRModelObject aModelObject, byte aFlag) {
		// A flag value of 2 selects the physical name from MIRBridgeLib; any other value uses the
		// plain model name.
		return (aFlag==2)? MIRBridgeLib.getPhysicalName(aModelObject) : aModelObject.getName();
	}
}
