/*
 * Runs the SAP HANA JDBC import bridge against a HanaStandIn server seeded from a sample SQL
 * script, then checks the resulting store model, row sampling, the schema and package filters,
 * browsing, and the failure messages. Before each test, startStandIn picks a free port, starts a
 * fresh server on it and sends the logger's output into the log buffer; stopStandIn undoes both
 * after the test. The options helper builds the connection settings that every bridge call uses.
 * The tree helper renders a model as indented text, so one assertion can match a whole slice of
 * the hierarchy. Some tests read the captured log to check warnings that the bridge writes instead
 * of throwing.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.mimb.MIMB;
import MITI.sdk.MIRArgument;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRSequence;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRTrigger;
import MITI.util.log.MIRLogger;
import stubs.saphana.HanaStandIn;

public class JdbcSAPHanaImportTest {
    private HanaStandIn hana;
    /**
     * Set in startStandIn and read both by options and by the expected connection messages in
     * failuresEndWithTheirMessages.
     */
    private int port;
    /**
     * JUnit creates a new instance for each test, so each test's log starts empty.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void startStandIn() throws Exception {
        // Binding port 0 lets the operating system choose an unused port; try-with-resources
        // closes the socket at once so that HanaStandIn can bind the same port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The user and password match the defaults in options, and every object that the tests
        // expect to find comes from this script.
        hana = HanaStandIn.start(port, "SYSTEM", "manager", "stubs/saphana/sample.sql");
        // Autoflush makes each warning readable from log as soon as the bridge writes it.
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
    }

    @After
    public void stopStandIn() throws Exception {
        // The logger is reset before the server stops, so nothing is written into this instance's
        // buffer once the test has ended.
        MIRLogger.getLogger().setOutput(System.out);
        hana.stop();
    }

    /**
     * Each extra value is split at its first '=', so a value may itself contain '='; for example
     * "Schema=SALES;NOPE" gives the name Schema and the value SALES;NOPE. An entry with no '='
     * makes indexOf return -1, and substring(0, -1) then throws. The extra values are set after
     * the defaults, which is what lets "Password=wrong" take the place of the default password.
     */
    private BridgeOptions options(String... values) {
        BridgeOptions options = new BridgeOptions();
        options.setValue("Driver location", "stubs/saphana/driver");
        options.setValue("Host", "127.0.0.1");
        options.setValue("Port", String.valueOf(port));
        options.setValue("User", "SYSTEM");
        options.setValue("Password", "manager");
        for (String value : values) {
            options.setValue(value.substring(0, value.indexOf('=')), value.substring(value.indexOf('=') + 1));
        }
        return options;
    }

    /**
     * The expected text uses "\n" line endings and two spaces of indentation per level; the bytes
     * are decoded with the platform default charset.
     */
    private static String tree(MIRStoreModel model) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MIMB.printTree(model, new PrintStream(out));
        return out.toString();
    }

    /**
     * Searches only the top-level design packages, by exact name. It returns null when no package
     * matches, so the caller's next call fails with a NullPointerException. The lambda wraps the
     * iterator so that it can be used in a for-each loop; it is iterated only once.
     */
    private static MIRDesignPackage pkg(MIRStoreModel model, String name) {
        for (Object p : (Iterable<?>) () -> model.getDesignPackageIterator()) {
            if (((MIRDesignPackage) p).getName().equals(name)) {
                return (MIRDesignPackage) p;
            }
        }
        return null;
    }

    @Test
    public void importsTheDatabaseThroughTheBridge() throws MIRException {
        JdbcSAPHanaImport bridge = new JdbcSAPHanaImport();
        // test and run each get their own options object built from the same defaults.
        assertTrue(bridge.test(options()));
        MIRStoreModel model = bridge.run(options());
        String tree = tree(model);
        assertTrue(tree, tree.startsWith("StoreModel hana01\n"));
        // Whole substrings fix both the children and their order, so output printed in a different
        // order fails these checks even when every object is present.
        assertTrue(tree, tree.contains("  DesignPackage SALES\n    Class VT_CONTACTS\n      Attribute CONTACT_ID\n      Attribute EMAIL\n"
                + "    Class CUSTOMERS\n      Attribute ID\n      Attribute NAME\n      Attribute REGION\n"));
        assertTrue(tree, tree.contains("    Class ORDERS\n      Attribute ID\n      Attribute CUSTOMER_ID\n      Attribute AMOUNT\n      Attribute ORDER_DATE\n"
                + "      CandidateKey _SYS_TREE_CS_#2_#0_#P0\n      ForeignKey FK_ORDERS_CUSTOMERS\n      Index IDX_ORDERS_DATE\n        IndexMember ORDER_DATE\n"));
        assertTrue(tree, tree.contains("    SQLViewEntity V_BIG_ORDERS\n      Attribute ID\n      Attribute AMOUNT\n"));
        assertTrue(tree, tree.contains("    StoredProcedure GET_CUSTOMER_TOTAL\n      Argument CUSTOMER\n      Argument TOTAL\n"));
        assertTrue(tree, tree.contains("    StoredProcedure TF_CUSTOMER_ORDERS\n      Argument CUSTOMER\n      Attribute ID\n      Attribute AMOUNT\n"));
        assertTrue(tree, tree.contains("  DesignPackage HR\n    Class EMPLOYEES\n      Attribute ID\n      Attribute NAME\n      CandidateKey _SYS_TREE_CS_#3_#0_#P0\n"
                + "      Trigger TRG_EMPLOYEES_AUDIT\n    Synonym SHOP_CUSTOMERS\n    Sequence EMPLOYEE_ID_SEQ\n"));
        assertTrue(tree, tree.contains("  DesignPackage _SYS_BIC\n    DesignPackage sales.reports\n      SQLViewEntity CV_REVENUE\n        Attribute REGION\n"
                + "        Attribute REVENUE\n    DesignPackage hr.analytics\n      SQLViewEntity CV_HEADCOUNT\n        Attribute HEADCOUNT\n"));

        // the domain and host names, and the creation-time range
        assertEquals("hana01.example.com", model.getPhysicalName());
        assertEquals("2020-01-01 00:00:00", model.getCreationTime().toString());
        assertEquals("2024-03-10 00:00:00", model.getLastModificationTime().toString());

        MIRDesignPackage sales = pkg(model, "SALES");
        MIRClass customers = (MIRClass) sales.getNamespaceElement("CUSTOMERS");
        MIRClass orders = (MIRClass) sales.getNamespaceElement("ORDERS");
        MIRAttribute amount = (MIRAttribute) orders.getFeature("AMOUNT");
        // The type name carries both precision and scale, while getLength returns only the
        // precision, 15.
        assertEquals("DECIMAL(15,2)", amount.getType().getName());
        assertEquals("SQL_DECIMAL", amount.getType().getDataType());
        assertEquals(15, ((MIRDerivedType) amount.getType()).getLength());
        // The initial value comes from the column default; NAME must also come out as not
        // optional.
        assertEquals("EU", ((MIRAttribute) customers.getFeature("REGION")).getInitialValue());
        assertFalse(((MIRAttribute) customers.getFeature("NAME")).getOptional());
        assertEquals("Customer number", customers.getFeature("ID").getComment());
        MIRCandidateKey primary = customers.getPrimaryCandidateKey();
        assertEquals("_SYS_TREE_CS_#1_#0_#P0", primary.getName());
        // The loop keeps the last foreign key it finds; the tree assertion above shows ORDERS with
        // exactly one.
        MIRForeignKey fk = null;
        for (Object key : (Iterable<?>) () -> orders.getKeyIterator()) {
            if (key instanceof MIRForeignKey) {
                fk = (MIRForeignKey) key;
            }
        }
        // The foreign key must point at the primary key of CUSTOMERS, and its first attribute must
        // be CUSTOMER_ID.
        assertEquals(primary, fk.getCandidateKey());
        assertEquals(orders.getFeature("CUSTOMER_ID"), fk.getAttributeIterator().next());
        // The first role of the association is taken as the parent side, and its delete and update
        // rules are compared as raw numbers.
        MIRAssociationRole parentRole = (MIRAssociationRole) fk.getAssociationRole().getAssociation().getAssociationRoleIterator().next();
        assertEquals(customers, parentRole.getAssociatedClass());
        assertEquals(2, parentRole.getOnDelete());
        assertEquals(3, parentRole.getOnUpdate());
        assertEquals("SELECT ID, AMOUNT FROM SALES.ORDERS WHERE AMOUNT > 1000",
                ((MIRSQLViewEntity) sales.getNamespaceElement("V_BIG_ORDERS")).getViewStatement());
        // The CDS view is found by its qualified name, although none of the tree assertions above
        // list it.
        assertEquals("CDS VIEW", sales.getNamespaceElement("sales.cds::ORDER_SUMMARY").getNativeType());
        MIRStoredProcedure procedure = (MIRStoredProcedure) sales.getNamespaceElement("GET_CUSTOMER_TOTAL");
        assertTrue(procedure.getStatement().startsWith("CREATE PROCEDURE"));
        assertEquals(1, ((MIRArgument) procedure.getFeature("TOTAL")).getKind());
        assertEquals("VIRTUAL TABLE", sales.getNamespaceElement("VT_CONTACTS").getNativeType());

        MIRDesignPackage hr = pkg(model, "HR");
        assertEquals(customers, ((MIRSynonym) hr.getNamespaceElement("SHOP_CUSTOMERS")).getClassifier());
        // Only the first trigger of EMPLOYEES is checked: it fires on insert alone.
        MIRTrigger trigger = (MIRTrigger) ((MIRClass) hr.getNamespaceElement("EMPLOYEES")).getTriggerIterator().next();
        assertTrue(trigger.getInsertEvent() && !trigger.getUpdateEvent() && !trigger.getDeleteEvent());
        assertEquals(1, trigger.getTiming());
        MIRSequence sequence = (MIRSequence) hr.getNamespaceElement("EMPLOYEE_ID_SEQ");
        // The sequence's start and maximum values come back as strings.
        assertEquals("1000", sequence.getStartValue());
        assertEquals("4611686018427387903", sequence.getMaxValue());
        MIRSQLViewEntity revenue = (MIRSQLViewEntity) ((MIRDesignPackage) pkg(model, "_SYS_BIC").getNamespaceElement("sales.reports"))
                .getNamespaceElement("CV_REVENUE");
        assertEquals("Revenue by region", revenue.getComment());
        // The calculation view's statement holds the view's XML definition.
        assertTrue(revenue.getViewStatement().contains("<Calculation:scenario"));

        // the checksum job: the same database gives the same checksum
        assertEquals(bridge.compute(model).getValue(), bridge.compute(bridge.run(options())).getValue());
    }

    @Test
    public void samplesTheRowsOfATable() throws MIRException {
        // sample returns a header row of column names, then at most the requested number of rows,
        // with every value as text, so the amount keeps its two decimals.
        assertEquals(Arrays.asList(Arrays.asList("ID", "CUSTOMER_ID", "AMOUNT", "ORDER_DATE"), Arrays.asList("1", "1", "1250.00", "2024-02-03"),
                Arrays.asList("2", "2", "480.50", "2024-02-10")), new JdbcSAPHanaImport().sample(options(), "SALES.ORDERS", 2));
        try {
            // A table that does not exist raises MIRException with this exact message.
            new JdbcSAPHanaImport().sample(options(), "SALES.NOPE", 2);
            fail();
        } catch (MIRException e) {
            assertEquals("The table or view 'SALES.NOPE' is not found in the database catalogue.", e.getMessage());
        }
    }

    @Test
    public void schemaAndPackageFiltersAndSystemObjects() throws MIRException {
        // Schema keeps the HR schema and Package keeps the hr.analytics package; each filter
        // applies to its own kind.
        MIRStoreModel hr = new JdbcSAPHanaImport().run(options("Schema=HR", "Package=hr.analytics"));
        String tree = tree(hr);
        // contains is case-sensitive, so this check does not cover the lower-case sales.reports
        // package; the next check does.
        assertFalse(tree, tree.contains("SALES"));
        assertFalse(tree, tree.contains("sales.reports"));
        assertTrue(tree, tree.contains("  DesignPackage HR\n"));
        assertTrue(tree, tree.contains("    DesignPackage hr.analytics\n      SQLViewEntity CV_HEADCOUNT\n"));
        // the synonym is kept, without the table of the schema left out
        assertTrue(tree, tree.contains("    Synonym SHOP_CUSTOMERS\n"));
        // The warning names the synonym's target, which lies outside the filtered schema.
        assertTrue(log.toString(), log.toString().contains("[MBI_JDBC4HANA_W0004] The object 'SALES.CUSTOMERS' that 'SHOP_CUSTOMERS' names"));
        // one table: the oldest and newest creation times are the same
        assertEquals("2024-03-10 00:00:00", hr.getCreationTime().toString());
        assertEquals("2024-03-10 00:00:00", hr.getLastModificationTime().toString());
        // public synonyms only with -public
        assertFalse(tree, tree.contains("PUBLIC"));
        // The "-public" flag in Miscellaneous adds the PUBLIC package with its synonyms.
        assertTrue(tree(new JdbcSAPHanaImport().run(options("Schema=HR", "Miscellaneous=-public"))).contains("  DesignPackage PUBLIC\n    Synonym CUSTOMERS\n"));

        // system objects are left out, unless asked for
        tree = tree(new JdbcSAPHanaImport().run(options()));
        // DUMMY in SYS is left out by default and appears only with the "-system" flag.
        assertFalse(tree, tree.contains("DUMMY"));
        assertFalse(tree, tree.contains("DesignPackage SYS\n"));
        tree = tree(new JdbcSAPHanaImport().run(options("Miscellaneous=-system")));
        assertTrue(tree, tree.contains("  DesignPackage SYS\n    Class DUMMY\n"));
    }

    @Test
    public void browseListsTheSchemasAndPackagesAndTheSchemaOptionIsChecked() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The Schema option does not narrow the browse result: SALES and _SYS_BIC are still
        // listed.
        MIMB.printTree(new JdbcSAPHanaImport().browse(null, options("Schema=HR")), new PrintStream(out));
        String tree = out.toString();
        // Schemas appear under a Schema folder, in this order, and packages appear under a Package
        // folder.
        assertTrue(tree, tree.contains("  Folder Schema\n    Folder SALES\n    Folder HR\n    Folder PUBLIC\n    Folder _SYS_BIC\n  Folder Package\n"));
        assertTrue(tree, tree.contains("    Folder sales.reports\n") && tree.contains("    Folder hr.analytics\n"));

        // Schema names are separated by ';'. One missing name makes test return false and log a
        // warning.
        assertFalse(new JdbcSAPHanaImport().test(options("Schema=SALES;NOPE")));
        assertTrue(log.toString(), log.toString().contains("WARNING [MBI_JDBC4HANA_W0003] The schema 'NOPE' is not found in the database."));
        // the import goes on with the schemas that exist
        assertTrue(tree(new JdbcSAPHanaImport().run(options("Schema=SALES;NOPE"))).contains("  DesignPackage SALES\n    Class VT_CONTACTS\n"));
    }

    @Test
    public void failuresEndWithTheirMessages() throws Exception {
        // a statement that fails ends the import with the statement and what the database said
        Connection connection = hana.getConnection();
        // The drop acts on this test's server only; startStandIn starts a new one for every test.
        connection.createStatement().execute("DROP TABLE _SYS_RT.CDS_ARTIFACT");
        String tree = tree(new JdbcSAPHanaImport().run(options()));
        // the CDS artifacts need privileges: only a warning
        assertTrue(log.toString(), log.toString().contains("WARNING [MBI_JDBC4HANA_W0016] There is no privilege to read _SYS_RT.CDS_ARTIFACT"));
        // The import continues past the unreadable CDS table.
        assertTrue(tree, tree.contains("Class CUSTOMERS"));
        // Once SYS.SEQUENCES is gone, test only warns and returns false, but run fails, because
        // the sequences are read while the objects load.
        connection.createStatement().execute("DROP TABLE SYS.SEQUENCES");
        assertFalse(new JdbcSAPHanaImport().test(options()));
        assertTrue(log.toString(), log.toString().contains("WARNING [MBI_JDBC4HANA_W0016] There is no privilege to read sys.sequences"));
        try {
            new JdbcSAPHanaImport().run(options());
            fail();
        } catch (MIRException e) {
            // The message gives the failing statement, then a newline, then the database's own
            // error text.
            assertTrue(e.getMessage(), e.getMessage().startsWith("Loading the database objects failed on the statement: SELECT SCHEMA_NAME, SEQUENCE_NAME, "));
            assertTrue(e.getMessage(), e.getMessage().contains("\nThe database said: Table \"SEQUENCES\" not found"));
        }
        try {
            new JdbcSAPHanaImport().run(options("Password=wrong"));
            fail();
        } catch (MIRException e) {
            // The message names the JDBC URL, which is built from the host and the port.
            assertTrue(e.getMessage(), e.getMessage().startsWith("The connection to jdbc:sap://127.0.0.1:" + port + " failed: Wrong user name or password"));
        }
        try {
            new JdbcSAPHanaImport().run(options("Driver location=stubs/saphana"));
            fail();
        } catch (MIRException e) {
            // A driver location that holds no matching driver gives this exact message.
            assertEquals("No JDBC driver accepting jdbc:sap://127.0.0.1:" + port + " was found in the driver location 'stubs/saphana'.", e.getMessage());
        }
    }
}
