/*
 * Static helpers that move data between IBM Data Architect EMF data-model files and MIR models, in
 * both directions. initAPI fills the global EMF package and resource-factory registries and
 * registers resource handlers; it must run before createResource or loadResource is used. Files
 * are created with createResource, loaded into a ResourceSet with loadResource, read through
 * getRootObject, and written back with saveResource, which stamps the model version first. Paired
 * import and export methods carry notes, user-defined properties, author and description, and
 * volumetrics through EAnnotations whose source and detail keys are the constants below. Further
 * helpers assign XMI IDs, parse the project's .references file and format key and nullability
 * indicators for MIR features.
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
import com.ibm.db.models.db2.DB2ModelPackage;
import com.ibm.db.models.db2.impl.DB2ModelPackageImpl;
import com.ibm.db.models.db2.luw.LUWPackage;
import com.ibm.db.models.db2.zSeries.ZSeriesPackage;
import com.ibm.db.models.dimensional.impl.DimensionalPackageImpl;
import com.ibm.db.models.informix.impl.InformixModelPackageImpl;
import com.ibm.db.models.logical.impl.LogicalDataModelPackageImpl;
import com.ibm.db.models.optim.extensions.OptimExtensionsPackage;
import com.ibm.db.models.oracle.OracleModelPackage;
import com.ibm.db.models.oracle.impl.OracleModelPackageImpl;
import com.ibm.db.models.sqlserver.impl.SQLServerModelPackageImpl;
import com.ibm.db.models.teradata.impl.TeradataModelPackageImpl;
import com.ibm.db.models.volumetrics.RecordVolumetrics;
import com.ibm.db.models.volumetrics.VolumetricsFactory;
import com.ibm.db.models.volumetrics.VolumetricsPackage;
import com.ibm.db.models.volumetrics.impl.VolumetricsPackageImpl;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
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
 * This class provides static code common to all facets of the IBM Data
 * Architect bridge.
 */
public class Common
{
    //Internal Keys
    public static final String   DIAGRAM_URI                                     = "diagram";
    /**
     * Annotation source that attachDiagramToSQLObject uses for overview diagrams; DIAGRAM_URI is
     * the source for all other diagrams.
     */
    public static final String   OVERVIEWDIAGRAM_URI                             = "overviewDiagram";
    public static final String   DATABASEOVERVIEWDIAGRAM_URI                     = "DatabaseLevelOverviewDiagram";                           //NO18N
    /**
     * Annotation source under which exportNotes and exportUDPs write their details and from which
     * importUDPs reads them, so the two directions round-trip through a single annotation per
     * element.
     */
    private static final String  UDP_SOURCE                                      = "UDP";
    /**
     * Source and detail key pair that exportModelProperties writes and importModelProperties reads
     * for the model author; the documentation pair below works the same way for the description.
     */
    public static final String   DATABASE_AUTHOR_EANNOTATION_SOURCE              = "DATABASE_AUTHOR_EANNOTATION";                            //NO18N
    public static final String   DATABASE_AUTHOR_EANNOTATION_NAME_KEY            = "DATABASE_AUTHOR_EANNOTATION_NAME";                       //NO18N
    public static final String   DATABASE_DOCUMENTATION_EANNOTATION_SOURCE       = "DATABASE_DOCUMENTATION_EANNOTATION";                     //NO18N
    public static final String   DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY  = "DATABASE_DOCUMENTATION_EANNOTATION_CONTENT";            //NO18N
    /**
     * Usage of the property types that hold volumetrics. Because it is not "USER",
     * canExportPropertyType rejects these types, so they never leave through exportUDPs;
     * exportVolumetrics writes them instead.
     */
    private static final String  PROPERTY_USAGE_VOLUMETRICS                      = "Volumetrics";
    public static final int      DPI                                             = 96;
    //Diagram Shapes
    public static final String   RDA_SHAPE_CYLINDER                              = "cylinder";
    public static final String   RDA_SHAPE_HEXAGON                               = "hexagon";
    public static final String   RDA_SHAPE_LINE                                  = "line";
    public static final String   RDA_SHAPE_NOTE                                  = "Note";
    public static final String   RDA_SHAPE_NOTE_ATTACHMENT                       = "NoteAttachment";
    public static final String   RDA_SHAPE_OCTAGON                               = "octagon";
    public static final String   RDA_SHAPE_OVAL                                  = "oval";
    public static final String   RDA_SHAPE_PENTAGON                              = "pentagon";
    public static final String   RDA_SHAPE_RECTANGLE                             = "rectangle";
    public static final String   RDA_SHAPE_RECTANGLE3D                           = "rectangle3D";
    public static final String   RDA_SHAPE_ROUND_RECTANGLE                       = "roundRectangle";
    public static final String   RDA_SHAPE_SHADOW_RECTANGLE                      = "shadowRectangle";
    public static final String   RDA_SHAPE_TEXT                                  = "Text";
    public static final String   RDA_SHAPE_TRIANGLE                              = "triangle";
    public static final String   RDA_SHAPE_DIAMOND                               = "diamond";
    //Key of the domain model references in the project's .references file
    public static final String   DOMAIN_REFERENCES_KEY                           = "com.ibm.datatools.logical.ui.properties.project:domain_references_key";

