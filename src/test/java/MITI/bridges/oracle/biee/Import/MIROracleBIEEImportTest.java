/*
 * Runs the OBIEE bridge's test, browse and run jobs against an ObieeStandInServer that serves the
 * catalog from the test resources, together with a sample RPD XML file. The server and the RPD
 * path are shared by the whole class; startServer sets them up and stopServer ends them. setUp
 * gives each test its own cache folder, through the mimb.cache system property, and its own log
 * buffer. The tests look up the imported store contents by name with contents, walk folders with
 * root and child, and check cross-model links with stitchedSupplier. The last test checks the MIX
 * model writer and reader on their own.
 */
package MITI.bridges.oracle.biee.Import;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIROracleBIEE.MBI_OBIEE;
import MITI.messages.MIROracleBIServer.MBI_OBI;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import stubs.obiee.ObieeStandInServer;

/**
 * The OBIEE bridge's jobs on the stand-in server with the sample catalog: two folders, a
 * dashboard page that refers to a report, a KPI, a prompt and a BI Publisher report (with a binary
 * template).
 */
public class MIROracleBIEEImportTest {
    /**
     * Built with port argument 0 and reached only through getUrl.
     */
    private static ObieeStandInServer server;
    /**
     * File(URI) works only on a file: URI, so these resources must be on the file system and not
     * inside a jar.
     */
    private static File rpd;

