/*
 * Round-trips a sample logical model through the .ldm export bridge and its import, and checks
 * what is written. Tests import the sample project and may edit the model in a callback before
 * exporting it to a temporary file. Some reload that file as EMF objects to inspect entities,
 * relationships and domains. Others import it again and compare a sorted text summary with the
 * summary of the original. The last test checks the error messages for bad target files and that
 * the export's static domain map holds only the latest run.
 */
package MITI.bridges.ibm.models.Export;

import static org.junit.Assert.*;

import MITI.MIRException;
import MITI.bridges.ibm.models.Import.MIRIbmRationalDataArchitectImport;
import MITI.bridges.ibm.models.common.Common;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.mimb.MIMB;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.*;
import MITI.util.log.MIRLogger;

import com.ibm.db.models.logical.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MIRIbmRationalDataArchitectExportTest {
    /**
     * The path is relative, so tests must run from the project root; the folder is also passed as
     * Project when Sales.ldm is imported.
     */
    private static final File PROJECT = new File("src/test/resources/ibm/SalesProject");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Takes the bridges' log output so tests stay quiet; no test asserts on it.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void quiet() {
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
    }

    @After
    public void restore() {
        MIRLogger.getLogger().setOutput(System.out);
    }

    private static MIRStoreModel importFile(File file, File project) throws MIRException {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBC_RDA.BP_FILE, file.getPath());
        // A file read back from an export is imported with no project.
        if (project != null) {
            options.setValue(MBC_RDA.BP_PROJECT, project.getPath());
        }
        return new MIRIbmRationalDataArchitectImport().run(options);
    }

    private static void export(MIRStoreModel model, File file) throws MIRException {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBC_RDA.BP_FILE, file.getPath());
        new MIRIbmRationalDataArchitectExport().run(model, options);
    }

    /** Exports the sample model after change has edited it, and reads the file back as written. */
    private List<EObject> exportSample(java.util.function.Consumer<MIRStoreModel> change) throws Exception {
        MIRStoreModel model = importFile(new File(PROJECT, "Sales.ldm"), PROJECT);
        change.accept(model);
        File out = File.createTempFile("out", ".ldm", tmp.getRoot());
        export(model, out);
        // The resource is read from disk, so the checks see what the export wrote, not the
        // in-memory model.
        XMLResource resource = Common.loadResource(URI.createFileURI(out.getAbsolutePath()), Common.createResourceSet(), true);
        return new ArrayList<EObject>(resource.getContents());
    }

    private static <T> T find(List<EObject> roots, Class<T> type, String name) {
        for (EObject root : roots) {
            // getAllContents walks the root and everything it contains, depth first.
            for (Iterator<EObject> it = org.eclipse.emf.ecore.util.EcoreUtil.getAllContents(Collections.singleton(root)); it.hasNext();) {
                EObject o = it.next();
                // Every object of the requested type is cast to SQLObject to get its name, so type
                // must be an SQL model type.
                if (type.isInstance(o) && name.equals(((org.eclipse.datatools.modelbase.sql.schema.SQLObject) o).getName())) {
                    return type.cast(o);
                }
            }
        }
        // Throwing here reports a missing object by type and name, instead of handing null to the
        // assertions.
        throw new AssertionError(type.getSimpleName() + " " + name + " not written");
    }

    private static MIRObject findMir(MIRObject o, String elementTypeName, String name) {
        // Pre-order depth-first search where the first match wins; returns null when nothing in
        // the subtree matches.
        if (o.getElementTypeName().equals(elementTypeName) && o.getName().equals(name)) {
            return o;
        }
        for (MIRObject child : o.getOwnedObjects()) {
            MIRObject found = findMir(child, elementTypeName, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The classes with their attributes and keys, the associations, generalizations and diagrams,
     * in order; each class drawn gives its bounds to the next 10 pixels (the file keeps them in
     * himetric units).
     */
    private static List<String> summary(MIRObject o, List<String> lines) {
        // Each visited object adds at most one line, then its owned objects are visited. The list
        // is sorted at the end of every call, so the result does not depend on model order, though
        // each class line keeps its attributes and keys in iteration order.
        if (o instanceof MIRClass) {
            MIRClass c = (MIRClass) o;
            StringBuilder s = new StringBuilder("class " + c.getName() + ":");
            for (Iterator it = c.getFeatureIterator(); it.hasNext();) {
                MIRAttribute a = (MIRAttribute) it.next();
                // Length and scale are printed for every type, zero when unset, as in
                // SQL_INTEGER(0,0).
                s.append(" " + a.getName() + " " + a.getType().getDataType() + "(" + a.getType().getLength() + "," + a.getType().getScale() + ")"
                        + (a.getOptional() ? "" : " not null"));
            }
            for (Iterator it = c.getKeyIterator(); it.hasNext();) {
                MIRKey k = (MIRKey) it.next();
                // The primary key is marked by identity with the class's primary candidate key.
                s.append(" | " + k.getElementTypeName() + " " + k.getName() + (k == c.getPrimaryCandidateKey() ? " primary" : "") + ":");
                for (Iterator ia = k.getAttributeIterator(); ia.hasNext();) {
                    s.append(" " + ((MIRAttribute) ia.next()).getName());
                }
            }
            lines.add(s.toString());
        } else if (o instanceof MIRAssociation) {
            StringBuilder s = new StringBuilder("association " + o.getName() + ":");
            for (Iterator it = ((MIRAssociation) o).getAssociationRoleIterator(); it.hasNext();) {
                MIRAssociationRole r = (MIRAssociationRole) it.next();
                // The delete and update actions are printed side by side with no separator.
                s.append(" " + r.getAssociatedClass().getName() + " " + r.getMultiplicity() + " " + r.getOnDelete() + r.getOnUpdate()
                        + (r.getForeignKey() != null ? " by " + r.getForeignKey().getName() : ""));
            }
            lines.add(s.toString());
        } else if (o instanceof MIRGeneralization) {
            MIRGeneralization g = (MIRGeneralization) o;
            List<String> subtypes = new ArrayList<String>();
            for (Iterator it = g.getSubtypeGeneralizationRoleIterator(); it.hasNext();) {
                subtypes.add(((MIRGeneralizationRole) it.next()).getAssociatedClass().getName());
            }
            // Subtypes are sorted so that role order is not compared.
            Collections.sort(subtypes);
            lines.add("generalization " + g.getName() + " " + g.getComplete() + g.getExclusive() + ": " + subtypes);
        } else if (o instanceof MIRClassDiagram) {
            List<String> shown = new ArrayList<String>();
            for (Iterator it = ((MIRClassDiagram) o).getModelElementIterator(); it.hasNext();) {
                MIRModelElement e = (MIRModelElement) it.next();
                if (e instanceof MIRClass) {
                    // A class is described by its projection on this diagram, with position and
                    // size rounded.
                    MIRProjection p = (MIRProjection) MITI.bridges.bridgelib.MIRBridgeLib.getPresentationElement(e, (MIRClassDiagram) o);
                    shown.add(e.getName() + " at " + round(p.getX()) + "," + round(p.getY()) + " " + round(p.getWidth()) + "x" + round(p.getHeight()));
                }
            }
            Collections.sort(shown);
            lines.add("diagram " + o.getName() + ": " + shown);
        }
        for (MIRObject child : o.getOwnedObjects()) {
            summary(child, lines);
        }
        Collections.sort(lines);
        return lines;
    }

    private static int round(int pixels) {
        // Rounds to the nearest 10 with halves going up: 123 gives 128/10*10 = 120 and 125 gives
        // 130; integer division truncates toward zero, so -7 gives 0.
        return (pixels + 5) / 10 * 10;
    }

    @Test
    public void exportedModelImportsBackWithTheSameObjects() throws Exception {
        File out = new File(tmp.getRoot(), "Sales.ldm");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Runs the import and the export as one command line through MIMB, capturing what it
        // prints along with the return code.
        int code = MIMB.run(new String[] { MIRIbmRationalDataArchitectImport.class.getName(), "import", "File=" + new File(PROJECT, "Sales.ldm").getPath(),
                "Project=" + PROJECT.getPath(), "-export", MIRIbmRationalDataArchitectExport.class.getName(), "File=" + out.getPath() }, new PrintStream(printed, true));
        // A nonzero exit code fails with the printed output as the message.
        assertEquals(printed.toString(), 0, code);
        assertTrue(printed.toString().endsWith("Export: succeeded" + System.lineSeparator()));

        List<String> before = summary(importFile(new File(PROJECT, "Sales.ldm"), PROJECT), new ArrayList<String>());
        // The exported file is imported without a project, so everything the summary needs must be
        // in that file.
        List<String> after = summary(importFile(out, null), new ArrayList<String>());
        // A sample class line shows the summary format the comparison relies on.
        assertTrue(before.toString(), before.contains("class Order: OrderId SQL_INTEGER(0,0) not null CustomerNo SQL_INTEGER(0,0) not null"
                + " Amount SQL_DECIMAL(12,2) OrderDate SQL_DATE(0,0) Memo undefined(0,0) | CandidateKey OrderPK primary: OrderId | ForeignKey OrderCustomerFK: CustomerNo"));
        // Equal sorted summaries mean the same classes, keys, associations, generalizations and
        // diagram bounds, to the rounding.
        assertEquals(before, after);
    }

    @Test
    public void dataTypesAreWrittenAsTheToolsTypes() throws Exception {
        // A one-element array lets the lambda hand the type back to the test.
        MIRDerivedType[] changed = new MIRDerivedType[1];
        List<EObject> roots = exportSample(model -> {
            // a derived type with a native logical type is written as that type, and left as it was
            MIRAttribute birth = (MIRAttribute) findMir(findMir(model, "Class", "Person"), "Attribute", "BirthDate");
            changed[0] = (MIRDerivedType) birth.getType();
            // The native logical type is set on the attribute's own derived type before the
            // export.
            changed[0].setNativeLogicalDataType("decimal(9, 3)");
        });
        Entity customer = find(roots, Entity.class, "Customer");
        // Attributes are read by position, so the entity must list them in the sample's order.
        assertEquals("INTEGER", ((Attribute) customer.getAttributes().get(0)).getDataType());
        assertEquals("VARCHAR(60)", ((Attribute) customer.getAttributes().get(1)).getDataType());
        assertEquals("CHAR(1)", ((Attribute) customer.getAttributes().get(3)).getDataType());
        // an attribute typed by a domain is written with the domain's name, the domain with its base type
        assertEquals("StatusCode", ((Attribute) customer.getAttributes().get(4)).getDataType());
        AtomicDomain status = find(roots, AtomicDomain.class, "StatusCode");
        assertEquals("CHAR(1)", status.getBaseType());
        // Domains are written into a package named <<Domains>>.
        assertEquals("<<Domains>>", status.getPackage().getName());
        Entity person = find(roots, Entity.class, "Person");
        // The written type is upper-cased with no space after the comma.
        assertEquals("DECIMAL(9,3)", ((Attribute) person.getAttributes().get(1)).getDataType());
        // After the export the derived type keeps its date type and zero length.
        assertEquals("SQL_DATE", changed[0].getDataType());
        assertEquals(0, changed[0].getLength());
    }

    @Test
    public void relationshipEndsCarryCardinalitiesAndActions() throws Exception {
        // An empty callback exports the sample as imported.
        List<EObject> roots = exportSample(model -> { });
        Relationship places = find(roots, Relationship.class, "places");
        assertEquals(RelationshipType.NON_IDENTIFYING_LITERAL, places.getRelationshipType());
        RelationshipEnd parent = places.getParentEnd();
        RelationshipEnd child = places.getChildEnd();
        assertEquals("Customer", parent.getEntity().getName());
        assertEquals(CardinalityType.ONE_LITERAL, parent.getCardinality());
        assertEquals(RIActionType.RESTRICT_LITERAL, parent.getDeleteAction());
        assertEquals(RIActionType.CASCADE_LITERAL, parent.getUpdateAction());
        assertTrue(parent.getKey() instanceof PrimaryKey);
        assertEquals("Order", child.getEntity().getName());
        assertEquals(CardinalityType.ZERO_TO_MANY_LITERAL, child.getCardinality());
        assertEquals("OrderCustomerFK", child.getKey().getName());

        // an aggregation is identifying; an optional parent makes the existence optional; an end
        // holds the actions of the opposite role, as the import reads them
        roots = exportSample(model -> {
            // Each exportSample call imports the sample again, so this edit applies to a fresh
            // model.
            MIRAssociation a = (MIRAssociation) findMir(model, "Association", "places");
            a.setAggregation(true);
            for (Iterator it = a.getAssociationRoleIterator(); it.hasNext();) {
                MIRAssociationRole r = (MIRAssociationRole) it.next();
                if (r.getAssociatedClass().getName().equals("Customer")) {
                    r.setMultiplicity("0..1");
                    // The delete action set on the Customer role is expected back on the child end
                    // below.
                    r.setOnDelete((byte) 4);
                }
            }
        });
        places = find(roots, Relationship.class, "places");
        assertEquals(RelationshipType.IDENTIFYING_LITERAL, places.getRelationshipType());
        assertEquals(CardinalityType.ZERO_TO_ONE_LITERAL, places.getParentEnd().getCardinality());
        assertEquals(RIActionType.SET_NULL_LITERAL, places.getChildEnd().getDeleteAction());
        // existenceOptional is read by its feature name through eGet.
        assertEquals(Boolean.TRUE, places.eGet(places.eClass().getEStructuralFeature("existenceOptional")));
    }

    @Test
    public void generalizationSetKeepsItsSubtypesAndDefiningAttribute() throws Exception {
        List<EObject> roots = exportSample(model -> { });
        GeneralizationSet kinds = find(roots, GeneralizationSet.class, "CustomerKinds");
        Entity customer = find(roots, Entity.class, "Customer");
        // assertSame checks identity: the set must refer to the very Customer entity that was
        // written.
        assertSame(customer, kinds.getEntity());
        assertTrue(kinds.isComplete());
        assertTrue(kinds.isDisjoint());
        assertEquals("Kind", kinds.getDefiningAttribute().getName());
        // The entity's defaultSet must point back at this same set.
        assertSame(kinds, customer.eGet(customer.eClass().getEStructuralFeature("defaultSet")));
        List<String> subtypes = new ArrayList<String>();
        for (Object g : kinds.getGeneralizations()) {
            Generalization generalization = (Generalization) g;
            assertSame(customer, generalization.getSupertype());
            // Each generalization's foreign key is named after its subtype followed by CustomerFK.
            assertEquals(generalization.getSubtype().getName() + "CustomerFK", generalization.getForeignKey().getName());
            assertTrue(generalization.getAlternateKey() instanceof PrimaryKey);
            subtypes.add(generalization.getSubtype().getName());
        }
        // Sorted so the check does not depend on the order of the generalizations.
        Collections.sort(subtypes);
        assertEquals("[Company, Person]", subtypes.toString());
    }

    @Test
    public void fileThatCannotBeWrittenOrHasAnotherExtensionFails() throws Exception {
        MIRStoreModel model = importFile(new File(PROJECT, "Sales.ldm"), PROJECT);
        File unwritable = new File(tmp.getRoot(), "missing/folder/Sales.ldm");
        // A plain file named missing takes the place of a folder, so the export cannot create
        // missing/folder.
        tmp.newFile("missing");
        try {
            export(model, unwritable);
            fail();
        } catch (MIRException e) {
            // The saving error message carries the absolute path.
            assertEquals(MBC_RDA.ERR_EXCEPTION_SAVING_FILE.getMessage(new Object[] { unwritable.getAbsolutePath() }), e.getMessage());
        }
        try {
            // A .dbm name is refused because of its extension, and the message carries the path as
            // given.
            export(model, new File(tmp.getRoot(), "Sales.dbm"));
            fail();
        } catch (MIRException e) {
            assertEquals(MBC_RDA.ERR_UNKNOWN_FILE_EXTENSION.getMessage(new Object[] { new File(tmp.getRoot(), "Sales.dbm").getPath() }), e.getMessage());
        }
        // the maps hold what the last run wrote only
        export(importFile(new File(PROJECT, "Common.ddm"), null), tmp.newFile("Common.ldm"));
        assertFalse(MIRIbmRationalDataArchitectExport.Mir2RdaDomains.isEmpty());
        for (MIRDerivedType type : MIRIbmRationalDataArchitectExport.Mir2RdaDomains.keySet()) {
            // No key type belongs to the Sales model, so nothing from the earlier exports remained
            // in the map.
            assertNotSame(model, type.getOwner());
        }
    }
}