    /**
     * Enables the IBM Data Architect bridges to recognize the IBM Data Architect
     * meta-models; must be called prior to calling createResource() or
     * accessing resources.
     */
    public static void initAPI()
    {
        //Logical Model
        LogicalDataModelPackageImpl.init();
        // Each init call registers its package so EMF can resolve the matching namespace while
        // loading; the physical and query packages below follow the same pattern.
        DatanotationPackageImpl.init();
        NotationPackageImpl.init();
        SQLSchemaPackageImpl.init();
        //Physical Model
        DB2ModelPackageImpl.init();
        OracleModelPackageImpl.init();
        TeradataModelPackageImpl.init();
        InformixModelPackageImpl.init();
        SQLServerModelPackageImpl.init();
        VolumetricsPackageImpl.init();
        //SQL Query Model
        SQLQueryModelPackageImpl.init();
        DimensionalPackageImpl.init();

        //Internal registry needs to be inited
        new DataToolsPlugin(false);

        // These are the global extension-to-factory and namespace registries, so the entries
        // affect every resource set in the process. Calling initAPI again only re-puts the same
        // keys.
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ecore2xml", new Ecore2XMLResourceFactoryImpl());
        // Prepare the factory extension maps. We can then serialize the DM.
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("dbm", new DataModelResourceFactory());
        // Files ending in .dbm, .lbm, .ddm and .ndm are all handled by DataModelResourceFactory.
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("lbm", new DataModelResourceFactory());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ddm", new DataModelResourceFactory());
        Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("ndm", new DataModelResourceFactory());
        //EPackage registry entries required for model import
        EPackage.Registry.INSTANCE.put("http://www.eclipse.org/emf/2005/Ecore2XML", Ecore2XMLPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/volumetrics/volumetrics.ecore", VolumetricsPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http://com.ibm.db.models.optim.extensions/20090314", OptimExtensionsPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/db2.ecore", DB2ModelPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/luw.ecore", LUWPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/db2/zSeries.ecore", ZSeriesPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///com/ibm/db/models/oracle/oracle.ecore", OracleModelPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http:///datanotation.ecore", DatanotationPackage.eINSTANCE);
        EPackage.Registry.INSTANCE.put("http://www.eclipse.org/gmf/runtime/1.0.1/notation", NotationPackage.eINSTANCE);

        //Register the data model resource handlers
        DataToolsPlugin plugin = DataToolsPlugin.getDefault();
        // Handlers are registered through DataToolsPlugin.getDefault(), which is called only after
        // the plugin instance above has been constructed.
        plugin.registerDataModelResourceHandler("DB2 UDB", new LUWDataModelResourceHandler());
        plugin.registerDataModelResourceHandler("LogicalDataModel", new LogicalDataModelResourceHandler());
        plugin.registerDataModelResourceHandler("Informix", new InformixDataModelResourceHandler());
        plugin.registerDataModelResourceHandler("DB2 UDB zSeries", new ZSeriesDataModelResourceHandler());
    }

    /**
     * Creates and returns an IBM Data Architect DataModelResource.
     * 
     * @param uri
     *            fully specified path
     */
    static public XMLResource createResource(URI uri)
    {
        // The cast means the result is always a DataModelResource. saveResource depends on that
        // when it casts back to set the version.
        XMLResource resource = null;
        resource = (DataModelResource) new DataModelResourceFactory().createResource(uri);
        return resource;
    }

    /**
     * @return an instance of ResourceSet suitable for use by a Bridge.
     */
    public static ResourceSet createResourceSet()
    {
        return new ResourceSetImpl();
    }

    /**
     * Creates the resource at the given path, loads it and adds it to the
     * specified ResourceSet. On success, resource.getContents().get(0) returns
     * the model.
     * 
     * @param path
     * @param resourceSet
     * @param failOnError
     * @return The loaded resource (or null if the resource could not be loaded
     *         and "failOnError" is false.)
     * @throws MIRException
     */
    public static XMLResource loadResource(URI path, ResourceSet resourceSet, boolean failOnError) throws MIRException
    {
        XMLResource resource = null;
        try {
            // The resource is added to the set only after load succeeds, so a failed load never
            // leaves an empty resource in the set.
            resource = createResource(path);
            HashMap<String, Boolean> map = new HashMap<String, Boolean>();
            // With this option, elements the registered packages cannot map are recorded on the
            // resource, so the load does not stop at them.
            map.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
            resource.load(map);
            resourceSet.getResources().add(resource);
        } catch (IOException exception) {
            // A failed load either throws MIRException wrapping the IOException or logs it and
            // returns null; the caller picks which through failOnError.
            String fileName = resource.getURI().toFileString();
            if (failOnError) {
                throw new MIRException(MBC_RDA.ERR_EXCEPTION_OPENING_FILE.getMessage(fileName), exception);
            } else {
                MBC_RDA.ERR_EXCEPTION_OPENING_FILE.log(exception, fileName);
                resource = null;
            }
        }
        return resource;
    }

    /**
     * Return the resource's root object.
     * 
     * @param resource
     * @return the first content object, or null if the resource is empty
     */
    public static EObject getRootObject(XMLResource resource)
    {
        EList contents = resource.getContents();
        EObject rootObject = null;
        // An empty resource gives null rather than throwing, so callers have to check for null.
        if (contents.size() >= 1) rootObject = (EObject) (contents.get(0));
        return rootObject;
    }

    /**
     * Serialize the DataModelResource.
     * 
     * @param resource
     * @throws MIRException
     */
    public static boolean saveResource(XMLResource resource) throws MIRException
    {
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put(XMLResource.OPTION_DECLARE_XML, Boolean.TRUE);
        options.put(XMLResource.OPTION_ENCODING, "UTF-8");
        ((DataModelResource) resource).setVersion(ModelVersion.DISCOVERY_2009_10);
        try {
            resource.save(options);
            return true;
        } catch (IOException exception) {
            String fileName = resource.getURI().toFileString();
            throw new MIRException(MBC_RDA.ERR_EXCEPTION_SAVING_FILE.getMessage(fileName), exception);
        }
    }

    /**
     * Returns the first argument that is neither null nor empty. For (null, "", "X", "Y") the
     * result is "X"; when there are no arguments or all of them are null or empty, the result is
     * "".
     */
    public static String getPreferredString(String... strings)
    {
        int idx;
        for (idx = 0; idx < strings.length; idx++) {
            String value = strings[idx];
            if (value != null && value.length() > 0) return value;
        }
        return "";
    }

    /**
     * Get-or-create: a source that already exists on the element gets its annotation reused, so
     * repeated calls with the same source put their details into one annotation and never add a
     * duplicate.
     */
    public static EAnnotation addAnnotation(EModelElement me, String source)
    {
        EAnnotation eannotation = me.getEAnnotation(source);
        if (eannotation == null) {
            eannotation = EcoreFactory.eINSTANCE.createEAnnotation();
            eannotation.setSource(source);
            me.getEAnnotations().add(eannotation);
        }
        return eannotation;
    }

    private static void addUDPAnnotation(EModelElement me, String key, String value)
    {
        // Details form an EMap, so putting an existing key replaces its value instead of adding a
        // second entry.
        addAnnotation(me, UDP_SOURCE).getDetails().put(key, value);
    }

    public static void exportNotes(SQLObject sqlObject, MIRModelObject mirObject)
    {
        for (Iterator<MIRNote> idxNotes = mirObject.getNoteIterator(); idxNotes.hasNext();) {
            MIRNote note = (MIRNote) idxNotes.next();
            String value = note.getValue();
            // The key is "Note" followed by the note's position, so a note at position 3 is stored
            // as "Note3". Two notes with the same position leave only the later value. importUDPs
            // later reads these keys back as ordinary USER properties.
            addUDPAnnotation(sqlObject, "Note" + note.getPosition(), value);
        }
    }

    public static void importModelProperties(SQLObject db, MIRModel model)
    {
        // The loop runs over a list that only ever holds db, so only the database object's own
        // annotations are examined.
        ArrayList<SQLObject> oss = new ArrayList<SQLObject>();
        oss.add(db);
        for (Iterator<SQLObject> idxObjects = oss.iterator(); idxObjects.hasNext();) {
            SQLObject os = idxObjects.next();
            for (Iterator<?> ias = os.getEAnnotations().iterator(); ias.hasNext();) {
                Object ia = ias.next();
                if (ia instanceof EAnnotation) {
                    EAnnotation ea = (EAnnotation) ia;
                    // Annotations without details are skipped. The author and documentation
                    // annotations each set a single model field, and if the same source appears
                    // twice, the last one wins.
                    if (ea.getDetails() == null)
                        continue;
                    else if (ea.getSource().equals(DATABASE_AUTHOR_EANNOTATION_SOURCE)) {
                        model.setAuthor((String) ea.getDetails().get(DATABASE_AUTHOR_EANNOTATION_NAME_KEY));
                    } else if (ea.getSource().equals(DATABASE_DOCUMENTATION_EANNOTATION_SOURCE)) {
                        model.setDescription((String) ea.getDetails().get(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY));
                    }
                }
            }

        }
    }

    public static void exportModelProperties(SQLObject db, MIRModel model)
    {
        String author = model.getAuthor();
        // An empty author or description writes nothing, so no empty annotation gets created on
        // the database object.
        if (!author.isEmpty()) addAnnotation(db, DATABASE_AUTHOR_EANNOTATION_SOURCE).getDetails().put(DATABASE_AUTHOR_EANNOTATION_NAME_KEY, author);
        String documentation = model.getDescription();
        if (!documentation.isEmpty()) addAnnotation(db, DATABASE_DOCUMENTATION_EANNOTATION_SOURCE).getDetails().put(DATABASE_DOCUMENTATION_EANNOTATION_CONTENT_KEY, documentation);
    }

    /**
     * Some MIRPropertyTypes are internal, you don't want them exported to the
     * attached model.
     * 
     * @param propertyType
     * @param forPhysicalDesign
     * @return true if the propertyType can be exported to the attached model.
     */
    private static boolean canExportPropertyType(MIRPropertyType propertyType, boolean forPhysicalDesign)
    {
        // Only USER properties pass. Design level 2 is blocked for physical export and level 1 for
        // the other case, so every other level passes either way.
        if (!propertyType.getUsage().equals("USER")) return false;
        if (forPhysicalDesign) {
            if (propertyType.getDesignLevel() == 2) return false;
        } else if (propertyType.getDesignLevel() == 1) return false;
        return true;
    }

    public static void importUDPs(MIRModelObject mirObject, EModelElement sourceObject, MIRModel mirModel)
    {
        EAnnotation UDPs = sourceObject.getEAnnotation(UDP_SOURCE);
        if (UDPs != null) {
            for (Iterator<Map.Entry<String, String>> idxUDPs = UDPs.getDetails().iterator(); idxUDPs.hasNext();) {
                Map.Entry<String, String> udps = idxUDPs.next();
                String udpName = (String) udps.getKey();
                // Entries with an empty key are ignored. Every other key becomes a USER property
                // type of SQL_VARCHAR on the object's element type, with the entry's value as the
                // property value.
                if (udpName.isEmpty()) continue;
                String udpValue = (String) udps.getValue();
                MIRPropertyType propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirObject.getElementType(), udpName, (byte) 0, "USER", "", "SQL_VARCHAR", true);
                MIRUdpLib.setPropertyValue(propertyType, udpValue, mirObject);
            }
        }
    }

