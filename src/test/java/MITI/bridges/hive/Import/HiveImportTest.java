/*
 * Runs the Hive import bridge end to end against a HiveStandIn server, which each test starts on a
 * free port and loads from the sample script, and then checks the returned directory structure
 * model. Tests pass "Key=value" options to run, which adds a cache folder under the temporary root
 * and a fresh mix folder. The lookup helpers walk from schema content to store model, data
 * package, classifier and attribute. The bridge's log goes into a buffer for the whole test, so
 * failures can be asserted on its text. Both the logger and the server are released after each
 * test.
 */
package MITI.bridges.hive.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPropertyValue;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;
import stubs.hive.HiveStandIn;

/**
 * The Hive and Databricks import through the bridge, on the stand-in serving the shipped sample.
 */
public class HiveImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HiveStandIn standIn;
    private int port;
    /**
     * Collects everything the bridge logs during one test; endsOnAFailingStatement searches it for
     * the error message.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the system choose a free port, and the socket is closed at once so
        // HiveStandIn can bind that same port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        standIn = HiveStandIn.start(port, "stubs/hive/sample.sql");
        // The autoflushing stream keeps the buffer current, so it can be read without an explicit
        // flush.
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
    }

    @After
    public void tearDown() throws Exception {
        // Puts the shared logger back on standard output so later tests do not write into this
        // test's buffer.
        MIRLogger.getLogger().setOutput(System.out);
        // restoresABackupWithoutAServer stops the server itself and clears this field, so this
        // check keeps it from being stopped twice.
        if (standIn != null) {
            standIn.stop();
        }
    }

    private MIRDirectoryStructureModel run(String... options) throws Exception {
        BridgeOptions bo = new BridgeOptions();
        // The cache folder has a fixed path under the temporary root, so two runs in one test
        // share it: the reimport test relies on that, and the backup test copies its files.
        bo.setValue("CacheDirectory", new File(tmp.getRoot(), "cache").getPath());
        for (String o : options) {
            // Each option is split at its first '=', so a value may hold more '=' signs; an option
            // with no '=' makes substring throw StringIndexOutOfBoundsException.
            bo.setValue(o.substring(0, o.indexOf('=')), o.substring(o.indexOf('=') + 1));
        }
        // A new temporary folder per call keeps mix storage apart between runs in the same test.
        return new ImportBridge().run(bo, new MIRMixManager(tmp.newFolder()));
    }

    private static MIRStoreModel model(MIRDirectoryStructureModel dsm, String schema) {
        // Returns the model of the first folder content whose name equals the schema exactly, or
        // null when none matches; tests use the null to check that a schema was filtered out.
        for (Iterator<?> it = dsm.getFolderContentIterator(); it.hasNext();) {
            MIRContent c = (MIRContent) it.next();
            if (c.getName().equals(schema)) {
                return (MIRStoreModel) c.getModel();
            }
        }
        return null;
    }

    private static MIRClassifier table(MIRDirectoryStructureModel dsm, String schema, String name) {
        // If the schema has no content, model returns null and this line throws
        // NullPointerException.
        return (MIRClassifier) model(dsm, schema).getDataPackage(schema).getNamespaceElement(name);
    }

    private static MIRAttribute column(MIRClassifier c, String name) {
        for (Iterator<?> it = c.getFeatureIterator(); it.hasNext();) {
            MIRAttribute a = (MIRAttribute) it.next();
            if (a.getName().equals(name)) {
                return a;
            }
        }
        return null;
    }

    private static String udp(MIRModelObject o, String name) {
        // Returns only the first property value whose type has the given name; null means the
        // object has no such property.
        for (MIRPropertyValue pv : o.getPropertyValues()) {
            if (pv.getPropertyType().getName().equals(name)) {
                return pv.getValue();
            }
        }
        return null;
    }

    /**
     * Keeps iteration order, so list comparisons also check the order the bridge produced.
     */
    private static List<String> names(Iterator<?> it) {
        List<String> names = new ArrayList<>();
        while (it.hasNext()) {
            names.add(((MIRModelObject) it.next()).getName());
        }
        return names;
    }

    @Test
    public void importsHive() throws Exception {
        MIRDirectoryStructureModel dsm = run("Url=jdbc:hive2://127.0.0.1:" + port + "/default");
        assertEquals("Apache Hive 3.1.3", dsm.getNativeType());
        assertEquals("Sales data mart", model(dsm, "sales").getDataPackage("sales").getDescription());

        MIRClass customers = (MIRClass) table(dsm, "sales", "customers");
        assertEquals("Customers of the shop", customers.getDescription());
        // Property names are compared exactly, trailing colon included.
        assertEquals("MANAGED_TABLE", udp(customers, "Table Type:"));
        // Table properties arrive as one value, with the 'key'='value' pairs joined by a comma and
        // newline.
        assertEquals("'numFiles'='4',\n'transactional'='true'", udp(customers, "TBLPROPERTIES"));
        // The stored epoch seconds are expected rendered as a readable timestamp.
        assertEquals("2023-11-14 22:13:20", udp(customers, "transient_lastDdlTime"));
        // both NOT NULL constraints count, not only the last one
        assertFalse(column(customers, "id").getOptional());
        assertFalse(column(customers, "name").getOptional());
        assertTrue(column(customers, "region").getOptional());
        assertEquals("pk_customers", customers.getPrimaryCandidateKey().getName());
        // the bucket index names the column of [id]
        MIRIndex bucket = (MIRIndex) customers.getIndexIterator().next();
        assertEquals("CLUSTERED", bucket.getName());
        // The first owned object of the index is taken as its member.
        assertEquals("id", ((MIRIndexMember) bucket.getOwnedObjects().get(0)).getAttribute().getName());

        MIRClass orders = (MIRClass) table(dsm, "sales", "orders");
        assertEquals(List.of("id", "customer_id", "amount", "order_date"), names(orders.getFeatureIterator()));
        MIRForeignKey fk = null;
        // Keeps the last foreign key the iterator yields; if there were none, fk stays null and
        // the next line throws NullPointerException rather than an assertion failure.
        for (Iterator<?> it = orders.getKeyIterator(); it.hasNext();) {
            Object k = it.next();
            if (k instanceof MIRForeignKey) {
                fk = (MIRForeignKey) k;
            }
        }
        assertEquals("fk_orders_customer", fk.getName());
        // The foreign key must point at the very candidate key object of customers, so the
        // reference is resolved across tables.
        assertEquals(customers.getPrimaryCandidateKey(), fk.getCandidateKey());
        assertEquals(List.of("customer_id"), names(fk.getAttributeIterator()));
        // The list holds only PARTITION, so orders has no CLUSTERED index.
        assertEquals(List.of("PARTITION"), names(orders.getIndexIterator()));

        // no bucket index on a table whose bucket columns are []
        assertFalse(((MIRClass) table(dsm, "sales", "web_events")).getIndexIterator().hasNext());
        assertEquals("EXTERNAL_TABLE", table(dsm, "sales", "web_events").getNativeType());

        MIRSQLViewEntity view = (MIRSQLViewEntity) table(dsm, "sales", "big_orders");
        // The view text keeps its line breaks.
        assertEquals("SELECT id, amount\nFROM orders\nWHERE amount > 1000", view.getViewStatement());
        assertNotNull(table(dsm, "hr", "employees"));
    }

    @Test
    public void importsDatabricks() throws Exception {
        // The Schema option limits the import to sales, so the default schema named in the URL
        // gets no content.
        MIRDirectoryStructureModel dsm = run("Url=jdbc:databricks://127.0.0.1:" + port + "/default", "Schema=sales");
        assertNull(model(dsm, "default"));
        // the Description row, not the later Location or Properties rows
        assertEquals("Sales lakehouse", model(dsm, "sales").getDataPackage("sales").getDescription());
        // The native type comes out as TABLE here, while external tables read EXTERNAL_TABLE on
        // both platforms.
        assertEquals("TABLE", table(dsm, "sales", "orders").getNativeType());
        assertEquals("EXTERNAL_TABLE", table(dsm, "sales", "clicks").getNativeType());
        assertTrue(table(dsm, "sales", "daily_totals") instanceof MIRSQLViewEntity);
        // the partition column, listed twice, is one attribute
        assertEquals(List.of("id", "amount", "order_date"), names(table(dsm, "sales", "orders").getFeatureIterator()));
    }

    @Test
    public void reimportsOnlyTheTablesAddedAndDropsTheRemoved() throws Exception {
        String url = "Url=jdbc:hive2://127.0.0.1:" + port + "/default";
        // The first run fills the cache folder that both runs share.
        run(url, "Schema=sales");
        // These statements change the server's backing tables directly: a script adds one table
        // and web_events is removed from the table list.
        try (Statement s = standIn.getConnection().createStatement()) {
            s.execute("RUNSCRIPT FROM 'stubs/hive/add-table.sql'");
            s.execute("DELETE FROM HIVE.TABLES WHERE NAME = 'web_events'");
            // a change to a table imported before is not read again
            s.execute("UPDATE HIVE.DESCRIBE_ROWS SET COMMENT = 'Changed' WHERE TBL = 'customers' AND COMMENT = 'Customers of the shop'");
        }
        // The second run is expected to read the added table from the server and take the
        // unchanged ones from the cache.
        MIRDirectoryStructureModel dsm = run(url, "Schema=sales");
        assertEquals(List.of("order_id", "reason"), names(table(dsm, "sales", "returns").getFeatureIterator()));
        assertNull(table(dsm, "sales", "web_events"));
        // The cached description survives, not the one set by the update.
        assertEquals("Customers of the shop", table(dsm, "sales", "customers").getDescription());
    }

    @Test
    public void restoresABackupWithoutAServer() throws Exception {
        run("Url=jdbc:hive2://127.0.0.1:" + port + "/default");
        File backup = tmp.newFolder("backup");
        // Copies every file the first run put in the cache folder into a separate folder, which
        // then serves as the metastore backup.
        for (File f : new File(tmp.getRoot(), "cache").listFiles()) {
            Files.copy(f.toPath(), new File(backup, f.getName()).toPath());
        }
        // With the server stopped, the second run can only succeed from the backup files.
        standIn.stop();
        standIn = null;
        // No Url is given; Schema=s* is a wildcard that keeps sales and drops hr.
        MIRDirectoryStructureModel dsm = run("MetastoreBackup=" + backup.getPath(), "Schema=s*");
        assertEquals("Apache Hive 3.1.3", dsm.getNativeType());
        assertNull(model(dsm, "hr"));
        // Four elements are expected, matching customers, orders, web_events and big_orders seen
        // in importsHive.
        assertEquals(4, names(model(dsm, "sales").getDataPackage("sales").getNamespaceElementIterator()).size());
    }

    @Test
    public void filtersTables() throws Exception {
        // CUST* matches customers despite the case difference, and the two patterns are separated
        // by a comma and a space.
        MIRDirectoryStructureModel dsm = run("Url=jdbc:hive2://127.0.0.1:" + port + "/default", "Schema=sales", "Tables=CUST*, big_orders");
        // Only the two matching elements remain, with big_orders listed first.
        assertEquals(List.of("big_orders", "customers"), names(model(dsm, "sales").getDataPackage("sales").getNamespaceElementIterator()));
    }

    @Test
    public void endsOnAFailingStatement() throws Exception {
        // Dropping the table behind the DESCRIBE output makes the server fail that query.
        standIn.getConnection().createStatement().execute("DROP TABLE HIVE.DESCRIBE_ROWS");
        try {
            run("Url=jdbc:hive2://127.0.0.1:" + port + "/default", "Schema=hr");
            // fail throws AssertionError, which the catch below does not take, so a run that
            // returns normally fails the test.
            fail();
        } catch (MIRException e) {
            // The captured log is also the assertion message, so a mismatch prints what was
            // logged.
            assertTrue(log.toString(), log.toString().contains("[MBI_APCHHIVE_E0500] The query 'DESCRIBE FORMATTED `hr`.`employees`' failed"));
        }
    }
}
