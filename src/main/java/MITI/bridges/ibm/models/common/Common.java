package MITI.bridges.ibm.models.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRKey;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRNote;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRStructuralFeature;

import com.ibm.datatools.core.DataToolsPlugin;
import com.ibm.datatools.datanotation.DataDiagram;
import com.ibm.datatools.datanotation.DatanotationPackage;
import com.ibm.datatools.datanotation.impl.DatanotationPackageImpl;
import com.ibm.datatools.db2.luw.forwardmigration.LUWDataModelResourceHandler;
import com.ibm.datatools.db2.zseries.forwardmigration.ZSeriesDataModelResourceHandler;
import com.ibm.datatools.informix.forwardmigration.InformixDataModelResourceHandler;
import com.ibm.datatools.internal.core.resource.DataModelResource;
import com.ibm.datatools.internal.core.resource.DataModelResourceFactory;
import com.ibm.datatools.internal.core.resource.ModelVersion;
import com.ibm.datatools.logical.forwardmigration.LogicalDataModelResourceHandler;
import com.ibm.db.models.biginsights.impl.BigInsightsDataModelPackageImpl;
import com.ibm.db.models.db2.DB2ModelPackage;
import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;
import com.ibm.db.models.db2.luw.LUWPackage;
import com.ibm.db.models.db2.zSeries.ZSeriesPackage;
import com.ibm.db.models.dimensional.impl.DimensionalPackageImpl;
import com.ibm.db.models.informix.impl.InformixModelPackageImpl;
import com.ibm.db.models.logical.impl.LogicalDataModelPackageImpl;
import com.ibm.db.models.netezza.impl.NetezzaModelPackageImpl;
import com.ibm.db.models.optim.extensions.OptimExtensionsPackage;
import com.ibm.db.models.oracle.OracleModelPackage;
import com.ibm.db.models.oracle.impl.OracleModelPackageImpl;
import com.ibm.db.models.postgres.impl.PostgresModelPackageImpl;
import com.ibm.db.models.sqlserver.impl.SQLServerModelPackageImpl;
import com.ibm.db.models.teradata.impl.TeradataModelPackageImpl;
import com.ibm.db.models.volumetrics.RecordVolumetrics;
import com.ibm.db.models.volumetrics.VolumetricsFactory;
import com.ibm.db.models.volumetrics.VolumetricsPackage;
import com.ibm.db.models.volumetrics.impl.VolumetricsPackageImpl;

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

import org.eclipse.datatools.modelbase.sql.query.impl.SQLQueryModelPackageImpl;
import org.eclipse.datatools.modelbase.sql.schema.ObjectExtension;
import org.eclipse.datatools.modelbase.sql.schema.SQLObject;
import org.eclipse.datatools.modelbase.sql.schema.impl.SQLSchemaPackageImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.mapping.ecore2xml.Ecore2XMLPackage;
import org.eclipse.emf.mapping.ecore2xml.util.Ecore2XMLResourceFactoryImpl;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.impl.NotationPackageImpl;

/**
 * Constants and common methods shared by the bridge classes. This is just a bag
 * of stuff, there is not necessarily any intrinsic relationship among them.
 */
public class Common {

	public final static String DIAGRAM_URI = "diagram";
	public final static String OVERVIEWDIAGRAM_URI = "overviewDiagram";
	public final static String DATABASEOVERVIEWDIAGRAM_URI = "DatabaseLevelOverviewDiagram";

	/** Source of the UDP EAnnotation. */
	private static final String UDP_SOURCE = "UDP";