    public static void exportUDPs(EModelElement sourceObject, MIRModelObject mirObject, boolean forPhysicalModel)
    {
        // Values are ordered by the position of their property type, so the annotation details are
        // written in position order.
        SortedSet<MIRPropertyValue> sortedPropertyValues = new TreeSet<>(new Comparator<MIRPropertyValue>()
        {
            @Override
            public int compare(MIRPropertyValue o1, MIRPropertyValue o2)
            {
                short position1 = o1.getPropertyType().getPosition();
                short position2 = o2.getPropertyType().getPosition();
                // Returning -1 for equal positions stops the TreeSet from treating two values at
                // the same position as duplicates. Both are kept, and their relative order then
                // follows insertion.
                return (position1 == position2) ? -1 : position1 - position2;
            }
        });
        sortedPropertyValues.addAll(mirObject.getPropertyValues());
        for (MIRPropertyValue mirPropertyValue : sortedPropertyValues) {
            MIRPropertyType mirPropertyType = mirPropertyValue.getPropertyType();
            // Types that fail canExportPropertyType, including volumetrics and non-USER types, are
            // skipped. The detail key is the unique UDP name, so importUDPs on the other side
            // recreates types under that name.
            if (!canExportPropertyType(mirPropertyType, forPhysicalModel)) continue;
            addUDPAnnotation(sourceObject, MIRUdpLib.getUniqueUdpName(mirPropertyType), mirPropertyValue.getValue());
        }
    }

