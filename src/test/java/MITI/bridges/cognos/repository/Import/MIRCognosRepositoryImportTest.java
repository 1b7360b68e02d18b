/*
 * Runs every test once per version value through JUnit's Parameterized runner, against a content
 * store read from the XML file named by the cognos.contentStore property. setUp also points the
 * cache at a temporary folder and captures MIRLogger output. tearDown restores all three, and it
 * must also undo the paging test, which swaps in its own store file. The tests log on, browse the
 * tree, import specifications into models and check a failed logon. For the first version only,
 * they also page through a large folder and call the driver directly. Where the versions differ,
 * the expected values branch on version.
 */
package MITI.bridges.cognos.repository.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;

import MITI.MIRException;
import MITI.bridges.cognos.repository._83.Import.Cognos83Driver;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import com.cognos.developer.schemas.bibus._3.ContentManagerService_Port;
import com.cognos.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.cognos.developer.schemas.bibus._3.DispatcherService_ServiceLocator;
import com.cognos.developer.schemas.bibus._3.SearchPathSingleObject;
import com.cognos.developer.schemas.bibus._3.XmlEncodedXML;

/**
 * The Cognos content store jobs through the bridge, for each version, on the content store
 * stand-in loaded with src/test/resources/cognos/contentstore.xml: a folder holding a package
 * (a model, two reports), a PowerPlay report and a shortcut to one report, and under
 * /configuration a data source connection. Its account's password, s&cr<t, only logs on when the
 * bridge or the driver escapes it.
 */
@RunWith(Parameterized.class)
public class MIRCognosRepositoryImportTest {
    /**
     * The dispatcher address that both the bridge options and the direct driver test use, and that
     * the logon log line quotes.
     */
    private static final String URL = "http://127.0.0.1:9300/p2pd/servlet/dispatch";
    private static final String PACKAGE = "/content/folder[@name='Sales']/package[@name='GO Sales']";
    /**
     * Prefix of the account search paths that are reported as authors.
     */
    private static final String LDAP = "/directory/namespace[@name='LDAP']";

    @Parameterized.Parameters(name = "{0}")
    public static List<Object[]> versions() {
        // Each row becomes one run of every test, named by its version value through {0}.
        return Arrays.asList(new Object[][] {{"Cognos 8"}, {"ReportNet"}});
    }

