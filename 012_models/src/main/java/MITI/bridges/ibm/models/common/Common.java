/*
 * Static helpers that move model data between EMF-based data-model resources and MIR model
 * objects. initAPI registers the EMF packages, file-extension factories and resource handlers, and
 * has to run before loadResource or saveResource can read or write those files. The import methods
 * read annotations, UDP annotation details and record volumetrics from SQL objects into MIR
 * author, description and property values. The export methods write the same data back the other
 * way. The key and indicator helpers classify a MIR attribute by the element types of its keys,
 * and the ID helpers give each object of a tree that lacks an XMI ID a new one before the tree is
 * added to a resource.
 */
package MITI.bridges.ibm.models.common;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRFeature;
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
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;

import org.eclipse.datatools.modelbase.derby.impl.DerbyModelPackageImpl;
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

public class Common {
	/**
	 * Annotation source under which attachDiagramToSQLObject stores a diagram when it is not a
	 * database diagram; OVERVIEWDIAGRAM_URI on the next line is the source used for database
	 * diagrams.
	 */
	public static final String DIAGRAM_URI = "diagram";
	public static final String OVERVIEWDIAGRAM_URI = "overviewDiagram";
	public static final String DATABASEOVERVIEWDIAGRAM_URI = "DatabaseLevelOverviewDiagram";
	//
	// Annotation source used for user-defined properties
	private static final String UDP_SOURCE = "UDP";
	//
	public static final String DATABASE_AUTHOR_EANNOTATION_SOURCE = "DATABASE_AUTHOR_EANNOTATION";
	/**
	 * Detail key holding the author inside the DATABASE_AUTHOR_EANNOTATION annotation;
	 * importModelProperties reads the model author from this key and exportModelProperties writes
	 * it there.
	 */
	public static final String DATABASE_AUTHOR_EANNOTATION_NAME_KEY = "DATABASE_AUTHOR_EANNOTATION_NAME";
	/**
	 * Source of the annotation that carries the model description, whose text sits under the
	 * CONTENT key declared on the next line.
	 */
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_SOURCE = "DATABASE_DOCUMENTATION_EANNOTATION";
	public static final String DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY = "DATABASE_DOCUMENTATION_EANNOTATION_CONTENT";
	//
	private static final String PROPERTY_USAGE_VOLUMETRICS = "Volumetrics";
	//
	public static final int DPI = 96;
	//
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
	// Key in the project's .references file listing the referenced domain models
	public static final String DOMAIN_REFERENCES_KEY = "com.ibm.datatools.logical.ui.properties.project:domain_references_key";