    public static EAnnotation attachDiagramToSQLObject(DataDiagram diagram, SQLObject os, boolean bOverview)
    {
        // Every diagram of one kind goes into the contents of the same get-or-create annotation on
        // the object, so attaching a second overview diagram adds it next to the first.
        EAnnotation a = addAnnotation(os, bOverview ? OVERVIEWDIAGRAM_URI : DIAGRAM_URI);
        a.getContents().add(diagram);
        return a;
    }

    public static void importVolumetrics(RecordVolumetrics v, MIRClass mirClass, MIRModel mirModel)
    {
        Integer initialRowCount = v.getInitialRecordCount();
        Integer maximumRowCount = v.getMaximumRecordCount();
        Integer growthPerMonth = v.getRecordGrowthPerMonth();
        MIRPropertyType propertyType;
        // A count that is null on the volumetrics record creates no property. Each value that is
        // present is stored as its decimal string.
        if (initialRowCount != null) {
            propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
            MIRUdpLib.setPropertyValue(propertyType, initialRowCount.toString(), mirClass);
        }
        if (maximumRowCount != null) {
            propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
            MIRUdpLib.setPropertyValue(propertyType, maximumRowCount.toString(), mirClass);
        }
        if (growthPerMonth != null) {
            propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
            MIRUdpLib.setPropertyValue(propertyType, growthPerMonth.toString(), mirClass);
            // Growth is always recorded with type "rows" and period "month". When
            // exportVolumetrics reads those back, no period branch and no percent branch applies,
            // so a growth of 40 returns unchanged as 40 per month.
            propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
            MIRUdpLib.setPropertyValue(propertyType, "rows", mirClass);
            propertyType = MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", true);
            MIRUdpLib.setPropertyValue(propertyType, "month", mirClass);
        }
    }

