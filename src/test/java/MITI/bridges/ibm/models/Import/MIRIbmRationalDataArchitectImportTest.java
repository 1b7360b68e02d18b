/*
 * Tests the Rational Data Architect import bridge in two ways. One way runs it through the MIMB
 * command-line entry point and checks the return code and the printed object tree as text. The
 * other calls run directly with BridgeOptions built from a model file and an optional project
 * folder, then walks the returned MIRStoreModel. The helpers all, one, list and attribute search
 * the owned-object tree recursively and drain iterators, so each test can pick objects by type and
 * name. Before each test the MIRLogger output goes to a byte buffer, and after it goes back to
 * standard out, so warnings and errors can be asserted. Fixtures come from src/test/resources and
 * from a temporary folder created for each test.
 */
package MITI.bridges.ibm.models.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.bridgelib.Point2D;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.mimb.MIMB;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAssociationRoleNameMap;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRBusinessRule;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassDiagram;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRGeneralization;
import MITI.sdk.MIRGeneralizationRole;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRProjection;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRRelationshipProjection;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRShape;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRTypeValue;
import MITI.util.log.MIRLogger;

public class MIRIbmRationalDataArchitectImportTest {
    /**
     * These paths are relative, so they resolve against the working directory the tests run from;
     * the logical model lies inside the project folder and the physical model outside it.
     */
    private static final String PROJECT = "src/test/resources/ibm/SalesProject";
    private static final String LDM = PROJECT + "/Sales.ldm";
    private static final String DBM = "src/test/resources/ibm/Sales.dbm";

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so tests that write
     * files never share or leave them behind.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit builds a new test instance for each test method, so this buffer starts empty in every
     * test and holds only what that test logged.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void captureLog() {
        // Redirecting before the test runs means every bridge message, including those from
        // imports that fail, can be searched in the buffer's text.
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
    }

    @After
    public void restoreLog() {
        // Without this, later tests in the same run would keep logging into a buffer nobody reads.
        MIRLogger.getLogger().setOutput(System.out);
    }