	/**
	 * Must run before any resource is created, loaded or saved. The init calls register each model
	 * package, and the extension map gives files ending in dbm, lbm, ddm, ndm or ecore2xml a
	 * factory. The namespace URIs let the XML loader map the packages named in a file to their
	 * registered package instances.
	 */
	public static void initAPI() {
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
		DerbyModelPackageImpl.init();
	
		// Constructed before getDefault is read below, where the data model resource handlers are
		// registered on the plugin.
		new DataToolsPlugin(false);
		//
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ecore2xml", new Ecore2XMLResourceFactoryImpl());
		// The four data-model extensions share the same factory type, each with its own instance.
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("dbm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("lbm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ddm", new DataModelResourceFactory());
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ndm", new DataModelResourceFactory());
		//
		EPackage.Registry.INSTANCE.put("http://www.eclipse.org/emf/2005/Ecore2XML", Ecore2XMLPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/volumetrics/volumetrics.ecore", VolumetricsPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http://com.ibm.db.models.optim.extensions/20090314", OptimExtensionsPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/db2.ecore", DB2ModelPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/luw.ecore", LUWPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/zSeries.ecore", ZSeriesPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/oracle/oracle.ecore", OracleModelPackage.eINSTANCE);
		//
		EPackage.Registry.INSTANCE.put("http:///datanotation.ecore", DatanotationPackage.eINSTANCE);
		EPackage.Registry.INSTANCE.put("http://www.eclipse.org/gmf/runtime/1.0.1/notation", NotationPackage.eINSTANCE);		
		//
		DataToolsPlugin plugin = DataToolsPlugin.getDefault();
		// Each call adds one handler to the default plugin, keyed by the vendor name string shown.
		plugin.registerDataModelResourceHandler("DB2 UDB", new LUWDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("LogicalDataModel", new LogicalDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("Informix", new InformixDataModelResourceHandler());
		plugin.registerDataModelResourceHandler("DB2 UDB zSeries", new ZSeriesDataModelResourceHandler());
	}

	/**
	 * Uses a fresh DataModelResourceFactory on every call instead of the registry, so the URI's
	 * extension does not pick the resource type. The result is cast to DataModelResource, which
	 * saveResource relies on when it sets the version.
	 */
	public static XMLResource createResource(URI uri) {
		XMLResource dbModel = null;
		DataModelResourceFactory f = new DataModelResourceFactory();
		dbModel = (DataModelResource) f.createResource(uri);
		return dbModel;
	}

	public static ResourceSet createResourceSet() {
		return new ResourceSetImpl();
	}

	/**
	 * Creates the resource, loads it from its URI and only then adds it to the given set, so a
	 * file that fails to load is never added. With fail true an IOException becomes a MIRException
	 * naming the file; with fail false it is logged and null is returned, so callers must check
	 * for null.
	 */
	public static XMLResource loadResource(URI uri, ResourceSet resourceSet, boolean fail) throws MIRException {
		XMLResource resource = null;
		try {
			resource = createResource(uri);
			Map<String, Boolean> options = new HashMap<String, Boolean>();
			// Features in the file that the registered packages do not define are recorded on the
			// resource instead of aborting the load.
			options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			resource.load(options);
			resourceSet.getResources().add(resource);
		} catch (IOException e) {
			String fname = resource.getURI().toFileString();
			if (fail) {
				throw new MIRException(MBC_RDA.ERR_EXCEPTION_OPENING_FILE.getMessage(fname), e);
			} else {
				MBC_RDA.ERR_EXCEPTION_OPENING_FILE.log(e, fname);
				return null;
			}
		}
		return resource;
	}

	/**
	 * Returns the first top-level object, or null when the resource is empty; any further roots
	 * are ignored.
	 */
	public static EObject getRootObject(XMLResource resource) {
		EObject rootObject = null;
		EList<EObject> contents = resource.getContents();
		if (contents.size() >= 1) {
			rootObject = contents.get(0);
		}
		return rootObject;
	}

	/**
	 * Writes with an XML declaration and UTF-8 encoding. Returns true on success and throws a
	 * MIRException naming the file on an IOException, so it never returns false.
	 */
	public static boolean saveResource(XMLResource resource) throws MIRException {
		Map<String, Object> options = new HashMap<String, Object>();
		options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
		options.put(XMLResource.OPTION_ENCODING, "UTF-8");
		((DataModelResource) resource).setVersion(ModelVersion.DISCOVERY_2009_10);
		try {
			resource.save(options);
			return true;
		} catch (IOException e) {
			String fname = resource.getURI().toFileString();
			throw new MIRException(MBC_RDA.ERR_EXCEPTION_SAVING_FILE.getMessage(fname), e);
		}
	}

	/**
	 * Returns the first argument that is neither null nor empty, or the empty string when none
	 * qualifies or no arguments are given; for example (null, "", "b", "c") gives "b".
	 */
	public static String getPreferredString(String... ss) {
		int i;
		for (i = 0; i < ss.length; ++i) {
			String s = ss[i];
			//
			if (s != null) {
				if (s.length() > 0) {
					return s;
				}
			}
		}
		return "";
	}

	/**
	 * Get-or-create: an existing annotation with the same source is returned as is. Repeated calls
	 * therefore share one annotation, and a later put of the same detail key overwrites the
	 * earlier value.
	 */
	public static EAnnotation addAnnotation(EModelElement modelElement, String source) {
		EAnnotation annotation = modelElement.getEAnnotation(source);
		//
		if (annotation == null) {
			annotation = EcoreFactory.eINSTANCE.createEAnnotation();
			annotation.setSource(source);
			modelElement.getEAnnotations().add(annotation);
		}
		//
		return annotation;
	}

	/**
	 * All user-defined properties of an element go into one annotation with source UDP, one detail
	 * per key; importUDPs reads them back from that same annotation.
	 */
	private static void addUDPAnnotation(EModelElement modelElement, String key, String value) {
		EAnnotation annotation = addAnnotation(modelElement, UDP_SOURCE);
		annotation.getDetails().put(key, value);
	}

	/**
	 * Each note becomes a UDP detail keyed by "Note" plus its position, e.g. position 3 gives
	 * "Note3"; two notes with the same position leave only the value of the last one iterated.
	 */
	public static void exportNotes(SQLObject sqlObject, MIRModelObject mirModelObject) {
		Iterator<MIRNote> noteIterator = mirModelObject.getNoteIterator();
		while (noteIterator.hasNext()) {
			MIRNote note = noteIterator.next();
			Common.addUDPAnnotation(sqlObject, "Note" + note.getPosition(), note.getValue());
		}
	}

	/**
	 * Scans every annotation on the object: the author and documentation sources fill the model's
	 * author and description from their fixed detail keys, and other sources are ignored. If a
	 * source appears more than once the last one wins, and a missing detail key passes null to the
	 * setter.
	 */
	public static void importModelProperties(SQLObject sqlObject, MIRModel mirModel) {
		Iterator<?> iterator = sqlObject.getEAnnotations().iterator();
		while (iterator.hasNext()) {
			Object eObject = iterator.next();
			//
			if (eObject != null) {
				if (eObject instanceof EAnnotation) {
					EAnnotation annotation = (EAnnotation) eObject;
					//
					if (annotation.getDetails() != null) {
						if (annotation.getSource().equals(DATABASE_AUTHOR_EANNOTATION_SOURCE)) {
							mirModel.setAuthor((String) annotation.getDetails().get(DATABASE_AUTHOR_EANNOTATION_NAME_KEY));
						} else if (annotation.getSource().equals(DATABASE_DOCUMENTATION_EANNOTATION_SOURCE)) {
							mirModel.setDescription((String) annotation.getDetails().get(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY));
						}
					}
				}
			}
		}
	}

	/**
	 * Only a non-empty author or description is written, each into its own annotation made or
	 * reused by addAnnotation, so an empty value leaves any existing annotation untouched.
	 */
	public static void exportModelProperties(SQLObject sqlObject, MIRModel mirModel) {
		String author = mirModel.getAuthor();
		if (!author.isEmpty()) {
			Common.addAnnotation(sqlObject, DATABASE_AUTHOR_EANNOTATION_SOURCE).getDetails().put(DATABASE_AUTHOR_EANNOTATION_NAME_KEY, author);
		}
		//
		String description = mirModel.getDescription();
		if (!description.isEmpty()) {
			Common.addAnnotation(sqlObject, DATABASE_DOCUMENTATION_EANNOTATION_SOURCE).getDetails().put(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY, description);
		}
	}

	/**
	 * Only property types with usage USER qualify, which excludes the Volumetrics types written by
	 * importVolumetrics. Design level 2 is rejected for logical models and design level 1 for
	 * other models; any other design level passes for both.
	 */
	private static boolean canExportPropertyType(MIRPropertyType pt, boolean isLogicalModel) {
		if (!pt.getUsage().equals("USER")) {
			return false;
		}
		if (isLogicalModel && (pt.getDesignLevel() == 2)) {
			return false;
		}
		if (!isLogicalModel && (pt.getDesignLevel() == 1)) {
			return false;
		}
		return true;
	}

	/**
	 * Each non-empty detail key of the UDP annotation is fetched as a property type of the
	 * object's element type on the model, with usage USER and SQL_VARCHAR type, and the detail
	 * value is set on the object. Entries with an empty key are skipped, and without a UDP
	 * annotation nothing happens.
	 */
	public static void importUDPs(MIRModelObject mirModelObject, EModelElement modelElement, MIRModel mirModel) {
		EAnnotation annotation = modelElement.getEAnnotation(UDP_SOURCE);
		if (annotation != null) {
			Iterator<?> eli = annotation.getDetails().iterator();
			while (eli.hasNext()) {
				Map.Entry<?, ?> entry = (Map.Entry<?, ?>) eli.next();
				String name = (String) entry.getKey();
				if (name.isEmpty()) {
					continue;
				}
				String value = (String) entry.getValue();
				MIRPropertyType mirPropertyType = MIRUdpLib.fetchPropertyType(mirModel, mirModelObject.getElementType(), name, (byte) 0, "USER", "", "SQL_VARCHAR", true);
				MIRUdpLib.setPropertyValue(mirPropertyType, value, mirModelObject);
			}
		}
	}

	/**
	 * Writes the object's property values into the UDP annotation in order of their property type
	 * position. It skips any type rejected by canExportPropertyType and takes the detail key from
	 * MIRUdpLib.getUniqueUdpName.
	 */
	public static void exportUDPs(EModelElement modelElement, MIRModelObject mirModelObject, boolean isLogicalModel) {
		SortedSet<MIRPropertyValue> sortedPropertyValues = new TreeSet<MIRPropertyValue>(new Comparator<MIRPropertyValue>() {
			public int compare(MIRPropertyValue pv1, MIRPropertyValue pv2) {
				short pos1 = pv1.getPropertyType().getPosition();
				short pos2 = pv2.getPropertyType().getPosition();
				//
				if (pos1 == pos2) {
					return -1;
				} else {
					return pos1 - pos2;
				}
			}
		});
		//
		sortedPropertyValues.addAll(mirModelObject.getPropertyValues());
		//
		Iterator<MIRPropertyValue> iterator = sortedPropertyValues.iterator();
		while (iterator.hasNext()) {
			MIRPropertyValue propertyValue = iterator.next();
			MIRPropertyType pt = propertyValue.getPropertyType();
			if (!canExportPropertyType(pt, isLogicalModel)) {
				continue;
			}
			addUDPAnnotation(modelElement, MIRUdpLib.getUniqueUdpName(pt), propertyValue.getValue());
		}
	}

	// adds a diagram property to a table, procedure, text, view etc.
	// In case of a database level model, the diagram is attached as
	// overviewDiagram property
	// to the database object--> modelObject
	// otherwise (for a logical model) the diagram is attached as diagram
	// property to the model element
	public static EAnnotation attachDiagramToSQLObject(DataDiagram dataDiagram, SQLObject modelObject, boolean isDatabaseDiagram) {
		// addAnnotation reuses an existing annotation with the chosen source, so several diagrams
		// attached to one object accumulate in the contents of that one annotation.
		EAnnotation sqlannotation = addAnnotation(modelObject, isDatabaseDiagram ? OVERVIEWDIAGRAM_URI : DIAGRAM_URI);
		sqlannotation.getContents().add(dataDiagram);
		return sqlannotation;
	}

	/**
	 * Each count that is set becomes a Volumetrics-usage property on the class: initial rows, max
	 * rows and growth by. The record holds growth as rows per month, so when growth is present the
	 * growth type and period properties are also written, as rows and month. Null counts produce
	 * no property.
	 */
	public static void importVolumetrics(RecordVolumetrics recordVolumetrics, MIRClass mirClass, MIRModel mirModel) {
		Long recordCountInit = recordVolumetrics.getInitialRecordCount();
		Long recordCountMax = recordVolumetrics.getMaximumRecordCount();
		Long monthGrowthRecordCount = recordVolumetrics.getRecordGrowthPerMonth();

		if (recordCountInit != null) {
			MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
			MIRUdpLib.setPropertyValue(propertyType, recordCountInit.toString(), mirClass);
		}
		if (recordCountMax != null) {
			MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
			MIRUdpLib.setPropertyValue(propertyType, recordCountMax.toString(), mirClass);
		}
		if (monthGrowthRecordCount != null) {
			MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
			MIRUdpLib.setPropertyValue(propertyType, monthGrowthRecordCount.toString(), mirClass);
			propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
			MIRUdpLib.setPropertyValue(propertyType, "rows", mirClass);
			propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
			MIRUdpLib.setPropertyValue(propertyType, "month", mirClass);
		}
	}

	/**
	 * Reads the five Volumetrics properties back from the class, passing false as the last
	 * argument where importVolumetrics passes true, and builds one RecordVolumetrics for the
	 * table.
	 */
	public static void exportVolumetrics(MIRClass mirClass, SQLObject tableObject, MIRModel mirModel) {
		String icStr = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
		String maxStr = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
		String periodStr = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
		String typeStr = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
		String byStr = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
		//
		RecordVolumetrics recordVolumetrics = VolumetricsFactory.eINSTANCE.createRecordVolumetrics();
		Long ic = null;
		Long max = null;
		Long by = null;
		//
		try {
			ic = Long.valueOf(icStr);
			recordVolumetrics.setInitialRecordCount(ic);
		} catch (NumberFormatException e) {
		}
		try {
			max = Long.valueOf(maxStr);
			recordVolumetrics.setMaximumRecordCount(max);
		} catch (NumberFormatException e) {
		}
		// Growth is parsed here but stored only after scaling. Percent growth is applied after the
		// period scaling and needs an initial count: a yearly 24 percent on 1000 initial rows
		// becomes 2 per month, then 1000*2/100 = 20 rows. Without an initial count the percentage
		// itself is stored as the row growth.
		try {
			by = Long.valueOf(byStr);
		} catch (NumberFormatException e) {
		}
		// Growth is stored per month: a yearly 1200 becomes 100, a quarterly 300 becomes 100, a
		// weekly 10 becomes 365*10/12/7 = 43 and a daily 10 becomes 365*10/12 = 304. All of these
		// use integer division, so the remainders are dropped. Any period not matched here is
		// taken as already monthly.
		if (by != null) {
			if (periodStr.equals("year")) {
				by = by / 12L;
			} else if (periodStr.equals("quarter")) {
				by = by / 3L;
			} else if (periodStr.equals("week")) {
				by = 365 * by / 12 / 7;
			} else if (periodStr.equals("day")) {
				by = 365 * by / 12;
			}
			// else 'month'
			if (typeStr.equals("percent") && (ic != null)) {
				by = ic * by / 100;
			}
			// else 'rows'
			recordVolumetrics.setRecordGrowthPerMonth(by);
		}
		// Runs even when nothing parsed, so the table always gains a RecordVolumetrics extension,
		// possibly with no fields set.
		Common.addExtension(tableObject, recordVolumetrics);
	}

	/**
	 * eAllContents walks every descendant but not the object itself, hence the separate call
	 * first.
	 */
	public static void generateXMIIDRecursive(XMLResource resource, EObject eObject) {
		generateXMIID(resource, eObject);
		//
		TreeIterator<EObject> tree = eObject.eAllContents();
		while (tree.hasNext()) {
			EObject o = tree.next();
			generateXMIID(resource, o);
		}
	}

	public static void generateXMIID(XMLResource resource, EObject eObject) {
		// only objects without an ID get a new UUID
		if (resource.getID(eObject) == null) {
			resource.setID(eObject, EcoreUtil.generateUUID());
		}
	}

	/**
	 * IDs are assigned to the whole tree before it becomes a root of the resource, and any IDs
	 * already present are kept.
	 */
	public static void attachFileContent(XMLResource eResource, EObject eObject) {
		generateXMIIDRecursive(eResource, eObject);
		eResource.getContents().add(eObject);
	}

	/**
	 * Returns null for an object that has no ID in this resource.
	 */
	public static String getXMIID(XMLResource resource, EObject eObject) {
		return resource.getID(eObject);
	}

	/**
	 * Reads the domain references key from the .references file in the given directory and splits
	 * it into model names. An unreadable file is logged as a warning and, like a missing key,
	 * gives an empty list; the returned list is never null.
	 */
	public static List<String> getDomainModelStrings(File modelDirectory) {
		//
		String domain_references_key_value = null;
		File references_file = new File(modelDirectory, ".references");
		try {
			Properties properties = MIRBridgeLib.loadProperties(references_file);
			domain_references_key_value = properties.getProperty(DOMAIN_REFERENCES_KEY.toString());
		} catch (IOException e) {
			MBC_RDA.WRN_CANNOT_READ_REFERENCES_FILE.log(e, references_file.getAbsolutePath());
		}
		List<String> domain_references = new LinkedList<String>();
		if (domain_references_key_value != null) {
			int semicolon = -1;
			// Entries are separated by ';', the last one with or without its own: "a;b;" and "a;b"
			// both give [a, b]. An empty entry (";;") ends the loop at once, because indexOf then
			// returns 0.
			while ((semicolon = domain_references_key_value.indexOf(";")) > 0) {
				domain_references.add(domain_references_key_value.substring(0, semicolon));
				domain_references_key_value = domain_references_key_value.substring(semicolon + 1);
			}
			// semicolon is 0 only when the loop stopped at an empty entry, and then the rest is
			// dropped even if it holds more names: "a;;b" gives [a] and ";a" gives an empty list.
			if (semicolon < 0 && domain_references_key_value.length() > 0) {
				domain_references.add(domain_references_key_value);
			}
		}
		return domain_references;
	}

	/**
	 * Only a feature of element type 14 is checked; it is cast to MIRAttribute and its keys are
	 * scanned. A key of element type 21 with no primary-of class makes the result true, and a
	 * feature of any other type gives false.
	 */
	public static Boolean isAk(MIRFeature mirFeature) {
		if (mirFeature.getElementType() == 14) {
			Iterator<MIRKey> kIi = ((MIRAttribute) mirFeature).getKeyIterator();
			while (kIi.hasNext()) {
				MIRKey k = kIi.next();
				if (k.getElementType() == 21) {
					if (((MIRCandidateKey) k).getPrimaryOfClass() == null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * True when any key of an element type 14 feature has element type 22; other features give
	 * false.
	 */
	public static Boolean isFk(MIRFeature mirFeature) {
		if (mirFeature.getElementType() == 14) {
			Iterator<MIRKey> kIi = ((MIRAttribute) mirFeature).getKeyIterator();
			while (kIi.hasNext()) {
				MIRKey k = kIi.next();
				if (k.getElementType() == 22) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same scan as isAk, but the element type 21 key must have a primary-of class. For one key the
	 * two tests exclude each other, though a feature with several keys can pass both.
	 */
	public static Boolean isPk(MIRFeature mirFeature) {
		if (mirFeature.getElementType() == 14) {
			Iterator<MIRKey> kIi = ((MIRAttribute) mirFeature).getKeyIterator();
			while (kIi.hasNext()) {
				MIRKey k = kIi.next();
				if (k.getElementType() == 21) {
					if (((MIRCandidateKey) k).getPrimaryOfClass() != null) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Same key test as isFk, returning "[FK]" or the empty string for use as display text.
	 */
	public static String getFkIndicator(MIRProjection projection, MIRFeature mirFeature) {
		if (mirFeature.getElementType() == 14) {
			Iterator<MIRKey> kIi = ((MIRAttribute) mirFeature).getKeyIterator();
			while (kIi.hasNext()) {
				MIRKey k = kIi.next();
				if (k.getElementType() == 22) {
					return "[FK]";
				}
			}
		}
		return "";
	}

	/**
	 * Same key test as isAk, returning "[AK]" or the empty string.
	 */
	public static String getAkIndicator(MIRProjection projection, MIRFeature mirFeature) {
		if (mirFeature.getElementType() == 14) {
			Iterator<MIRKey> kIi = ((MIRAttribute) mirFeature).getKeyIterator();
			while (kIi.hasNext()) {
				MIRKey k = kIi.next();
				if (k.getElementType() == 21) {
					if (((MIRCandidateKey) k).getPrimaryOfClass() == null) {
						return "[AK]";
					}
				}
			}
		}
		return "";
	}

	/**
	 * Only a feature that is an instance of type 99 can give "NOT NULL", and only when it is not
	 * optional; every other feature, optional or of another type, gives "NULL".
	 */
	public static String getOptional(MIRFeature mirFeature) {
		if (mirFeature.isInstanceOf((short) 99)) {
			if (!((MIRStructuralFeature) mirFeature).getOptional()) {
				return "NOT NULL";
			}
		}
		return "NULL";
	}

	public static int max(int i1, int i2) {
		if (i1 > i2) {
			return i1;
		} else {
			return i2;
		}
	}

	/**
	 * Name style 2 selects the physical name from MIRBridgeLib; any other style returns the
	 * object's plain name.
	 */
	public static String getName(MIRModelObject mirModelObject, byte nameStyle) {
		if (nameStyle == 2) {
			return MIRBridgeLib.getPhysicalName(mirModelObject);
		} else {
			return mirModelObject.getName();
		}
	}

	/**
	 * Appends to the host's extension list; exportVolumetrics uses it to attach the
	 * RecordVolumetrics to the table.
	 */
	public static void addExtension(SQLObject hostObject, ObjectExtension objectExtension) {
		hostObject.getExtensions().add(objectExtension);
	}
}
