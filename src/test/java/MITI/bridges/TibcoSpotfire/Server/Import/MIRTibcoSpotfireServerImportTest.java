/*
 * Runs the library import bridge against a local library server filled from a folder of test
 * items. It checks test, browse and import, failed logons, cookie handling and the log4j appender.
 * setUp starts the server, points the mimb.cache property at a fresh folder and sends MIRLogger
 * output into a buffer. tearDown undoes all three, so each test asserts only on its own log text.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.mimb.MIMB;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.impl.Log4jLogEvent;
import org.apache.logging.log4j.message.ParameterizedMessage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.spotfire.SpotfireServer;

public class MIRTibcoSpotfireServerImportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects everything MIRLogger writes during one test, and is read back as UTF-8.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private SpotfireServer server;

    @Before
    public void setUp() throws Exception {
        server = new SpotfireServer(new File("src/test/resources/spotfire/library"), "client", "secret");
        server.start(0);
        // Gives each test a fresh cache folder through the mimb.cache property, which tearDown
        // clears again.
        System.setProperty("mimb.cache", tmp.newFolder("cache").getPath());
        MIRLogger.getLogger().setOutput(new PrintStream(log, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        MIRLogger.getLogger().setOutput(System.out);
        System.clearProperty("mimb.cache");
        server.stop();
    }

    /**
     * Options for the local server with the given client secret and library subset. The subset is
     * a semicolon-separated list of paths, and an empty one is passed through as given.
     */
    private BridgeOptions options(String secret, String subset) {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBI_TSFS.BP_SERVER_URL, server.getUrl());
        options.setValue(MBI_TSFS.BP_CLIENT_ID, "client");
        options.setValue(MBI_TSFS.BP_CLIENT_SECRET, secret);
        options.setValue(MBI_TSFS.BP_LIBRARY_SUBSET, subset);
        return options;
    }

    /**
     * Renders the model as MIMB.printTree prints it, with two more spaces of indent per level, so
     * tests can compare whole fragments of the tree.
     */
    private static String tree(MIRObject model) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MIMB.printTree(model, new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    @Test
    public void testLogsOnToTheServer() throws Exception {
        assertTrue(new MIRTibcoSpotfireServerImport().test(options("secret", "")));
        // The logon is checked through the log, which must report the server's version.
        assertTrue(log.toString("UTF-8").contains("version 14.0.0"));
    }

    @Test
    public void browseListsTheLibraryLeavingOutOtherItemTypes() throws Exception {
        String tree = tree(new MIRTibcoSpotfireServerImport().browse(null, options("secret", "")));
        // Items appear under their folders in name order, with Finance before Sales.
        assertTrue(tree, tree.contains("  Folder root\n    Folder Finance\n      StoreContent Budget\n      StoreContent Warehouse\n"
                + "    Folder Sales\n      StoreContent Oracle Sales\n      StoreContent Sales Overview\n"));
        // the .sbdf file of Finance is an item type the bridge does not model
        assertFalse(tree, tree.contains("Export"));
    }

    @Test
    public void importModelsTheSelectedAnalysisFiles() throws Exception {
        File models = tmp.newFolder("models");
        MIRMixManager manager = new MIRMixManager(models);
        // Of the three paths, the missing one is only logged and skipped. The import still returns
        // the tree for the two that were found.
        String tree = tree(new MIRTibcoSpotfireServerImport().run(options("secret", "/Sales;/Finance/Budget;/Missing"), manager));
        assertTrue(tree, tree.contains("    Folder Finance\n      StoreContent Budget\n    Folder Sales\n      StoreContent Oracle Sales\n"
                + "      StoreContent Sales Overview\n"));
        // Warehouse sits in Finance but is not the selected Budget item, so it is left out.
        assertFalse(tree, tree.contains("Warehouse"));
        assertTrue(log.toString("UTF-8").contains("'/Missing' was not found"));
        String[] files = models.list();
        Arrays.sort(files);
        // Writes one model file per imported analysis, numbered from 0001, with spaces in the name
        // turned into underscores. Sales Overview is number 0001 and Budget is 0002.
        assertEquals(Arrays.asList("0001_Sales_Overview.xml", "0002_Budget.xml"), Arrays.asList(files));
        String model = tree(MIRMIXImport.load(new File(models, "0001_Sales_Overview.xml")));
        assertTrue(model, model.startsWith("StoreModel Sales Overview\n"));
        // The model holds one class per file inside the analysis, named by its inner path.
        assertTrue(model, model.contains("    Class AnalysisDocument.xml\n    Class Data/Orders.sbdf\n    Class Data/Customers.sbdf\n"));
    }

    @Test
    public void aWrongSecretOrServerUrlFailsTheLogon() throws Exception {
        try {
            new MIRTibcoSpotfireServerImport().browse(null, options("wrong", ""));
            fail();
        } catch (MIRException e) {
            // A wrong secret fails with the login message, formatted with the server URL and the
            // client id.
            assertEquals(MBI_TSFS.ERR_LOGIN_FAILED.getMessage(server.getUrl(), "client"), e.getMessage());
        }
        BridgeOptions options = options("secret", "");
        // A URL without a scheme fails at connection, and the message shows the manifest path
        // appended to it.
        options.setValue(MBI_TSFS.BP_SERVER_URL, "127.0.0.1/spotfire");
        try {
            new MIRTibcoSpotfireServerImport().test(options);
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Error connecting to the Spotfire Server at '127.0.0.1/spotfire/manifest'"));
        }
    }

    @Test
    public void cookiesGiveTheSharedCookieAndTheXsrfToken() {
        // After setCookieInfo(null) the shared cookie list holds one empty string and there is no
        // token. Each later list updates cookies by name and keeps only name=value pairs, dropping
        // attributes such as Path and HttpOnly.
        CookieManager cookies = new CookieManager();
        cookies.setCookieInfo(null);
        assertEquals(Arrays.asList(""), cookies.getSharedCookie());
        assertTrue(cookies.getXsrfToken().isEmpty());
        cookies.setCookieInfo(Arrays.asList("JSESSIONID=s1; Path=/spotfire; HttpOnly", "XSRF-TOKEN=t1; Path=/spotfire"));
        assertEquals(Arrays.asList("JSESSIONID=s1; XSRF-TOKEN=t1"), cookies.getSharedCookie());
        assertEquals(Arrays.asList("t1"), cookies.getXsrfToken());
        // Only XSRF-TOKEN is replaced, and JSESSIONID from the previous call stays in the shared
        // cookie.
        cookies.setCookieInfo(Arrays.asList("XSRF-TOKEN=t2"));
        assertEquals(Arrays.asList("JSESSIONID=s1; XSRF-TOKEN=t2"), cookies.getSharedCookie());
        assertEquals(Arrays.asList("t2"), cookies.getXsrfToken());
    }

    @Test
    public void theAppenderForwardsTheMessageTextAtItsLevel() throws Exception {
        // The appender formats the parameterized message and writes it through MIRLogger at ERROR.
        // Line ends are normalised before comparing, so the check passes on any platform.
        new Log4jAppender(MIRLogger.getLogger()).append(Log4jLogEvent.newBuilder().setLevel(Level.ERROR)
                .setMessage(new ParameterizedMessage("Connection to {} refused", "host")).build());
        assertEquals("ERROR [BLIB_D0001] Connection to host refused\n", log.toString("UTF-8").replace("\r", ""));
    }
}