    public static void exportVolumetrics(MIRClass mirClass, SQLObject sqlObject, MIRModel mirModel)
    {
        // Reads the same five volumetrics property names that importVolumetrics writes, with the
        // last argument false instead of true.
        String initialRowCount = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "initial rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
        String maximumRowCount = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "max rows", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
        String growthPeriod = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth period", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
        String growthType = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth type", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
        String growthBy = MIRUdpLib.getPropertyValueValue(MIRUdpLib.fetchPropertyType(mirModel, mirClass.getElementType(), "growth by", (byte) 0, PROPERTY_USAGE_VOLUMETRICS, "", "SQL_VARCHAR", false), mirClass);
        RecordVolumetrics v = VolumetricsFactory.eINSTANCE.createRecordVolumetrics();
        Integer initial = null;
        Integer maximum = null;
        Integer growth = null;
        try {
            // A missing or non-numeric value makes Integer.valueOf throw NumberFormatException.
            // The matching field is then left unset, with no error, and a bad initial count also
            // disables the percent conversion below.
            initial = Integer.valueOf(initialRowCount);
            v.setInitialRecordCount(initial);
        } catch (NumberFormatException e) {
        }
        try {
            maximum = Integer.valueOf(maximumRowCount);
            v.setMaximumRecordCount(maximum);
        } catch (NumberFormatException e) {
        }
        try {
            growth = Integer.valueOf(growthBy);
        } catch (NumberFormatException e) {
        }
        // Without a parseable growth value no growth is set, but the record is still attached
        // below with whatever counts were parsed.
        if (growth != null) {
            // Convert the growth to a monthly row count
            if (growthPeriod.equals("year")) {
                // Integer division truncates: 25 per year becomes 2 per month.
                growth = growth / 12;
            } else if (growthPeriod.equals("quarter")) {
                // Quarterly growth is split evenly over the 3 months of a quarter; 10 per quarter
                // gives 3 per month after truncation.
                growth = growth / 3;
            } else if (growthPeriod.equals("week")) {
                // 365 / 84 is the number of weeks in a month (365 days / 7 / 12). Seven rows per
                // week gives 7 * 365 / 84 = 2555 / 84 = 30 per month after truncation.
                growth = (growth * 365) / 84;
            } else if (growthPeriod.equals("day")) {
                // Days per month taken as 365 / 12: ten rows per day gives 3650 / 12 = 304 per
                // month.
                growth = (growth * 365) / 12;
            }
            // Percent growth becomes a row count of the initial count, and this happens after the
            // period conversion. A growth of 5 percent on 1000 initial rows gives 5 * 1000 / 100 =
            // 50 rows.
            if (growthType.equals("percent") && initial != null) {
                growth = (growth * initial) / 100;
            }
            v.setRecordGrowthPerMonth(growth);
        }
        // The record is attached even when no field could be parsed, so every call adds one
        // extension to the SQL object.
        addExtension(sqlObject, v);
    }