    /**
     * The rule creates a temporary folder for each test and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ObieeStandInServer(new File(MIROracleBIEEImportTest.class.getResource("/obiee/catalog").toURI()), 0);
        rpd = new File(MIROracleBIEEImportTest.class.getResource("/obiee/sample-rpd.xml").toURI());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Restores the logger once after all tests; setUp redirects it again before each test.
        MIRLogger.getLogger().setOutput(System.out);
    }

    @Before
    public void setUp() throws Exception {
        // A new cache folder for each test means the template check in
        // importStitchesTheCatalogToTheRpd sees only files downloaded by that test. The property
        // stays set after the class ends.
        System.setProperty("mimb.cache", tmp.newFolder("cache").getPath());
        // UTF-8 here matches the log.toString("UTF-8") calls in the tests.
        MIRLogger.getLogger().setOutput(new PrintStream(log, true, "UTF-8"));
    }

    /**
     * Only the password and the RPD file change between tests; two worker threads are used
     * throughout.
     */
    private static BridgeOptions options(String password, File rpdFile) {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBI_OBIEE.BP_SERVER_URL, server.getUrl());
        options.setValue(MBI_OBIEE.BP_LOGIN_USER, "weblogic");
        options.setValue(MBI_OBIEE.BP_LOGIN_PASSWORD, password);
        options.setValue(MBI_OBI.BP_FILE, rpdFile.getPath());
        options.setValue("WorkerThreads", "2");
        return options;
    }

    /**
     * Keys by content name; if two contents share a name, the later one replaces the earlier, so
     * the tests assume names are unique.
     */
    private static Map<String, MIRStoreContent> contents(MIRDirectoryStructureModel dsm) {
        Map<String, MIRStoreContent> map = new HashMap<>();
        for (MIRStoreContent c : MIRBridgeLib.getDirectoryStoreContents(dsm)) {
            map.put(c.getName(), c);
        }
        return map;
    }

    /**
     * Returns the first direct child that is a folder with this name, or null. A nested call on a
     * null result throws a NullPointerException.
     */
    private static MIRFolder child(MIRFolder folder, String name) {
        for (Iterator<?> it = folder.getFolderContentIterator(); it.hasNext();) {
            MIRFolderContent c = (MIRFolderContent) it.next();
            if (c.getName().equals(name) && c instanceof MIRFolder) {
                return (MIRFolder) c;
            }
        }
        return null;
    }

    /**
     * Takes the first top-level content and casts it to MIRFolder; any other type throws
     * ClassCastException.
     */
    private static MIRFolder root(MIRDirectoryStructureModel dsm) {
        return (MIRFolder) dsm.getFolderContentIterator().next();
    }

    @Test
    public void testLogsOnAndChecksTheRpd() throws Exception {
        assertTrue(new MIROracleBIEEImport().test(options("welcome1", rpd)));
    }

    @Test
    public void browseKeepsTheFoldersThatLeadToDashboardPages() throws Exception {
        MIRDirectoryStructureModel dsm = new MIROracleBIEEImport().browse(null, options("welcome1", rpd));
        // Browsing follows the path shared/Sales/Overview down to the Summary page.
        MIRFolder sales = child(child(root(dsm), "shared"), "Sales");
        MIRFolder dashboard = child(sales, "Overview");
        assertEquals("Dashboard", dashboard.getNativeType());
        assertEquals("Dashboard Page", child(dashboard, "Summary").getNativeType());
        // The browse result does not include the RPD's content.
        assertFalse(contents(dsm).containsKey("BI Repository"));
    }

    @Test
    public void importStitchesTheCatalogToTheRpd() throws Exception {
        // The manager writes each imported model into this folder, and getFile finds that file for
        // a given content.
        MIRMixManager manager = new MIRMixManager(tmp.newFolder("models"));
        MIRDirectoryStructureModel dsm = new MIROracleBIEEImport().run(options("welcome1", rpd), manager);
        Map<String, MIRStoreContent> contents = contents(dsm);
        // The list covers the RPD, the report, the KPI, the prompt, the publisher data model and
        // report, and the two connections; each needs both a content and a stored model file.
        for (String name : new String[] { "BI Repository", "Revenue", "Margin", "Region Prompt", "Orders.xdm", "Orders Report.xdo", "demo", "orcl" }) {
            assertNotNull(name, contents.get(name));
            assertNotNull(name, manager.getFile(contents.get(name)));
        }
        MIRFolder page = child(child(child(child(root(dsm), "shared"), "Sales"), "Overview"), "Summary");
        // The page reaches the KPI and the publisher report as referenced folder contents.
        assertTrue(page.containsReferencedFolderContent(contents.get("Margin")));
        assertTrue(page.containsReferencedFolderContent(contents.get("Orders Report.xdo")));
        // the report's subject area stitches to the RPD, the data model's data source to a connection
        assertEquals(contents.get("BI Repository"), stitchedSupplier(contents.get("Revenue")));
        assertEquals(contents.get("demo"), stitchedSupplier(contents.get("Orders.xdm")));
        MIRStoreModel rpdModel = (MIRStoreModel) manager.loadModel(contents.get("BI Repository"));
        assertTrue(rpdModel.getDataPackageIterator().next() instanceof MIROlapSchema);
        // the XSA prompt is stitched to its connection content, whose model has the XSA values
        MIRStoreContent xsa = contents.get("XSA('weblogic'.'Regions')");
        // The prompt's supplier is the XSA content, which has a quoted and composite name.
        assertEquals(xsa, stitchedSupplier(contents.get("Region Prompt")));
        assertEquals("ODBC", ((MIRStoreModel) manager.loadModel(xsa)).getSystemType());
        // the BI Publisher report is converted from its _report.xdo, its binary template (sorted
        // before it case-sensitively) downloaded byte for byte
        assertTrue(log.toString("UTF-8").contains(MBI_OBIEE.INFO_IMPORTED_PUBLISHER_REPORTS.getMessage(1, 0)));
        // The expected bytes come from the catalog resource; the downloaded copy is the first .xpt
        // file found anywhere under this test's cache folder.
        File template = new File(MIROracleBIEEImportTest.class.getResource("/obiee/catalog/shared/Publisher/Orders Report.xdo/Orders.xpt").toURI());
        try (Stream<Path> files = Files.walk(Paths.get(System.getProperty("mimb.cache")))) {
            // orElseThrow turns an empty search into a clear assertion failure instead of a
            // NoSuchElementException.
            Path cached = files.filter(f -> f.toString().endsWith(".xpt")).findFirst().orElseThrow(() -> new AssertionError("no template downloaded"));
            assertArrayEquals(Files.readAllBytes(template.toPath()), Files.readAllBytes(cached));
        }
    }

    /**
     * Takes the first MIRConnection among the client's owned objects and returns the first entry
     * of its "SupplierStoreContent" link. It returns null when the client owns no connection. An
     * empty link list makes get(0) throw.
     */
    private static MIRStoreContent stitchedSupplier(MIRStoreContent client) {
        for (MIRObject o : client.getOwnedObjects()) {
            if (o instanceof MIRConnection) {
                return (MIRStoreContent) o.getLinks().get("SupplierStoreContent").get(0);
            }
        }
        return null;
    }

    @Test
    public void theSubsetSelectsWhatIsImportedAndTested() throws Exception {
        BridgeOptions options = options("welcome1", rpd);
        // The subset limits the import to the Publisher folder.
        options.setValue(MBI_OBIEE.BP_REPOSITORY_SUBSET, "/shared/Publisher");
        MIRDirectoryStructureModel dsm = new MIROracleBIEEImport().run(options, new MIRMixManager(tmp.newFolder("models")));
        Map<String, MIRStoreContent> contents = contents(dsm);
        assertNotNull(contents.get("Orders.xdm"));
        assertNotNull(contents.get("Orders Report.xdo"));
        assertNull(contents.get("Revenue"));
        // The Sales folder is not created, although shared itself is.
        assertNull(child(child(root(dsm), "shared"), "Sales"));

        // Subset paths are separated by ';'. One missing path makes test return false and log its
        // name.
        options.setValue(MBI_OBIEE.BP_REPOSITORY_SUBSET, "/shared/Publisher;/shared/Nowhere");
        assertFalse(new MIROracleBIEEImport().test(options));
        assertTrue(log.toString("UTF-8").contains("'/shared/Nowhere' is not found"));
    }

    @Test
    public void anRpdWithoutTheServersSubjectAreasIsRefused() throws Exception {
        File other = tmp.newFile("other-rpd.xml");
        // Writes a copy of the RPD with the HR presentation catalog removed, so it lacks one of
        // the server's subject areas.
        Files.write(other.toPath(), new String(Files.readAllBytes(rpd.toPath()), StandardCharsets.UTF_8)
                .replace("<PresentationCatalog name=\"HR\"/>", "").getBytes(StandardCharsets.UTF_8));
        try {
            new MIROracleBIEEImport().run(options("welcome1", other), new MIRMixManager(tmp.newFolder("models")));
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(MBI_OBIEE.ERR_RPD_MISMATCH.getMessage()));
        }
        // The log names the missing HR area, but not 'Empty Area'.
        assertTrue(log.toString("UTF-8").contains("'HR'"));
        assertFalse(log.toString("UTF-8").contains("'Empty Area'"));
    }

    @Test
    public void aFailedLogonFailsTheTest() throws Exception {
        try {
            // A failed logon throws the login error rather than returning false.
            new MIROracleBIEEImport().test(options("wrong", rpd));
            fail();
        } catch (MIRException e) {
            assertEquals(MBI_OBIEE.ERR_LOGIN_FAILED.getMessage("weblogic", server.getUrl()), e.getMessage());
        }
        try {
            // An empty RPD file is refused with a message that begins "The file".
            new MIROracleBIEEImport().test(options("welcome1", tmp.newFile("empty.rpd")));
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage().startsWith("The file"));
        }
    }

    @Test
    public void theModelFileIsWrittenAndReadBack() throws Exception {
        MIRStoreModel model = new MIRStoreModel();
        model.setName("Sales");
        model.setStoreType((byte) 1);
        MIROlapSchema schema = new MIROlapSchema();
        // Quotes and angle brackets check that the writer escapes names and the reader restores
        // them exactly.
        schema.setName("Sales \"area\" <1>");
        model.addDataPackage(schema);
        MIRStoreConnection connection = new MIRStoreConnection();
        connection.setName("orcl");
        connection.setSystemType("Oracle");
        model.addStoreConnection(connection);
        File file = tmp.newFile("model.xml");
        MIRMIXImport.write(model, file);

        MIRStoreModel read = (MIRStoreModel) MIRMIXImport.load(file);
        assertEquals(1, read.getStoreType());
        MIROlapSchema readSchema = (MIROlapSchema) read.getDataPackageIterator().next();
        assertEquals("Sales \"area\" <1>", readSchema.getName());
        // The owner link from the schema back to its model is restored when the file is read.
        assertEquals(read, readSchema.getOwner());
        assertEquals("Oracle", read.getStoreConnections().first().getSystemType());

        // sparseLoad keeps only the listed element types, so the data package is dropped and the
        // connection is kept.
        MIRModel sparse = MIRMIXImport.sparseLoad(file, new short[] { MIRStoreModel.ELEMENT_TYPE, MIRStoreConnection.ELEMENT_TYPE });
        assertFalse(((MIRStoreModel) sparse).getDataPackageIterator().hasNext());
        assertEquals("orcl", ((MIRStoreModel) sparse).getStoreConnections().first().getName());
    }
}