	/** Name of Rational author EAnnotation. */
	public static final String DATABASE_AUTHOR_EANNOTATION_SOURCE = "DATABASE_AUTHOR_EANNOTATION";
	/** Name of Rational author flat attribute inside the Rational EAnnotation. */
	public static final String DATABASE_AUTHOR_EANNOTATION_NAME_KEY = "DATABASE_AUTHOR_EANNOTATION_NAME";
	/** Name of Rational description EAnnotation. */
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_SOURCE = "DATABASE_DOCUMENTATION_EANNOTATION";
	/** Name of Rational Description flat attribute inside the Rational EAnnotation */
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY = "DATABASE_DOCUMENTATION_EANNOTATION_CONTENT";

	/** Name of volumetrics property. */
	private static final String PROPERTY_USAGE_VOLUMETRICS = "Volumetrics";

	/** Number of pixels per inch. */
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

	public static final String DOMAIN_REFERENCES_KEY = "com.ibm.datatools.logical.ui.properties.project:domain_references_key";

	/**
	 * Initialize the RDA API. Ensure all the packages are loaded before any
	 * model is loaded.
	 */
	public static void initAPI() {

		// Each package must be initialised and registered before any model file is read, or
		// references to its namespace cannot be resolved while loading.
		LogicalDataModelPackageImpl.init();
		DatanotationPackageImpl.init();
		NotationPackageImpl.init();
		SQLSchemaPackageImpl.init();
		DB2ModelPackageImpl.init();
		OracleModelPackageImpl.init();
		TeradataModelPackageImpl.init();
		InformixModelPackageImpl.init();
		SQLServerModelPackageImpl.init();
		VolumetricsPackageImpl.init();
		SQLQueryModelPackageImpl.init();
		DimensionalPackageImpl.init();
		NetezzaModelPackageImpl.init();
		BigInsightsDataModelPackageImpl.init();
		PostgresModelPackageImpl.init();

		// The plugin is created here so that DataToolsPlugin.getDefault() below has an instance to
		// return.
		new DataToolsPlugin(false);
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ecore2xml", new Ecore2XMLResourceFactoryImpl());
		// These extensions are mapped so that opening files with them through a resource set goes
		// to the data model resource factory.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("dbm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("lbm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ddm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ndm", new DataModelResourceFactory());

		EPackage.Registry.INSTANCE.put("http://www.eclipse.org/emf/2005/Ecore2XML", Ecore2XMLPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/volumetrics/volumetrics.ecore", VolumetricsPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http://com.ibm.db.models.optim.extensions/20090314", OptimExtensionsPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/db2.ecore", DB2ModelPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/luw.ecore", LUWPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/zSeries.ecore", ZSeriesPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/oracle/oracle.ecore", OracleModelPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///datanotation.ecore", DatanotationPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http://www.eclipse.org/gmf/runtime/1.0.1/notation", NotationPackage.eINSTANCE);

		// Handlers are registered by model type name so data models of these types can be migrated
		// when loaded.
		DataToolsPlugin plugin = DataToolsPlugin.getDefault();
		plugin.registerDataModelResourceHandler("DB2 UDB", new LUWDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("LogicalDataModel", new LogicalDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("Informix", new InformixDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("DB2 UDB zSeries", new ZSeriesDataModelResourceHandler());

	}

	/**
	 * Create a new XML resource, from the given URI.
	 * 
	 * @param uri
	 *            The URI of the new resource
	 * @return The new resource
	 */
	public static XMLResource createResource(URI uri) {
		DataModelResource resource = null;

		DataModelResourceFactory dataModelResourceFactory = new DataModelResourceFactory();
		resource = (DataModelResource) dataModelResourceFactory.createResource(uri);

		return resource;
	}

	/**
	 * Create a new resource set for data models.
	 * 
	 * @return The new resource set
	 */
	public static ResourceSet createResourceSet() {
		ResourceSet resourceSet = new ResourceSetImpl();

		return resourceSet;
	}

	/**
	 * Load a resource.
	 * 
	 * @param uri
	 * @param resourceSet
	 * @param throwOnError
	 *            Throw on a load failure instead of logging it and returning null
	 * @return The loaded resource, or null if it could not be loaded and the error was logged
	 * @throws MIRException
	 */
	public static XMLResource loadResource(URI uri, ResourceSet resourceSet, boolean throwOnError) throws MIRException {
		XMLResource resource = null;

		try {
			resource = createResource(uri);

			// Don't return an error if we run into an unknown feature
			Map<Object, Object> options = new HashMap<Object, Object>();
			// Recording unknown features keeps models that contain elements this API does not know
			// loadable instead of failing the whole load.
			options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			resource.load(options);

			// The resource joins the set only after a successful load, so a failed load never
			// leaves a half-read resource in the set.
			resourceSet.getResources().add(resource);
		} catch (IOException e) {
			// If createResource itself threw, resource would still be null here; this handler
			// assumes the failure came from load.
			String emfFileName = resource.getURI().toFileString();

			if (throwOnError) {
				throw new MIRException(MBC_RDA.ERR_EXCEPTION_OPENING_FILE.getMessage(new Object[] { emfFileName }), e);
			} else {
				MBC_RDA.ERR_EXCEPTION_OPENING_FILE.log(e, new Object[] { emfFileName });
				return null;
			}
		}

		return resource;
	}

	/**
	 * Get the root object of the resource.
	 * 
	 * @param resource
	 *            The resource
	 * @return Its root object
	 */
	public static EObject getRootObject(XMLResource resource) {
		EList<EObject> contents = resource.getContents();

		EObject root = null;

		/*
		 * We could conceivably have more than one - only the first is used.
		 */
		if (contents.size() >= 1) {
			// Later root objects are ignored; an empty resource yields null.
			root = contents.get(0);
		}

		return root;
	}

	/**
	 * Save the resource to the file.
	 * 
	 * @param resource
	 *            The resource
	 * @return true when saved
	 * @throws MIRException
	 */
	public static boolean saveResource(XMLResource resource) throws MIRException {

		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");

		((DataModelResource) resource).setVersion(ModelVersion.DISCOVERY_2009_10);
		try {
			resource.save(options);
		} catch (IOException e) {
			String emfFileName = resource.getURI().toFileString();
			throw new MIRException(MBC_RDA.ERR_EXCEPTION_SAVING_FILE.getMessage(new Object[] { emfFileName }), e);
		}

		return true;
	}

	/**
	 * Choose between a set of alternate strings. The earliest non-null, non-empty
	 * string on the list is returned. If there is none then an empty string is
	 * returned.
	 * 
	 * @param strings
	 *            The list of candidate strings
	 * @return The first non-null, non-empty string on the list, or an empty string.
	 */
	public static String getPreferredString(String... strings) {
		String result = "";

		for (int i = 0; i < strings.length; i++) {
			String choice = strings[i];

			// Null and empty candidates are skipped alike, and with no arguments the result is the
			// empty string.
			if (choice != null && choice.length() > 0) {
				result = choice;
				break;
			}
		}

		return result;
	}

	/**
	 * Add an annotation to a Model element (categoryname is key).
	 * 
	 * @param modelElement
	 * @param category
	 * @return The EAnnotation found or created.
	 */
	public static EAnnotation addAnnotation(EModelElement modelElement, String category) {
		// Annotations are keyed by source, so repeated calls with one category reuse one
		// annotation instead of adding duplicates.
		EAnnotation eAnnotation = modelElement.getEAnnotation(category);
		if (eAnnotation == null) {
			eAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
			eAnnotation.setSource(category);
			modelElement.getEAnnotations().add(eAnnotation);
		}
		return eAnnotation;
	}

	/**
	 * Add a UDP attribute to a Model element.
	 * 
	 * @param modelElement
	 * @param key
	 * @param value
	 */
	private static void addUDPAnnotation(EModelElement modelElement, String key, String value) {
		// Putting an existing key replaces its value, so the last write for a key wins.
		addAnnotation(modelElement, UDP_SOURCE).getDetails().put(key, value);
	}

	/**
	 * Export all the notes of the MITI object to the RDA object
	 * 
	 * @param rdaObject
	 *            The SQLObject corresponding to the object we're exporting
	 * @param mirObject
	 *            The MITI object we're exporting the notes from
	 */
	public static void exportNotes(SQLObject rdaObject, MIRModelObject mirObject) {
		// export the notes
		Iterator<MIRNote> elements = mirObject.getNoteIterator();
		while (elements.hasNext()) {
			MIRNote curNote = elements.next();
			// The key is built from the note position, so two notes at the same position overwrite
			// each other.
			addUDPAnnotation(rdaObject, "Note" + curNote.getPosition(), curNote.getValue());
		}
	}

	/**
	 * Import model properties from RDA (find author and description properties).
	 * 
	 * @param sqlModel
	 *            RDA model object we're importing.
	 * @param model
	 *            MIR model to receive the properties.
	 */
	public static void importModelProperties(SQLObject sqlModel, MIRModel model) {

		for (Iterator<?> i = sqlModel.getEAnnotations().iterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj == null || !(obj instanceof EAnnotation)) {
				continue;
			}
			EAnnotation eAnnotation = (EAnnotation) obj;
			if (eAnnotation.getDetails() == null) {
				continue;
			}

			// getSource() may be null for an annotation with no source, which would throw here.
			if (eAnnotation.getSource().equals(DATABASE_AUTHOR_EANNOTATION_SOURCE)) {
				model.setAuthor(eAnnotation.getDetails().get(DATABASE_AUTHOR_EANNOTATION_NAME_KEY));
				continue;
			}
			if (eAnnotation.getSource().equals(DATABASE_DOCUMENTATION_EANNOTATION_SOURCE)) {
				model.setDescription(eAnnotation.getDetails().get(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY));
				continue;
			}
		}
	}

	/**
	 * Export model properties into RDA (write author and description properties).
	 * 
	 * @param sqlModel
	 *            RDA model object we're migrating.
	 * @param model
	 *            MIR model to read the properties.
	 */
	public static void exportModelProperties(SQLObject sqlModel, MIRModel model) {

		// model author
		String author = model.getAuthor();
		// Empty author or description is not written, so no annotation is created for it; a null
		// from the model would throw here.
		if (!author.isEmpty()) {
			EAnnotation eann = addAnnotation(sqlModel, DATABASE_AUTHOR_EANNOTATION_SOURCE);
			// See "value" in "org.eclipse.emf.ecore.EStringToStringMapEntry"
			eann.getDetails().put(DATABASE_AUTHOR_EANNOTATION_NAME_KEY, author);
		}

		// model description
		String description = model.getDescription();
		if (!description.isEmpty()) {
			EAnnotation eann = addAnnotation(sqlModel, DATABASE_DOCUMENTATION_EANNOTATION_SOURCE);
			// See "value" in "org.eclipse.emf.ecore.EStringToStringMapEntry"
			eann.getDetails().put(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY, description);
		}
	}

	private static boolean canExportPropertyType(MIRPropertyType propertyType, boolean designExport) {
		boolean result = true;

		if (result) {
			// Only user-defined property types are exported; the design level checks below can
			// only turn this further off.
			result = propertyType.getUsage().equals("USER");
		}

		// Skip property types whose design level doesn't match the export
		if (designExport && propertyType.getDesignLevel() == 2) {
			result = false;
		} else if (!designExport && propertyType.getDesignLevel() == 1) {
			result = false;
		}

		return result;
	}

	/**
	 * Import UDPs from the UDP annotation of an EModelElement
	 * 
	 * @param mirObject
	 *            The MITI object receiving the UDPs
	 * @param eObject
	 *            The object to import from
	 * @param model
	 *            The model we're importing into
	 */
	public static void importUDPs(MIRModelObject mirObject, EModelElement eObject, MIRModel model) {
		EAnnotation udpAnnot = eObject.getEAnnotation(UDP_SOURCE);
		if (udpAnnot != null) {

			for (Iterator i = udpAnnot.getDetails().iterator(); i.hasNext();) {
				Map.Entry entry = (Map.Entry) i.next();
				String key = (String) entry.getKey();
				// Empty keys are skipped, since a property type cannot be fetched without a name.
				if (key.isEmpty()) {
					continue;
				}
				String value = (String) entry.getValue();

				// Every imported UDP becomes a user VARCHAR property type of this element type;
				// the final true lets the type be created when it does not exist.
				MIRPropertyType propType = MIRUdpLib.fetchPropertyType(model, mirObject.getElementType(), key, (byte) 0, "USER",
						"", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(propType, value, mirObject);
			}
		}
	}

	/**
	 * Exports all of the UDPs on a MITI model object to the given SQL object.
	 * 
	 * @param rdaObject
	 *            The RDA equivalent of the object
	 * @param mirObject
	 *            The MITI object we're exporting
	 * @param logicalOnly
	 *            Are we exporting just the logical model?
	 */
	public static void exportUDPs(EModelElement rdaObject, MIRModelObject mirObject, boolean logicalOnly) {
		// Build a SortedSet using a Comparator that uses the Position property
		// of the MIRPropertyType of the MIRPropertyValue. Values with the same
		// Position compare as -1, so none of them is dropped from the Set.
		SortedSet orderedProperties = new TreeSet<MIRPropertyValue>(new Comparator<MIRPropertyValue>() {
			@Override
			public int compare(MIRPropertyValue MIRPropertyValue1, MIRPropertyValue MIRPropertyValue2) {
				short position1 = MIRPropertyValue1.getPropertyType().getPosition();
				short position2 = MIRPropertyValue2.getPropertyType().getPosition();

				// Positions that tie report -1 and never 0, so the TreeSet treats them as distinct
				// and keeps every value; the order among tied values follows insertion into the
				// set rather than any key.
				if (position1 == position2)
					return -1;

				// Subtracting two shorts cannot overflow an int, so the sign of the difference is
				// always the correct ordering, e.g. 3 - 7 = -4 sorts position 3 first.
				return position1 - position2;
			}
		});

		// With the tie rule above, contains() and remove() on this set never find an element, so
		// the set is only fit for this one ordered iteration.
		orderedProperties.addAll(mirObject.getPropertyValues());

		for (MIRPropertyValue propVal : (SortedSet<MIRPropertyValue>) orderedProperties) {
			MIRPropertyType propType = propVal.getPropertyType();

			if (!canExportPropertyType(propType, logicalOnly)) {
				continue;
			}
			addUDPAnnotation(rdaObject, MIRUdpLib.getUniqueUdpName(propType), propVal.getValue());
		}
	}

	public static EAnnotation attachDiagramToSQLObject(DataDiagram diagram, SQLObject rdaObject, boolean logicalOnly) {

		// The diagram goes under the overview annotation for a logical-only export and under the
		// plain diagram annotation otherwise.
		EAnnotation eAnnotation = addAnnotation(rdaObject, logicalOnly ? OVERVIEWDIAGRAM_URI : DIAGRAM_URI);

		// Adding the diagram to the annotation contents makes the annotation its container, so it
		// is removed from any previous one.
		eAnnotation.getContents().add(diagram);

		return eAnnotation;
	}

	/**
	 * Import volumetrics information
	 * 
	 * @param vol
	 *            The RDA volumetrics extension
	 * @param clazz
	 *            The MIR object we're importing onto
	 * @param model
	 *            The MITI model we're importing into
	 */
	public static void importVolumetrics(RecordVolumetrics vol, MIRClass clazz, MIRModel model) {
		Long initialRecordCount = vol.getInitialRecordCount();
		Long maxRecordCount = vol.getMaximumRecordCount();
		Long monthlyRecordGrowth = vol.getRecordGrowthPerMonth();

		if (initialRecordCount != null) {
			// Import writes the growth as a monthly row count, so it also fixes type and period to
			// "rows" and "month", which exportVolumetrics reads back with no conversion.
			MIRUdpLib.setPropertyValue(
					MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true),
					initialRecordCount.toString(), clazz);
		}
		if (maxRecordCount != null) {
			MIRUdpLib.setPropertyValue(
					MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true),
					maxRecordCount.toString(), clazz);
		}
		if (monthlyRecordGrowth != null) {
			MIRUdpLib.setPropertyValue(
					MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true),
					monthlyRecordGrowth.toString(), clazz);
			MIRUdpLib.setPropertyValue(
					MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true), "rows",
					clazz);
			MIRUdpLib.setPropertyValue(
					MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true), "month",
					clazz);
		}
	}

	/**
	 * Export volumetrics information
	 * 
	 * @param clazz
	 *            The MITI object we're exporting
	 * @param rdaObject
	 *            The RDA object receiving the extension
	 * @param model
	 *            The model that holds the MITI object
	 */
	public static void exportVolumetrics(MIRClass clazz, SQLObject rdaObject, MIRModel model) {
		// Strings
		String initialRows = MIRUdpLib.getPropertyValueValue(
				MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), clazz);
		String maximumRows = MIRUdpLib.getPropertyValueValue(
				MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), clazz);
		String growthPeriod = MIRUdpLib.getPropertyValueValue(
				MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), clazz);
		String growthType = MIRUdpLib.getPropertyValueValue(
				MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), clazz);
		String growthBy = MIRUdpLib.getPropertyValueValue(
				MIRUdpLib.fetchPropertyType(model, clazz.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), clazz);

		RecordVolumetrics vol = VolumetricsFactory.eINSTANCE.createRecordVolumetrics();
		Long iri = null;
		Long mr = null;
		Long recordsPerMonth = null;

		try {
			// Long.valueOf throws NumberFormatException for null as well as for text, so a missing
			// or non-numeric value just leaves that count unset.
			iri = Long.valueOf(initialRows);
			vol.setInitialRecordCount(iri);
		} catch (NumberFormatException e) {
			// Ignore, most likely a string
		}

		try {
			mr = Long.valueOf(maximumRows);
			vol.setMaximumRecordCount(mr);
		} catch (NumberFormatException e) {
			// Ignore exception
		}

		// A growth value that does not parse leaves recordsPerMonth null, so no growth is written
		// at all and the period and type are not consulted.
		try {
			recordsPerMonth = Long.valueOf(growthBy);
		} catch (NumberFormatException e) {
			// Ignore exception
		}

		if (recordsPerMonth != null) {
			// growthPeriod and growthType are dereferenced here, so these lookups must yield
			// non-null strings whenever a growth value parsed.
			if (growthPeriod.equals("year")) {
				// Integer division truncates, e.g. 100 per year becomes 8 per month and 11 per
				// year becomes 0.
				recordsPerMonth = recordsPerMonth / 12;
			} else if (growthPeriod.equals("quarter")) {
				recordsPerMonth = recordsPerMonth / 3;
			} else if (growthPeriod.equals("week")) {
				// Weekly growth is scaled by 365/7 weeks per year over 12 months, e.g. 10 per week
				// gives 3650 / 84 = 43 per month; multiplying first keeps precision but can
				// overflow a long for huge inputs.
				recordsPerMonth = (recordsPerMonth * 365) / (7 * 12);
			} else if (growthPeriod.equals("day")) {
				// Daily growth uses a 365-day year, e.g. 2 per day gives 730 / 12 = 60 per month.
				recordsPerMonth = (recordsPerMonth * 365) / 12;
			}
			// Otherwise, assume 'month'

			if (growthType.equals("percent") && iri != null) {
				recordsPerMonth = (recordsPerMonth * iri) / 100;
			}
			vol.setRecordGrowthPerMonth(recordsPerMonth);
		}

		// The extension is attached even when no count parsed, leaving it empty.
		addExtension(rdaObject, vol);
	}
	
	/**
	 * Generates XMI IDs for an EObject and all of its contents, for each one
	 * that does not already have one.
	 * 
	 * @param resource The model file resource
	 * @param eObject  The object requesting the XMI ID
	 */
	public static void generateXMIIDRecursive(XMLResource resource, EObject eObject) {

		generateXMIID(resource, eObject);
		
		// eAllContents walks every nested descendant, but not the root, which is why the root gets
		// an ID first.
		TreeIterator<EObject> icd = eObject.eAllContents();
		while (icd.hasNext()) {
			EObject obj00 = icd.next();

			generateXMIID(resource, obj00);
		}
	}

	/***
	 * This generates the XMI ID for an individual object which does not already
	 * have one.
	 * 
	 * @param resource The model file resource
	 * @param eObject  The object requesting the XMI ID
	 */
	public static void generateXMIID(XMLResource resource, EObject eObject) {
		// Existing IDs are kept, so calling this again on the same tree is harmless and references
		// by ID stay valid.
		if (resource.getID(eObject) == null) {
			final String xmiid = EcoreUtil.generateUUID();
			resource.setID(eObject, xmiid);
		}
	}

	/**
	 * Generates the missing XMI IDs of the EObject and adds it to the contents
	 * of the resource
	 * 
	 * @param resource The EMF resource
	 * @param eObject  The EObject
	 */
	public static void attachFileContent(XMLResource resource, EObject eObject) {
		generateXMIIDRecursive(resource, eObject);
		// IDs are generated before the object is added to the contents.
		resource.getContents().add(eObject);
	}
	
	public static String getXMIID(XMLResource resource, EObject eObject) {
		return resource.getID(eObject);
	}
	
	public static List<String> getDomainModelStrings(File projectDirectory) {
		/*
		 * The '.references' file in the project folder holds semicolon
		 * separated references to domain models.
		 */

		final File refsFile = new File(projectDirectory, ".references");
		String refs = null;
		try {
			// A read failure is only logged; refs stays null and an empty list is returned.
			refs = (MIRBridgeLib.loadProperties(refsFile)).getProperty(DOMAIN_REFERENCES_KEY.toString());
		} catch (IOException e) {
			MBC_RDA.WRN_CANNOT_READ_REFERENCES_FILE.log(e, new Object[] { refsFile.getAbsolutePath() });
		}
		LinkedList<String> domainModels = new LinkedList<String>();

		/*
		 * Parse the references string and add any found entries to a list.
		 */
		if (refs != null) {
			int mark = -1;
			// Entries are separated by semicolons, the last one with or without its own; the loop
			// stops at a leading semicolon because indexOf then returns 0, e.g. "a;b;c" gives
			// [a, b, c] and ";a;" gives [].
			while ((mark = refs.indexOf(";")) > 0) {

				String domainModel = refs.substring(0, mark);
				domainModels.add(domainModel);

				refs = refs.substring(mark + 1);
			}
			if (mark < 0 && refs.length() > 0)
				domainModels.add(refs);
		}

		return domainModels;
	}
	
	public static Boolean isAk(MIRFeature mirObject) {
		/*
		 * If the attribute has an alternate key not associated with a primary key, then it is an [AK].
		 */
		if (mirObject.getElementType() == MIRAttribute.ELEMENT_TYPE) {
			for (Iterator<MIRKey> i = ((MIRAttribute)mirObject).getKeyIterator(); i.hasNext();) {
				MIRKey key = i.next();
	
				// Type 21 is a candidate key; it counts as primary when it is its class's primary
				// key and as alternate otherwise, so one attribute can be both.
				if (key.getElementType() == MIRCandidateKey.ELEMENT_TYPE && ((MIRCandidateKey)key).getPrimaryOfClass() == null) {
					return true;
				}
			}
		}

		return false;
	}
	
	public static Boolean isFk(MIRFeature mirObject) {
		/*
		 * If the attribute has a foreign key, then it is an [FK].
		 */
		if (mirObject.getElementType() == MIRAttribute.ELEMENT_TYPE) {
			for (Iterator<MIRKey> i = ((MIRAttribute)mirObject).getKeyIterator(); i.hasNext();) {
				MIRKey key = i.next();
	
				// Type 22 keys mark the attribute as a foreign key.
				if (key.getElementType() == MIRForeignKey.ELEMENT_TYPE) {
					return true;
				}
			}
		}

		return false;
	}
	
	public static Boolean isPk(MIRFeature mirObject) {
		/*
		 * If the attribute has an alternate key associated with a primary key, then it is a [PK].
		 */
		if (mirObject.getElementType() == MIRAttribute.ELEMENT_TYPE) {
			for (Iterator<MIRKey> i = ((MIRAttribute)mirObject).getKeyIterator(); i.hasNext();) {
				MIRKey key = i.next();
	
				if (key.getElementType() == MIRCandidateKey.ELEMENT_TYPE && ((MIRCandidateKey)key).getPrimaryOfClass() != null) {
					return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * mirObject is not used; the indicator depends only on the feature's keys.
	 */
	public static String getFkIndicator(MIRProjection mirObject, MIRFeature feature) {
		/*
		 * If the attribute has a foreign key, then it is an [FK].
		 */
		String value = "";

		// The first matching key decides, and the result is empty when none matches.
		if (feature.getElementType() == MIRAttribute.ELEMENT_TYPE) {
			for (Iterator<MIRKey> i = ((MIRAttribute)feature).getKeyIterator(); i.hasNext();) {
				MIRKey key = i.next();
	
				if (key.getElementType() == MIRForeignKey.ELEMENT_TYPE) {
					value = "[FK]";
					break;
				}
			}
		}

		return value;
	}
	
	public static String getAkIndicator(MIRProjection mirObject, MIRFeature feature) {
		/*
		 * If the attribute has an alternate key not associated with a primary key, then it is an [AK].
		 */
		String value = "";

		if (feature.getElementType() == MIRAttribute.ELEMENT_TYPE) {
			for (Iterator<MIRKey> i = ((MIRAttribute)feature).getKeyIterator(); i.hasNext();) {
				MIRKey key = i.next();
	
				if (key.getElementType() == MIRCandidateKey.ELEMENT_TYPE && ((MIRCandidateKey)key).getPrimaryOfClass() == null) {
					value = "[AK]";
					break;
				}
			}
		}

		return value;
	}
	
	public static String getOptional(MIRFeature mirObject) {
		String optional = "NULL";

		// Only type 99 features carry an optional flag; all others report "NULL".
		if (mirObject.isInstanceOf((short) 99)) {
			if (((MIRStructuralFeature)mirObject).getOptional() == false) {
				optional = "NOT NULL";
			}
		}

		return optional;
	}

	public static int max(int a, int b) {
		return a > b ? a : b;
	}
	
	/**
	 * Get either the logical or physical name for the object
	 * @param mirObject The MIR object
	 * @param designLevel The design level
	 * @return The name of the object
	 */
	public static String getName(MIRModelObject mirObject, byte designLevel) {
		// Level 2 selects the physical name; every other level selects the logical name.
		if (designLevel == 2) {
			return MIRBridgeLib.getPhysicalName(mirObject);
		} else {		
			return mirObject.getName();
		}
	}

	public static void addExtension(SQLObject object, ObjectExtension extension) {
		// The extension list is owned by the object, so adding an extension attaches it to this
		// object.
		object.getExtensions().add(extension);
	}

}