    ///XMI ID Processing
    public static void generateXMIIDRecursive(XMLResource resource, EObject object)
    {
        // The root is handled first, then eAllContents walks every descendant at any depth, so the
        // whole subtree ends up with IDs.
        generateXMIID(resource, object);
        for (TreeIterator<EObject> idxObjects = object.eAllContents(); idxObjects.hasNext();) {
            EObject nextObject = (EObject) idxObjects.next();
            generateXMIID(resource, nextObject);
        }
    }

    public static void generateXMIID(XMLResource resource, EObject object)
    {
        // Existing IDs are never replaced, so objects that already carry an ID keep it and
        // references to them stay valid. Only objects without one receive a fresh UUID.
        if (resource.getID(object) == null) resource.setID(object, EcoreUtil.generateUUID());
    }

    public static void attachFileContent(XMLResource resource, EObject contentObject)
    {
        // IDs are assigned to the whole subtree before it becomes a top-level content of the
        // resource.
        generateXMIIDRecursive(resource, contentObject);
        resource.getContents().add(contentObject);
    }

    public static String getXMIID(XMLResource resource, EObject object)
    {
        return resource.getID(object);
    }

    public static List<String> getDomainModelStrings(final File projectDirectory)
    {
        // The .references file is read from the given project directory. If it cannot be read, the
        // warning is logged and an empty list is returned rather than an error being thrown.
        File domainModelFile = new File(projectDirectory, ".references");
        String domainModelStrings = null;
        try {
            Properties domainModelProperties = MIRBridgeLib.loadProperties(domainModelFile);
            domainModelStrings = domainModelProperties.getProperty(Common.DOMAIN_REFERENCES_KEY.toString());
        } catch (IOException e) {
            MBC_RDA.WRN_CANNOT_READ_REFERENCES_FILE.log(e, domainModelFile.getAbsolutePath());
        }
        List<String> domainModels = new LinkedList<String>();
        if (domainModelStrings != null) {
            // Entries are separated by semicolons
            int scPos = -1;
            // The last entry may end without a semicolon; for "a;b" both are returned. A leading
            // semicolon (index 0) ends the loop, so an empty first entry stops all parsing.
            while ((scPos = domainModelStrings.indexOf(";")) > 0) {
                // Each pass takes the text before the first semicolon and drops that part plus the
                // semicolon. "a;b;" yields a and b and leaves an empty remainder, which is not
                // added.
                domainModels.add(domainModelStrings.substring(0, scPos));
                domainModelStrings = domainModelStrings.substring(scPos + 1);
            }
            // After a loop that ended because no semicolon remained, a non-empty tail is the last
            // entry. When the loop stopped on a leading semicolon, scPos is 0 and the tail is
            // discarded.
            if (scPos < 0 && domainModelStrings.length() > 0) {
                domainModels.add(domainModelStrings);
            }
        }
        return domainModels;
    }

