/*
 * Static helpers move data between MIR repository objects and EMF/XMI resources of RDA models, in
 * both directions. A caller registers the model packages with initAPI, then either loads a file
 * into a resource set with loadResource and reads from its first root, or builds a tree, gives it
 * XMI IDs, attaches it with attachFileContent and writes it with saveResource. Author,
 * description, notes, property values and diagrams are stored as EAnnotations on model elements.
 * The annotations are fetched or created through addAnnotation, so repeated exports reuse one
 * annotation per source. The remaining methods read a project's domain references and derive key
 * indicators, nullability text and names from MIR features for display.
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
import com.ibm.db.models.informix.impl.InformixModelPackageImpl;
import com.ibm.db.models.logical.impl.LogicalDataModelPackageImpl;
import com.ibm.db.models.oracle.impl.OracleModelPackageImpl;
import com.ibm.db.models.sqlserver.impl.SQLServerModelPackageImpl;
import com.ibm.db.models.teradata.impl.TeradataModelPackageImpl;

import java.io.File;
import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.impl.SQLSchemaPackageImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.gmf.runtime.notation.impl.NotationPackageImpl;

public class Common {
	/**
	 * Annotation sources under which attachDiagramToSQLObject stores a diagram, chosen by its
	 * overviewDiagram flag.
	 */
	public static final String DIAGRAM_URI = "diagram";
	public static final String OVERVIEWDIAGRAM_URI = "overviewDiagram";
	public static final String DATABASEOVERVIEWDIAGRAM_URI = "DatabaseLevelOverviewDiagram";
	/**
	 * Source of the annotation whose details hold the name/value pairs written by exportNotes and
	 * exportUDPs and read back by importUDPs.
	 */
	private static final String UDP_SOURCE = "UDP";
	public static final String DATABASE_AUTHOR_EANNOTATION_SOURCE = "DATABASE_AUTHOR_EANNOTATION";
	public static final String DATABASE_AUTHOR_EANNOTATION_NAME_KEY = "DATABASE_AUTHOR_EANNOTATION_NAME";
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_SOURCE = "DATABASE_DOCUMENTATION_EANNOTATION";
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY = "DATABASE_DOCUMENTATION_EANNOTATION_CONTENT";
	public static final int DPI = 96;

	// Shape types of RDA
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
	 * Property key read from the project's ".references" file by getDomainModelStrings.
	 */
	public final static String DOMAIN_REFERENCES_KEY = "com.ibm.datatools.logical.ui.properties.project:domain_references_key";

	/**
	 * Call this before loadResource so that the RDA element types in a file can be resolved
	 * against registered packages.
	 */
	public static void initAPI() {
		// register the EMF packages of the RDA models
		LogicalDataModelPackageImpl.init();
		DatanotationPackageImpl.init();
		NotationPackageImpl.init();
		SQLSchemaPackageImpl.init();
		DB2ModelPackageImpl.init();
		OracleModelPackageImpl.init();
		TeradataModelPackageImpl.init();
		InformixModelPackageImpl.init();
		SQLServerModelPackageImpl.init();
	}

	/**
	 * Each call builds a new XMI factory, so every resource is a standalone XMI resource for the
	 * given URI, not yet loaded or added to any resource set.
	 */
	public static XMLResource createResource(URI uri) {
		XMLResource resource = null;

		XMIResourceFactoryImpl rf = new XMIResourceFactoryImpl();
		resource = (XMLResource) rf.createResource(uri);
		return resource;
	}

	public static ResourceSet createResourceSet() {
		ResourceSet rset = new ResourceSetImpl();

		return rset;
	}

	/**
	 * The resource joins the resource set only after a successful load. On an IOException it
	 * either throws a MIRException naming the file, or logs the same message and returns null,
	 * depending on assertOnError.
	 */
	public static XMLResource loadResource(URI uri, ResourceSet rset,
			boolean assertOnError) throws MIRException {
		XMLResource resource = null;
		try {
			resource = createResource(uri);

			Map<String, Object> options = new HashMap<String, Object>();
			// Tells EMF to record features it does not recognize instead of failing on them.
			options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE,
					Boolean.TRUE);

			// load the model
			resource.load(options);

			rset.getResources().add(resource);

		} catch (IOException e) {
			String messageParam = resource.getURI().toFileString();
			if (assertOnError) {
				MIRException mirex = new MIRException(
						MBC_RDA.ERR_EXCEPTION_OPENING_FILE
								.getMessage(new Object[] { messageParam }), e);
				throw mirex;
			} else {
				MBC_RDA.ERR_EXCEPTION_OPENING_FILE.log(e,
						new Object[] { messageParam });
				return null;
			}
		}
		return resource;
	}

	/**
	 * Only the first top-level object is returned, and null is returned when the resource has no
	 * contents.
	 */
	public static EObject getRootObject(XMLResource xmlResource) {
		EList<EObject> rootList = xmlResource.getContents();
		EObject eRoot = null;
		if (rootList.size() >= 1) {
			eRoot = rootList.get(0);
		}
		return eRoot;
	}

	/**
	 * Writes an XML declaration with UTF-8 encoding. It returns true on success and throws a
	 * MIRException on an IOException, so it never returns false.
	 */
	public static boolean saveResource(XMLResource xmlResource)
			throws MIRException {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");
		try {
			xmlResource.save(options);
			return true;
		} catch (IOException e) {
			String messageParam = xmlResource.getURI().toFileString();
			MIRException mirex = new MIRException(
					MBC_RDA.ERR_EXCEPTION_SAVING_FILE
							.getMessage(new Object[] { messageParam }), e);
			throw mirex;
		}
	}

	/**
	 * Returns the first argument that is neither null nor empty. For example, ("", null, "x", "y")
	 * gives "x", and if no argument qualifies the result is "".
	 */
	public static String getPreferredString(String... args) {
		for (int i=0; i<args.length; ++i) {
			String candidate = args[i];
			if (candidate!=null && candidate.length()>0)
				return candidate;
		}
		return "";
	}

	/**
	 * Works as get-or-create: a second call with the same source returns the annotation already
	 * present, so details from repeated calls collect in one annotation.
	 */
	public static EAnnotation addAnnotation(EModelElement modelElement,
			String source) {
		EAnnotation annotation = modelElement.getEAnnotation(source);
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource(source);
			modelElement.getEAnnotations().add(annotation);
		}
		return annotation;
	}

	/**
	 * Putting a name that already exists replaces its earlier value in the details.
	 */
	private static void addUDPAnnotation(EModelElement modelElement,
			String name, String value) {
		EAnnotation annotation = addAnnotation(modelElement, UDP_SOURCE);
		annotation.getDetails().put(name, value);
	}

	/**
	 * Each note becomes a detail named "Note" plus its position, so a note at position 2 is stored
	 * as "Note2". Two notes with the same position leave only the later one.
	 */
	public static void exportNotes(SQLObject sot, MIRModelObject mot) {
		MIRNote note;
		Iterator<?> ii = mot.getNoteIterator();
		while (ii.hasNext()) {
			note = (MIRNote) ii.next();
			addUDPAnnotation(sot, "Note" + note.getPosition(), note
					.getValue());
		} // while
	} // exportNotes

	/**
	 * Non-annotation entries and annotations without details are skipped. When several annotations
	 * share a source, the last one processed sets the value.
	 */
	public static void importModelProperties(SQLObject dataModel,
			MIRModel mrmodel) {
		@SuppressWarnings("unchecked")
		EList<EObject> annotationsList = dataModel.getEAnnotations();

		for (Iterator<EObject> iterator = annotationsList.iterator(); iterator
				.hasNext();) {
			EObject curObj = iterator.next();
			if (curObj == null || !(curObj instanceof EAnnotation))
				continue;
			EAnnotation ea = (EAnnotation) curObj;
			EMap<?, ?> details = ea.getDetails();
			if (details==null) // the details are optional
				continue;
			if (ea.getSource().equals(DATABASE_AUTHOR_EANNOTATION_SOURCE))
				mrmodel.setAuthor((String) details.get(
						DATABASE_AUTHOR_EANNOTATION_NAME_KEY));
			else if (ea.getSource().equals(
					DATABASE_DOCUMENTATION_EANNOTATION_SOURCE))
				mrmodel.setDescription((String) details.get(
						DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY));
		} // for
	} // importModelProperties

	/**
	 * Only a non-empty author or description is written, and each replaces the value under its key
	 * in the reused annotation.
	 */
	public static void exportModelProperties(SQLObject dataModel,
			MIRModel mrModel) {
		String buf;
		if (!(buf = mrModel.getAuthor()).isEmpty()) {
			EAnnotation ann = addAnnotation(dataModel,
					DATABASE_AUTHOR_EANNOTATION_SOURCE);
			@SuppressWarnings("unchecked")
			EMap<Object, Object> details = ann.getDetails();
			details.put(DATABASE_AUTHOR_EANNOTATION_NAME_KEY, buf);
		} // if

		if (!(buf = mrModel.getDescription()).isEmpty()) {
			EAnnotation ann = addAnnotation(dataModel,
					DATABASE_DOCUMENTATION_EANNOTATION_SOURCE);
			@SuppressWarnings("unchecked")
			EMap<Object, Object> details = ann.getDetails();
			details.put(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY,
					buf);
		} // if
	} // exportModelProperties

	/**
	 * Only types whose usage is "USER" qualify. A design level of 2 is rejected for overview
	 * diagrams and 1 for other diagrams; any other level passes in both cases.
	 */
	private static boolean canExportPropertyType(MIRPropertyType udpType,
			boolean overviewDiagram) {
		if (!udpType.getUsage().equals("USER"))
			return false;
		if (overviewDiagram && udpType.getDesignLevel() == 2)
			return false;
		if (!overviewDiagram && udpType.getDesignLevel() == 1)
			return false;
		return true;
	} // canExportPropertyType

	/**
	 * Elements without the shared annotation are left unchanged. For each detail with a non-empty
	 * key, a property type is fetched or created for the object's element type under that key, and
	 * the detail's value is set on the object.
	 */
	public static void importUDPs(MIRModelObject modelObject,
			EModelElement accessElement, MIRModel mrModel) {
		EAnnotation udpAnnotation = accessElement.getEAnnotation(UDP_SOURCE);
		if (udpAnnotation != null) {
			MIRPropertyType propertyType;
			String key;
			String value;
			Iterator<?> ii;
			Map.Entry<?, ?> e;
			for (ii = udpAnnotation.getDetails().iterator(); 
					ii.hasNext(); ) {
				e = (Map.Entry<?, ?>) ii.next();
				key = (String) e.getKey();
				if (key.isEmpty())
					continue;
				value = (String) e.getValue();
				propertyType = MIRUdpLib.fetchPropertyType(
						mrModel, modelObject.getElementType(),
						key, (byte)0, "USER", "", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(propertyType, value,
						modelObject);
			}
		}
	} // importUDPs

	public static void exportUDPs(EModelElement accessElement,
			MIRModelObject modelObject, boolean overviewDiagram) {
		// The udp attributes are written in the "Position" order;
		// equal positions never compare as equal so no value is dropped.
		Comparator<MIRPropertyValue> udpComparator
			= new Comparator<MIRPropertyValue>() {
				@Override
				public int compare(MIRPropertyValue pv1, MIRPropertyValue pv2) {
					short position1 = pv1.getPropertyType().getPosition();
					short position2 = pv2.getPropertyType().getPosition();
					if (position1 == position2)
						return -1;
					else
						return (int) (position1 - position2);
				}
		};

		SortedSet<MIRPropertyValue> udpset =
			new TreeSet<MIRPropertyValue>(udpComparator);
		// All values are added before filtering, so the sort covers every property value of the
		// object.
		udpset.addAll(modelObject.getPropertyValues());

		MIRPropertyValue udpValue;
		MIRPropertyType udpType;
		Iterator<MIRPropertyValue> ii;
		for (ii = udpset.iterator(); ii.hasNext();) {
			udpValue = (MIRPropertyValue) ii.next();
			udpType = udpValue.getPropertyType();
			// Values whose type fails the usage or design-level test for this diagram kind are
			// left out of the annotation.
			if (!canExportPropertyType(udpType,
					overviewDiagram))
				continue;
			// Values whose unique names are equal end up as one detail holding the value written
			// last.
			addUDPAnnotation(accessElement,
					MIRUdpLib.getUniqueUdpName(udpType),
					udpValue.getValue());
		}
	}

	/**
	 * All diagrams of one kind attached to the same object share a single annotation, in which
	 * each is added to the contents list.
	 */
	public static EAnnotation attachDiagramToSQLObject(DataDiagram diagram,
			SQLObject sot, boolean overviewDiagram) {
		EAnnotation diagramAnnotation = addAnnotation(sot, overviewDiagram ? OVERVIEWDIAGRAM_URI
				: DIAGRAM_URI);
		diagramAnnotation.getContents().add(diagram);
		return diagramAnnotation;
	}

	/**
	 * The element itself and every descendant reached by eAllContents get an ID. Elements that
	 * already have one keep it.
	 */
	public static void generateXMIIDRecursive(XMLResource xmlResource,
			EObject element) {
		generateXMIID(xmlResource, element);
		// proceed to nested elements
		TreeIterator<EObject> ii = element.eAllContents();
		while (ii.hasNext())
			generateXMIID(xmlResource, ii.next());
	} // generateXMIIDRecursive

	public static void generateXMIID(XMLResource xmlResource, EObject element) {
		if (xmlResource.getID(element) == null)
			xmlResource.setID(element, EcoreUtil.generateUUID());
	} // generateXMIID

	/**
	 * IDs are assigned before the element is appended to the resource's contents. It becomes the
	 * object getRootObject returns only if the resource had no contents before.
	 */
	public static void attachFileContent(XMLResource xmlResource,
			EObject rootElement) {
		generateXMIIDRecursive(xmlResource, rootElement);
		xmlResource.getContents().add(rootElement);
	} // attachFileContent

	/**
	 * Returns null for an object that has not been given an ID in this resource.
	 */
	public static String getXMIID(XMLResource xmlResource, EObject modelObject) {
		return xmlResource.getID(modelObject);
	} // getXMIID

	/**
	 * Reads the ".references" file under the project root. A read failure is logged as a warning
	 * and, like a missing key, yields an empty list.
	 */
	public static List<String> getDomainModelStrings(File projectRoot) {
		String modelFiles = null;
		File refFile = new File(projectRoot, ".references");
		try {
			Properties properties = MIRBridgeLib.loadProperties(refFile);
			modelFiles = properties.getProperty(DOMAIN_REFERENCES_KEY
					.toString());
		} catch (IOException e) {
			MBC_RDA.WRN_CANNOT_READ_REFERENCES_FILE.log(e, new Object[] {
					refFile.getAbsolutePath() });
		} // try
		List<String> modelFilesList = new LinkedList<String>();
		if (modelFiles != null) {
			int ii;
			// entries are separated by ';'
			while ((ii = modelFiles.indexOf(";")) > 0) {
				modelFilesList.add(modelFiles.substring(0, ii));
				modelFiles = modelFiles.substring(ii + 1);
			}
			if (ii < 0 && modelFiles.length() > 0)
				modelFilesList.add(modelFiles);
		}
		return modelFilesList;
	}

	// element types: 14 attribute, 21 candidate key, 22 foreign key

	public static Boolean isAk(MIRFeature feature) {
		if (feature.getElementType() == 14) {
			Iterator<?> ii = ((MIRAttribute) feature).getKeyIterator();
			while (ii.hasNext()) {
				MIRKey key = (MIRKey) ii.next();
				if (key.getElementType() == 21
						&& ((MIRCandidateKey) key).getPrimaryOfClass() == null)
					return true;
			}
		}
		return false;
	}

	/**
	 * True only for an attribute that takes part in at least one foreign key.
	 */
	public static Boolean isFk(MIRFeature feature) {
		if (feature.getElementType() == 14) {
			Iterator<?> ii = ((MIRAttribute) feature).getKeyIterator();
			while (ii.hasNext()) {
				MIRKey key = (MIRKey) ii.next();
				if (key.getElementType() == 22)
					return true;
			}
		}
		return false;
	}

	/**
	 * True only for an attribute with a candidate key that is the primary key of a class.
	 */
	public static Boolean isPk(MIRFeature feature) {
		if (feature.getElementType() == 14) {
			Iterator<?> ii = ((MIRAttribute) feature).getKeyIterator();
			while (ii.hasNext()) {
				MIRKey key = (MIRKey) ii.next();
				if (key.getElementType() == 21
						&& ((MIRCandidateKey) key).getPrimaryOfClass() != null)
					return true;
			}
		}
		return false;
	}

	/**
	 * Applies the same test as isFk, returning "[FK]" on a match and "" otherwise.
	 */
	public static String getFkIndicator(MIRProjection projection, MIRFeature feature) {
		if (feature.getElementType() == 14) {
			Iterator<?> ii = ((MIRAttribute) feature).getKeyIterator();
			while (ii.hasNext()) {
				MIRKey key = (MIRKey) ii.next();
				if (key.getElementType() == 22)
					return "[FK]";
			}
		}
		return "";
	}
	
	/**
	 * Applies the same test as isAk, returning "[AK]" on a match and "" otherwise.
	 */
	public static String getAkIndicator(MIRProjection proj, MIRFeature feature) {
		if (feature.getElementType() == 14) {
			Iterator<?> ii = ((MIRAttribute) feature).getKeyIterator();
			while (ii.hasNext()) {
				MIRKey key = (MIRKey) ii.next();
				if (key.getElementType() == 21
						&& ((MIRCandidateKey) key).getPrimaryOfClass() == null)
					return "[AK]";
			}
		}
		return "";
	}
			
	/**
	 * Gives "NOT NULL" only for a structural feature marked not optional. Every other feature,
	 * including a feature that is not structural, gives "NULL".
	 */
	public static String getOptional(MIRFeature feature) {
		// 99: structural feature
		if (feature.isInstanceOf((short) 99)) {
			MIRStructuralFeature sf = (MIRStructuralFeature)feature;
			if (sf.getOptional() == false)
				return "NOT NULL";
		}
		return "NULL";
	}
	
	public static int max(int a, int b) {
		return a > b ? a : b;
	}

	/**
	 * Any namekind other than 2 falls back to the object's plain name.
	 */
	public static String getName(MIRModelObject object, byte namekind) {
		// 2: physical names
		return namekind==2 ?
				MIRBridgeLib.getPhysicalName(object):
				object.getName();
	}
}