    /**
     * The project option is set only when a path is given, so passing null imports the file
     * without resolving references into a project.
     */
    private static BridgeOptions options(String file, String project) {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBC_RDA.BP_FILE, file);
        if (project != null) {
            options.setValue(MBC_RDA.BP_PROJECT, project);
        }
        return options;
    }

    private static MIRStoreModel importFile(String file, String project) throws MIRException {
        // A new bridge instance is used per call; when no model is produced the run throws a
        // MIRException, which the failure tests catch.
        return new MIRIbmRationalDataArchitectImport().run(options(file, project));
    }

    /**
     * The objects of the type named so, anywhere under the root.
     */
    private static <T extends MIRObject> List<T> all(MIRObject root, Class<T> type, String name) {
        // Pre-order, depth-first: an object is added before its descendants, so the result follows
        // the owned-object order, and the root itself is never included.
        List<T> result = new ArrayList<>();
        for (MIRObject o : root.getOwnedObjects()) {
            // A null name matches every object of the type.
            if (type.isInstance(o) && (name == null || o.getName().equals(name))) {
                result.add(type.cast(o));
            }
            // The search descends into every child, matched or not, so nested objects such as
            // diagram projections are found from the model root.
            result.addAll(all(o, type, name));
        }
        return result;
    }

    private static <T extends MIRObject> T one(MIRObject root, Class<T> type, String name) {
        List<T> found = all(root, type, name);
        // The message names the type and name, for example "MIRClass Customer", and the assertion
        // fails on zero matches as well as on duplicates.
        assertEquals(type.getSimpleName() + " " + name, 1, found.size());
        return found.get(0);
    }

    /**
     * Drains the iterator in its own order; each element is cast, so an element of another type
     * throws ClassCastException.
     */
    private static <T> List<T> list(Iterator<?> it, Class<T> type) {
        List<T> result = new ArrayList<>();
        while (it.hasNext()) {
            result.add(type.cast(it.next()));
        }
        return result;
    }

    private static MIRAttribute attribute(MIRClass cls, String name) {
        for (MIRAttribute a : list(cls.getFeatureIterator(), MIRAttribute.class)) {
            if (a.getName().equals(name)) {
                return a;
            }
        }
        // fail throws an AssertionError, so the null return below is never reached; it only
        // satisfies the compiler.
        fail(cls.getName() + " has no attribute " + name);
        return null;
    }

    @Test
    public void logicalModelWithItsProjectImportsThroughTheProgram() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The arguments are the bridge class, the command and key=value options, in the form the
        // command line takes them.
        int rc = MIMB.run(new String[] { MIRIbmRationalDataArchitectImport.class.getName(), "import", "File=" + LDM, "Project=" + PROJECT },
                new PrintStream(out, true));
        String tree = out.toString();
        // The printed tree is the failure message, so a failing assertion shows the whole output.
        assertEquals(tree, 0, rc);
        assertTrue(tree, tree.startsWith("StoreModel Sales\n"));
        // Each level of the tree is indented two spaces, so this checks Customer sits directly in
        // the Sales package, which sits directly in the model.
        assertTrue(tree, tree.contains("\n  DesignPackage Sales\n    Class Customer\n"));
        assertTrue(tree, tree.contains("\n  DerivedType Money\n"));
        assertTrue(tree, tree.contains("\n    Association places\n"));
        assertTrue(tree, tree.contains("\n    Generalization CustomerKinds\n"));
        assertTrue(tree, tree.contains("\n    ClassDiagram Main\n"));
        assertTrue(tree, tree.contains("\n    Dimension Customer\n      Hierarchy ByKind\n"));
        assertTrue(tree, tree.contains("\n      Measure Amount\n"));
    }

    @Test
    public void domainModelImportsAndItsChecksumIsPrinted() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int rc = MIMB.run(new String[] { MIRIbmRationalDataArchitectImport.class.getName(), "checksum", "File=" + PROJECT + "/Common.ddm" },
                new PrintStream(out, true));
        String tree = out.toString();
        assertEquals(tree, 0, rc);
        assertTrue(tree, tree.startsWith("StoreModel Common\n"));
        assertTrue(tree, tree.contains("\n  DerivedType Money\n"));
        assertTrue(tree, tree.contains("\n  DerivedType EmailAddress\n"));
        assertTrue(tree, tree.contains("\n  DesignPackage Common\n"));
        // (?s) lets .* cross line breaks, and matches needs the whole string to match, so the
        // checksum line of 64 lowercase hex digits must be the last line.
        assertTrue(tree, tree.matches("(?s).*\nChecksum: [0-9a-f]{64}\n"));
    }

    @Test
    public void keysAndForeignKeysBecomeMirKeysAndAnAssociation() throws MIRException {
        MIRStoreModel model = importFile(LDM, PROJECT);
        MIRClass customer = one(model, MIRClass.class, "Customer");
        MIRClass order = one(model, MIRClass.class, "Order");

        MIRCandidateKey pk = customer.getPrimaryCandidateKey();
        assertEquals("CustomerPK", pk.getName());
        assertTrue(pk.getUniqueKey());
        assertEquals(list(pk.getAttributeIterator(), MIRAttribute.class), List.of(attribute(customer, "CustomerId")));
        assertTrue(pk.getIndex().getUnique());
        // The alternate key is unique but has no index.
        MIRCandidateKey ak = one(customer, MIRCandidateKey.class, "CustomerEmail");
        assertTrue(ak.getUniqueKey());
        assertNull(ak.getIndex());
        // The non-unique key with a non-unique index is the inversion entry.
        MIRCandidateKey inversion = one(customer, MIRCandidateKey.class, "CustomerName");
        assertFalse(inversion.getUniqueKey());
        assertFalse(inversion.getIndex().getUnique());
        // The count of two is the primary key's index plus the inversion entry's, since the
        // alternate key has none.
        assertEquals(2, all(customer, MIRIndex.class, null).size());

        MIRAssociation places = one(model, MIRAssociation.class, "places");
        assertFalse(places.getAggregation());
        List<MIRAssociationRole> roles = list(places.getAssociationRoleIterator(), MIRAssociationRole.class);
        assertEquals(2, roles.size());
        // The roles' order is not assumed: the parent is whichever role points at Customer, and
        // the child is the other one.
        MIRAssociationRole parent = roles.get(0).getAssociatedClass() == customer ? roles.get(0) : roles.get(1);
        MIRAssociationRole child = roles.get(0) == parent ? roles.get(1) : roles.get(0);
        assertSame(order, child.getAssociatedClass());
        assertEquals("1", parent.getMultiplicity());
        assertTrue(parent.getSource());
        assertEquals("is placed by", parent.getName());
        assertEquals("0..*", child.getMultiplicity());
        assertFalse(child.getSource());
        // the child role takes the referential actions of the parent end: restrict, cascade
        assertEquals(3, child.getOnDelete());
        assertEquals(2, child.getOnUpdate());

        // The foreign key sits on the child class and maps the parent key's CustomerId onto
        // Order's CustomerNo.
        MIRForeignKey fk = one(order, MIRForeignKey.class, "OrderCustomerFK");
        assertSame(child, fk.getAssociationRole());
        assertSame(pk, fk.getCandidateKey());
        MIRAssociationRoleNameMap map = one(fk, MIRAssociationRoleNameMap.class, null);
        assertSame(attribute(customer, "CustomerId"), map.getSourceAttribute());
        assertSame(attribute(order, "CustomerNo"), map.getDestinationAttribute());
    }

    @Test
    public void aGeneralizationSetBecomesOneGeneralizationWithItsSubtypes() throws MIRException {
        MIRStoreModel model = importFile(LDM, PROJECT);
        MIRClass customer = one(model, MIRClass.class, "Customer");

        MIRGeneralization kinds = one(model, MIRGeneralization.class, "CustomerKinds");
        assertTrue(kinds.getComplete());
        assertTrue(kinds.getExclusive());
        assertEquals(List.of(attribute(customer, "Kind")), list(kinds.getDiscriminatorAttributeIterator(), MIRAttribute.class));
        // Only the first supertype role is read here; the count below shows it is the only one.
        MIRGeneralizationRole supertype = (MIRGeneralizationRole) kinds.getSupertypeGeneralizationRoleIterator().next();
        assertSame(customer, supertype.getAssociatedClass());
        assertEquals(1, kinds.getSupertypeGeneralizationRoleCount());

        List<MIRGeneralizationRole> subtypes = list(kinds.getSubtypeGeneralizationRoleIterator(), MIRGeneralizationRole.class);
        assertEquals(2, subtypes.size());
        for (MIRGeneralizationRole role : subtypes) {
            String subtype = role.getAssociatedClass().getName();
            // Each subtype's key is named after it, for example "PersonCustomerFK", and refers to
            // the supertype's primary key.
            assertEquals(subtype + "CustomerFK", role.getForeignKey().getName());
            assertSame(customer.getPrimaryCandidateKey(), role.getForeignKey().getCandidateKey());
        }
        // The subtypes must come in this order, Person before Company.
        assertEquals(List.of("Person", "Company"), List.of(subtypes.get(0).getAssociatedClass().getName(), subtypes.get(1).getAssociatedClass().getName()));
    }

    @Test
    public void domainsOfTheProjectAndOfTheModelWithTheirConstraints() throws MIRException {
        MIRStoreModel model = importFile(LDM, PROJECT);
        MIRClass customer = one(model, MIRClass.class, "Customer");
        MIRClass order = one(model, MIRClass.class, "Order");

        MIRDerivedType money = one(model, MIRDerivedType.class, "Money");
        assertSame(money, attribute(order, "Amount").getType());
        assertTrue(money.getUserDefined());
        assertEquals("SQL_DECIMAL", money.getDataType());
        assertEquals(12, money.getLength());
        assertEquals(2, money.getScale());
        assertEquals("0", money.getLowerBound());
        // the native id is the domain's own, from the domain model it was read from
        assertEquals("_ddm_money", money.getNativeId());

        // Email's domain is found through the attribute rather than by name, which checks that the
        // reference is resolved.
        MIRDerivedType email = (MIRDerivedType) attribute(customer, "Email").getType();
        assertEquals("EmailAddress", email.getName());
        assertEquals("[^@]+@[^@]+", email.getPattern());
        assertEquals("SQL_VARCHAR", email.getDataType());

        MIRDerivedType status = (MIRDerivedType) attribute(customer, "Status").getType();
        assertEquals("StatusCode", status.getName());
        assertEquals(1, status.getLength());
        // Position order matters: names and stored values are paired by index, so Active goes with
        // A and Closed goes with C.
        List<MIRTypeValue> values = status.getTypeValueByPosition();
        assertEquals(List.of("Active", "Closed"), List.of(values.get(0).getName(), values.get(1).getName()));
        assertEquals(List.of("A", "C"), List.of(values.get(0).getValue(), values.get(1).getValue()));
        MIRBusinessRule rule = (MIRBusinessRule) status.getAssociatedBusinessRuleIterator().next();
        assertEquals("Statuses", rule.getName());
        assertEquals(1, rule.getType());

        // a type the tool does not know is undefined, and warned about
        assertEquals("undefined", attribute(order, "Memo").getType().getDataType());
        assertTrue(log.toString(), log.toString().contains("[MBC_RDA_W0008] The data type 'GEOMETRY' of 'Sales.Order.Memo' is unknown."));

        // without the project the references to its domains are not resolved
        MIRStoreModel alone = importFile(LDM, null);
        assertEquals("undefined", attribute(one(alone, MIRClass.class, "Order"), "Amount").getType().getDataType());
        assertTrue(log.toString(), log.toString().contains("[MBC_RDA_W0003] The reference to the domain 'Common::Money' cannot be resolved"));
    }

    @Test
    public void aModelDomainOnAProjectDomainAndAnAttributeWithoutAType() throws Exception {
        // the project's reference has no trailing separator; the model's first domain is based on
        // a domain of the project, and an attribute has no data type
        File project = tmp.newFolder("SalesProject");
        // In the properties text the backslash escapes the colon in the key; the value names the
        // domain model without a trailing separator.
        Files.writeString(new File(project, ".references").toPath(),
                "com.ibm.datatools.logical.ui.properties.project\\:domain_references_key=SalesProject/Common.ddm\n");
        Files.copy(new File(PROJECT, "Common.ddm").toPath(), new File(project, "Common.ddm").toPath());
        // The replacements only take effect if the fixture contains these exact strings; otherwise
        // the Price and Note lookups below fail. Price is inserted before the status domain and
        // based on Common::Money, and Note is inserted without a type.
        String ldm = Files.readString(new File(LDM).toPath())
                .replace("  <LogicalDataModel:AtomicDomain xmi:id=\"_dom_status\"",
                        "  <LogicalDataModel:AtomicDomain xmi:id=\"_dom_price\" name=\"Price\" package=\"_pkg\" baseType=\"Common::Money\"/>\n"
                                + "  <LogicalDataModel:AtomicDomain xmi:id=\"_dom_status\"")
                .replace("    <attributes xmi:id=\"_a_o_date\"", "    <attributes xmi:id=\"_a_o_note\" name=\"Note\"/>\n    <attributes xmi:id=\"_a_o_date\"");
        File file = new File(project, "Sales.ldm");
        Files.writeString(file.toPath(), ldm);

        // Both paths point into the temporary folder, so the project is read from the copied
        // domain model and the written .references file.
        MIRStoreModel model = importFile(file.getPath(), project.getPath());
        MIRDerivedType price = one(model, MIRDerivedType.class, "Price");
        // Price points to the Money domain of the project, and its data type comes through from
        // there.
        assertSame(one(model, MIRDerivedType.class, "Money"), price.getDerivedFromConcreteType());
        assertEquals("SQL_DECIMAL", price.getDataType());
        assertEquals("undefined", attribute(one(model, MIRClass.class, "Order"), "Note").getType().getDataType());
    }

    @Test
    public void diagramNodesShapesAndEdges() throws MIRException {
        MIRStoreModel model = importFile(LDM, PROJECT);
        MIRClassDiagram diagram = one(model, MIRClassDiagram.class, "Main");
        assertEquals(1, diagram.getNotation());

        MIRProjection customer = null;
        MIRProjection order = null;
        for (MIRProjection p : all(diagram, MIRProjection.class, null)) {
            // Calling one inside the loop also asserts on every pass that the class is unique.
            if (p.getSubjectModelObject() == one(model, MIRClass.class, "Customer")) {
                customer = p;
            } else if (p.getSubjectModelObject() == one(model, MIRClass.class, "Order")) {
                order = p;
            }
        }
        // the centre of the bounds (20, 20, 160 x 120)
        assertEquals(100, customer.getX());
        // The same holds for y, 20 + 120 / 2 = 80, as for x, 20 + 160 / 2 = 100, while the width
        // keeps the full 160 of the bounds.
        assertEquals(80, customer.getY());
        assertEquals(160, customer.getWidth());
        assertTrue(customer.hasDisplayOption(0x4) && customer.hasDisplayOption(0x10) && customer.hasDisplayOption(0x100000));
        assertTrue(customer.getBold());
        assertEquals("Segoe UI", customer.getFontName());
        // the non-key compartment of Order is hidden
        assertTrue(order.hasDisplayOption(0x4));
        assertFalse(order.hasDisplayOption(0x10));

        // all returns shapes in pre-order, so the indexes below depend on the order the shapes are
        // owned in the diagram.
        List<MIRShape> shapes = all(diagram, MIRShape.class, null);
        assertEquals(3, shapes.size());
        MIRShape note = shapes.get(0);
        assertEquals(7, note.getShapeType());
        assertEquals("Every order has one customer.", note.getSubjectNote().getValue());
        MIRShape diamond = shapes.get(1);
        assertEquals(6, diamond.getShapeType());
        // Line points are x,y pairs separated by semicolons, so the diamond is stored as its four
        // corners.
        assertEquals("570,200;620,230;570,260;520,230", diamond.getLinePoints());
        assertEquals(4, shapes.get(2).getShapeType());
        assertEquals(3, Point2D.decodeLinePoints(shapes.get(2).getLinePoints()).size());

        MIRAssociation places = one(model, MIRAssociation.class, "places");
        assertTrue(diagram.containsModelElement(places));
        List<MIRRelationshipProjection> lines = all(diagram, MIRRelationshipProjection.class, null);
        int roleLines = 0;
        // Only lines whose subject is an association role are counted: one per role of places,
        // each decoded to three points.
        for (MIRRelationshipProjection line : lines) {
            if (line.getSubjectModelObject() instanceof MIRAssociationRole) {
                roleLines++;
                assertEquals(3, Point2D.decodeLinePoints(line.getLinePoints()).size());
            }
        }
        assertEquals(2, roleLines);

        // the generalization edge: a line per role and a label
        MIRGeneralization kinds = one(model, MIRGeneralization.class, "CustomerKinds");
        assertTrue(diagram.containsModelElement(kinds));
        // The first presentation element of the generalization is cast to a projection and read as
        // its label.
        MIRProjection label = (MIRProjection) kinds.getPresentationPresentationElements().get(0);
        assertEquals(25, label.getWidth());
        assertEquals(15, label.getHeight());
    }

    @Test
    public void physicalModelImportsThroughTheBridge() throws MIRException {
        MIRStoreModel model = importFile(DBM, null);
        assertEquals("Sales", model.getName());
        assertEquals("The sales database.", model.getDescription());

        // Customer is looked up through its owners, the database object SALESDB and then SALES,
        // typed only as MIRModelObject.
        MIRClass customer = one(one(one(model, MIRModelObject.class, "SALESDB"), MIRModelObject.class, "SALES"), MIRClass.class, "Customer");
        assertEquals("CUSTOMER", customer.getPhysicalName());
        // Only the first property value is read; its type gives the value set on Customer.
        assertEquals("Sales team", MIRUdpLib.getPropertyValueValue(customer.getPropertyValues().get(0).getPropertyType(), customer));
        MIRAttribute credit = attribute(customer, "CREDIT_LIMIT");
        assertTrue(credit.getOptional());
        assertEquals("0", credit.getInitialValue());
        MIRDerivedType money = (MIRDerivedType) credit.getType();
        assertEquals("MONEY", money.getName());
        assertTrue(money.getUserDefined());
        assertEquals("SQL_DECIMAL", money.getDataType());
        assertEquals(12, money.getLength());
        assertFalse(attribute(customer, "NAME").getOptional());
        assertEquals("SQL_VARCHAR", attribute(customer, "NAME").getType().getDataType());
        assertEquals(60, attribute(customer, "NAME").getType().getLength());
        assertEquals("PK_CUSTOMER", customer.getPrimaryCandidateKey().getName());
        assertTrue(one(customer, MIRCandidateKey.class, "UK_CUSTOMER_NAME").getUniqueKey());

        // Order is searched from the model root, where one also proves it is unique across the
        // whole model.
        MIRClass order = one(model, MIRClass.class, "Order");
        MIRForeignKey fk = one(order, MIRForeignKey.class, "FK_ORDERS_CUSTOMER");
        assertSame(customer.getPrimaryCandidateKey(), fk.getCandidateKey());
        // The association is reached through the foreign key's role, because the test does not
        // know its name.
        MIRAssociation association = fk.getAssociationRole().getAssociation();
        assertEquals(2, association.getAssociationRoleCount());
        assertSame(order, fk.getAssociationRole().getAssociatedClass());
        MIRIndex index = one(order, MIRIndex.class, "IX_ORDERS_DATE");
        assertFalse(index.getUnique());
        assertEquals(1, index.getIndexMemberCount());
        assertEquals("AMOUNT >= 0", ((MIRBusinessRule) order.getAssociatedBusinessRuleIterator().next()).getValue());
        MIRPropertyType initialRows = MIRUdpLib.fetchPropertyType(model, order.getElementType(), "initial rows", (byte) 0, "Volumetrics", "", "SQL_VARCHAR", false);
        assertEquals("5000", MIRUdpLib.getPropertyValueValue(initialRows, order));

        MIRSQLViewEntity view = one(model, MIRSQLViewEntity.class, "BIG_ORDERS");
        assertEquals("SELECT ORDER_ID FROM SALES.ORDERS WHERE AMOUNT > 1000", view.getViewStatement());

        MIRClassDiagram diagram = one(model, MIRClassDiagram.class, "Sales tables");
        assertTrue(diagram.containsModelElement(customer) && diagram.containsModelElement(association));
        assertEquals(1, all(diagram, MIRShape.class, null).size());

        // the fact's measure is imported; the measure of a dimension without hierarchies is not
        MIRDimension fact = one(model, MIRDimension.class, "Order");
        assertEquals(0, one(fact, MIRMeasure.class, "AMOUNT").getDefaultAggregation());
        assertTrue(all(model, MIRMeasure.class, "CREDIT_LIMIT").isEmpty());
    }

    @Test
    public void anUnknownExtensionFailsWithTheBridgeMessage() throws Exception {
        // newFile creates an empty file, so the failure comes from the extension and not from a
        // missing file.
        File file = tmp.newFile("Sales.xml");
        // test validates the options without importing; it returns false and logs the error
        // checked below.
        assertFalse(new MIRIbmRationalDataArchitectImport().test(options(file.getPath(), null)));
        assertTrue(log.toString(), log.toString().contains("ERROR [MBC_RDA_E0006] The file '" + file.getPath() + "' has an unknown extension"));
        try {
            importFile(file.getPath(), null);
            // Reaching this line means the import did not throw, and fail ends the test.
            fail();
        } catch (MIRException e) {
            assertEquals("The import failed: no model was produced.", e.getMessage());
        }
        // The same check passes on the real logical model, so the failure above is caused by the
        // extension alone.
        assertTrue(new MIRIbmRationalDataArchitectImport().test(options(LDM, null)));
    }

    @Test
    public void aFileThatIsNotXmiCannotBeOpened() throws Exception {
        File file = tmp.newFile("Broken.ldm");
        // The content is plain text, not XMI.
        Files.write(file.toPath(), "not a model".getBytes(StandardCharsets.UTF_8));
        try {
            importFile(file.getPath(), null);
            fail();
        } catch (MIRException e) {
            assertEquals("The import failed: no model was produced.", e.getMessage());
        }
        // Only the end of the message is matched, because the full text includes the file path.
        assertTrue(log.toString(), log.toString().contains("could not be opened"));
    }

    @Test
    public void theModelIsNamedAfterTheFileWithoutItsExtensionInAnyCase() throws Exception {
        // The extension is in upper case, and the name also holds an underscore.
        File file = new File(tmp.getRoot(), "Sales_ldm.LDM");
        Files.copy(new File(LDM).toPath(), file.toPath());
        // Only the final extension is stripped, whatever its case, so "_ldm" in the name stays.
        assertEquals("Sales_ldm", importFile(file.getPath(), null).getName());
    }
}