    public static Boolean isAk(MIRFeature f)
    {
        Boolean is = false;
        // Only features of element type 14 are examined; they are cast to MIRAttribute to reach
        // their keys. Any other feature gives false.
        if (f.getElementType() == 14) {
            for (Iterator<MIRKey> keys = ((MIRAttribute) f).getKeyIterator(); keys.hasNext();) {
                MIRKey key = (MIRKey) keys.next();
                // A candidate key (element type 21) with no primary-of class makes this true; isPk
                // below uses the same test with a non-null primary-of class. A single attribute
                // can satisfy both if it belongs to keys of both kinds.
                if (key.getElementType() == 21 && ((MIRCandidateKey) key).getPrimaryOfClass() == null) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    public static Boolean isFk(MIRFeature f)
    {
        Boolean is = false;
        if (f.getElementType() == 14) {
            for (Iterator<MIRKey> keys = ((MIRAttribute) f).getKeyIterator(); keys.hasNext();) {
                MIRKey key = (MIRKey) keys.next();
                // Any key of element type 22 on the attribute is enough, and the loop stops at the
                // first match.
                if (key.getElementType() == 22) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    public static Boolean isPk(MIRFeature f)
    {
        Boolean is = false;
        if (f.getElementType() == 14) {
            for (Iterator<MIRKey> keys = ((MIRAttribute) f).getKeyIterator(); keys.hasNext();) {
                MIRKey key = (MIRKey) keys.next();
                if (key.getElementType() == 21 && ((MIRCandidateKey) key).getPrimaryOfClass() != null) {
                    is = true;
                    break;
                }
            }
        }
        return is;
    }

    /**
     * Uses the same test as isFk but returns the display text "[FK]" or "". The projection
     * argument plays no part in the result.
     */
    public static String getFkIndicator(MIRProjection p, MIRFeature f)
    {
        if (f.getElementType() == 14) {
            for (Iterator<MIRKey> keys = ((MIRAttribute) f).getKeyIterator(); keys.hasNext();) {
                MIRKey key = keys.next();
                if (key.getElementType() == 22) return "[FK]";
            }
        }
        return "";
    }

    /**
     * Same test as isAk, returning "[AK]" for a match and "" otherwise.
     */
    public static String getAkIndicator(MIRProjection p, MIRFeature f)
    {
        if (f.getElementType() == 14) {
            for (Iterator<MIRKey> keys = ((MIRAttribute) f).getKeyIterator(); keys.hasNext();) {
                MIRKey key = keys.next();
                if (key.getElementType() == 21 && ((MIRCandidateKey) key).getPrimaryOfClass() == null) return "[AK]";
            }
        }
        return "";
    }

    public static String getOptional(MIRFeature f)
    {
        // "NOT NULL" only when the feature is an instance of type 99, which is cast to
        // MIRStructuralFeature, and is not optional. Every other feature, including one of any
        // other type, gets "NULL".
        if (f.isInstanceOf((short) 99) && !(((MIRStructuralFeature) f).getOptional())) {
            return "NOT NULL";
        } else {
            return "NULL";
        }
    }

    public static int max(int v1, int v2)
    {
        return (v1 > v2) ? v1 : v2;
    }

    public static String getName(MIRModelObject object, byte namingStandard)
    {
        // Naming standard 2 selects the physical name
        return namingStandard == 2 ? MIRBridgeLib.getPhysicalName(object) : object.getName();

    }

    /**
     * Adds the extension to the SQL object's extension list, which is how exportVolumetrics
     * attaches its record.
     */
    public static void addExtension(SQLObject sqlObject, ObjectExtension extension) {
        sqlObject.getExtensions().add(extension);
    }
}