    /**
     * Filled by the runner from the current row before each test.
     */
    @Parameterized.Parameter
    public String version;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        System.setProperty("cognos.contentStore", new File("src/test/resources/cognos/contentstore.xml").getAbsolutePath());
        System.setProperty("mimb.cache", tmp.newFolder("cache").getPath());
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
    }

    @After
    public void tearDown() {
        MIRLogger.getLogger().setOutput(System.out);
        System.clearProperty("cognos.contentStore");
        System.clearProperty("mimb.cache");
    }

    /**
     * Logs on to the LDAP namespace as admin with the given password and this run's version.
     */
    private BridgeOptions options(String password) {
        BridgeOptions options = new BridgeOptions();
        options.setValue("DispatcherUrl", URL);
        options.setValue("Namespace", "LDAP");
        options.setValue("User", "admin");
        options.setValue("Password", password);
        options.setValue("Version", version);
        return options;
    }

    /**
     * Returns the first owned object with the name, or throws an AssertionError that lists what
     * the parent owns.
     */
    private static MIRObject child(MIRObject parent, String name) {
        for (MIRObject o : parent.getOwnedObjects()) {
            if (o.getName().equals(name)) {
                return o;
            }
        }
        throw new AssertionError(parent + " has no " + name + " but " + parent.getOwnedObjects());
    }

    /**
     * Keeps the input order, so it can be used to assert on ordering.
     */
    private static List<String> names(List<MIRObject> objects) {
        List<String> names = new ArrayList<>();
        for (MIRObject o : objects) {
            names.add(o.getName());
        }
        return names;
    }

    @Test
    public void testLogsOnAndReadsTheDispatcherVersion() throws MIRException {
        assertTrue(new MIRCognosRepositoryImport().test(options("s&cr<t")));
        // The log names the account, Administrator, not the user name admin given in the options.
        assertTrue(log.toString(), log.toString().contains("Logged on to " + URL + " as Administrator."));
        // only Cognos 8 asks for the installed components
        assertTrue(log.toString(), log.toString().contains("version 8.4.1, components "
                + (version.equals("Cognos 8") ? "contentManager, reportService." : "-.")));
    }

    @Test
    public void browseGivesTheFoldersContentsAndReferences() throws MIRException {
        BridgeOptions options = options("s&cr<t");
        // Browses both /content and /configuration, the latter being where the connection is held.
        options.setValue("Content", "/content;/configuration");
        MIRDirectoryStructureModel dsm = new MIRCognosRepositoryImport().browse(null, options);
        MIRFolder sales = (MIRFolder) child(child(dsm, "Public Folders"), "Sales");
        MIRFolder goSales = (MIRFolder) child(sales, "GO Sales");
        assertEquals("Package", goSales.getNativeType());
        // The expected order puts model last, after the two report names that start with a capital
        // letter.
        assertEquals(Arrays.asList("Order List", "Revenue by Region", "model"), names(goSales.getOwnedObjects()));
        MIRContent report = (MIRContent) child(goSales, "Revenue by Region");
        // times and author (the owner, else the contact) as the file gives them
        assertEquals(Instant.parse("2026-01-05T09:00:00Z").toEpochMilli(), sales.getCreationTime().getTime());
        assertEquals(LDAP + "/account[@name='Administrator']", sales.getAuthor());
        assertEquals(Instant.parse("2026-01-06T08:30:00Z").toEpochMilli(), report.getLastModificationTime().getTime());
        // The file gives this report no creation time, so the getter returns null.
        assertEquals(null, report.getCreationTime());
        MIRContent cube = (MIRContent) child(sales, "Revenue Cube");
        assertEquals("PowerPlay Report", cube.getNativeType());
        assertEquals(Instant.parse("2026-01-08T09:15:00Z").toEpochMilli(), cube.getCreationTime().getTime());
        assertEquals(Instant.parse("2026-01-09T14:00:00Z").toEpochMilli(), cube.getLastModificationTime().getTime());
        assertEquals(LDAP + "/account[@name='Analyst']", cube.getAuthor());
        // only Cognos 8 tells a data source connection; the configuration and data source holding it are no folders
        if (version.equals("Cognos 8")) {
            MIRContent connection = (MIRContent) child(dsm, "gosales");
            assertEquals("Data Source Connection", connection.getNativeType());
            assertTrue(connection.getComment(), connection.getComment().contains("Data Source=dbserver;Provider_String=Initial Catalog=GOSALES;"));
            assertEquals("The sales database", connection.getDescription());
            assertEquals(Instant.parse("2026-01-03T16:45:00Z").toEpochMilli(), connection.getLastModificationTime().getTime());
            assertEquals(LDAP + "/account[@name='Administrator']", connection.getAuthor());
        } else {
            // Under the other version the top of the tree holds only the bridge's own entry and
            // Public Folders, and no connection appears.
            assertEquals(Arrays.asList("MIRCognosRepositoryImport", "Public Folders"), names(dsm.getOwnedObjects()));
        }
        // The report's first owned object is a connection that links it to the package's model.
        MIRConnection toModel = (MIRConnection) report.getOwnedObjects().get(0);
        assertEquals(Arrays.asList(child(goSales, "model")), toModel.getLinks().get("SupplierStoreContent"));
        // the shortcut: its folder references its target
        assertEquals(Arrays.asList(report), sales.getLinks().get("ReferencedFolderContent"));
        // only Cognos 8 tells the package a report is built on
        assertEquals(version.equals("Cognos 8") ? 2 : 0, goSales.getLinks().getOrDefault("ReferencedFolderContent", List.of()).size());
    }

    @Test
    public void importTurnsEachSpecificationIntoAModel() throws MIRException {
        // Imported models are written under the temporary root and read back through the same
        // manager.
        MIRMixManager models = new MIRMixManager(tmp.getRoot());
        MIRDirectoryStructureModel dsm = new MIRCognosRepositoryImport().run(options("s&cr<t"), models);
        MIRObject goSales = child(child(child(dsm, "Public Folders"), "Sales"), "GO Sales");
        MIRModel model = models.loadModel((MIRContent) child(goSales, "model"));
        // The first class of the model's Database View, whose columns are checked in order.
        MIRClass orders = (MIRClass) child(child(model, "GO Sales"), "Database View").getOwnedObjects().get(0);
        assertEquals(Arrays.asList("Order Number", "Region", "Revenue"), names(orders.getOwnedObjects()));
        MIRModel report = models.loadModel((MIRContent) child(goSales, "Revenue by Region"));
        assertEquals(Arrays.asList("Region", "Revenue"), names(child(child(report, "Revenue by Region"), "Revenue").getOwnedObjects()));
        assertNotNull(models.loadModel((MIRContent) child(goSales, "Order List")));
        // the PowerPlay report has no specification: skipped, not failed
        assertNull(models.getFile((MIRContent) child(child(child(dsm, "Public Folders"), "Sales"), "Revenue Cube")));
        assertTrue(log.toString(), log.toString().contains("powerPlayReport[@name='Revenue Cube'] has no specification."));
        // Three models: the package model and its two reports. The PowerPlay report counts neither
        // as imported nor as failed.
        assertTrue(log.toString(), log.toString().contains("3 models imported, 0 failed."));
    }

    @Test
    public void aFailedLogonGivesTheServersErrorText() {
        try {
            // A wrong password fails authentication, and the server's own error text reaches the
            // exception message.
            new MIRCognosRepositoryImport().browse(null, options("s&cr"));
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("CAM-AAA-0036 Unable to authenticate because the credentials are invalid."));
        }
    }

    @Test
    public void browsePagesThroughAFolderInNameOrder() throws Exception {
        // Skipped, not failed, for the other version.
        Assume.assumeTrue(version.equals("Cognos 8"));
        // Builds a store holding a single account and 205 reports directly under content.
        StringBuilder store = new StringBuilder("<contentStore><directory><namespace name='LDAP'>"
                + "<account name='a' userName='admin' password='x'/></namespace></directory><content>");
        // i runs from 204 down to 0, so the file lists 205 names zero-padded to three digits in
        // reverse order, and string order matches numeric order.
        for (int i = 204; i >= 0; i--) {
            store.append(String.format("<report name='r%03d'/>", i));
        }
        File file = tmp.newFile("paging.xml");
        Files.writeString(file.toPath(), store.append("</content></contentStore>").toString());
        // Swaps in this store for the rest of the test, and tearDown clears the property
        // afterwards.
        System.setProperty("cognos.contentStore", file.getPath());
        MIRDirectoryStructureModel dsm = new MIRCognosRepositoryImport().browse(null, options("x"));
        List<String> names = names(child(dsm, "content").getOwnedObjects());
        assertEquals(205, names.size());
        assertEquals("r000", names.get(0));
        assertEquals("r204", names.get(204));
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(null);
        // All 205 names come back in sorted order even though the file lists them in reverse.
        assertEquals(sorted, names);
    }

    @Test
    public void aModelSpecificationIsReadInlineWithoutDecompress() throws Exception {
        Assume.assumeTrue(version.equals("Cognos 8"));
        // Logs on directly through the content manager port. The credential is XML, so the
        // password's special characters are written as entities here.
        ContentManagerService_Port cm = new ContentManagerService_ServiceLocator().getcontentManagerService(new URL(URL));
        cm.logon(new XmlEncodedXML("<credential><namespace>LDAP</namespace><username>admin</username>"
                + "<password>s&amp;cr&lt;t</password></credential>"), new SearchPathSingleObject[0]);
        // The driver works on the logged-on port plus a dispatcher at the same URL.
        Cognos83Driver driver = new Cognos83Driver(cm, new DispatcherService_ServiceLocator().getdispatcher(new URL(URL)));
        File inline = tmp.newFile("inline.xml");
        File gzipped = tmp.newFile("gzipped.xml");
        assertTrue(driver.queryObjectSpecification(PACKAGE + "/model", inline, false));
        assertTrue(driver.queryObjectSpecification(PACKAGE + "/model", gzipped, true));
        // Reading with the flag false or true writes the same text to the file.
        assertEquals(Files.readString(gzipped.toPath()), Files.readString(inline.toPath()));
        // A folder under the package has no specification, so false is returned.
        assertFalse(driver.queryObjectSpecification(PACKAGE + "/folder", inline, true));
        // With 2 and 0 as the last two arguments, the children query of the package returns two
        // objects.
        assertEquals(2, driver.queryObjects(PACKAGE + "/*", BigInteger.valueOf(2), BigInteger.ZERO).length);
    }
}
