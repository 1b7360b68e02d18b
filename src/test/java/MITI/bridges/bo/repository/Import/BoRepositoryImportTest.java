/*
 * Checks the repository import bridge and its BoUtil query helper against a CMS repository that
 * the bo.cms.repository property points at as a JSON file. The bridge tests log on, browse and
 * compare the printed folder tree. The BoUtil tests wrap the query call in a lambda IInfoStore, so
 * they can record each query string or replace the rows returned. Together they check that list
 * queries count first and then fetch with TOP.
 */
package MITI.bridges.bo.repository.Import;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.mimb.MIMB;
import MITI.util.log.MIRLogger;
import stubs.bo.CmsStandIn;

public class BoRepositoryImportTest {
    @BeforeClass
    public static void repository() {
        // Set once for the class and not cleared by it, so the property stays for later tests in
        // the same JVM.
        System.setProperty("bo.cms.repository", "src/test/resources/bo/repository.json");
    }

    /**
     * Options for the local CMS as Administrator, where only the password varies between tests.
     */
    private static BridgeOptions options(String password) {
        BridgeOptions options = new BridgeOptions();
        options.setValue("CMS", "localhost:6400");
        options.setValue("User", "Administrator");
        options.setValue("Password", password);
        return options;
    }

    @Test
    public void testAndBrowseThroughTheBridge() throws MIRException {
        assertTrue(new MIRBoRepositoryImport().test(options("secret")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MIMB.printTree(new MIRBoRepositoryImport().browse(null, options("secret")), new PrintStream(out));
        String tree = out.toString();
        // Folders nest under their parent with two more spaces of indent per level.
        assertTrue(tree, tree.contains("    Folder Sales\n      Folder Regional\n        StoreContent Revenue by Region\n"));
        assertTrue(tree, tree.contains("Connection eFashion"));
        assertTrue(tree, tree.contains("Connection efashion-db"));
        assertTrue(tree, tree.contains("StoreContent sales-cube"));
        // documents on a direct connection: Crystal (SI_RELATIONAL_CONNECTION), Webi (SI_DOC_COMMON_CONNECTION)
        assertTrue(tree, tree.contains("      StoreContent Budget\n        Connection efashion-db\n"
                + "          SupplierStoreContent -> StoreContent Application Folders.Connections.efashion-db\n"));
        assertTrue(tree, tree.contains("      StoreContent Cube Analysis\n        Connection sales-cube\n"
                + "          SupplierStoreContent -> StoreContent Application Folders.Connections.sales-cube\n"));
        assertTrue(tree, tree.contains("Folder Quarterly"));
        assertTrue(tree, tree.contains("StoreContent Shortcut to Revenue"));
        // the scheduled instance (SI_INSTANCE true) is left out
        assertEquals(tree, tree.indexOf("StoreContent Revenue by Region"), tree.lastIndexOf("StoreContent Revenue by Region"));
        // A shortcut becomes a reference from its folder to the full path of the target report.
        assertTrue(tree, tree.contains("  Folder Quarterly\n    ReferencedFolderContent -> StoreContent Public Folders.Sales.Regional.Revenue by Region\n"));
    }

    @Test
    public void failedLogonEndsWithTheBridgeMessage() {
        try {
            new MIRBoRepositoryImport().test(options("wrong"));
            fail();
        } catch (MIRException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("Logon of user 'Administrator' to the CMS 'localhost:6400' failed"));
        }
    }

    @Test
    public void listQueriesCountThenFetchTopN() throws Exception {
        CmsStandIn cms = CmsStandIn.logon("Administrator", "secret", "localhost", "secEnterprise");
        List<String> queries = new ArrayList<>();
        // Records each query string before passing it on, so the order and text of BoUtil's
        // queries can be checked.
        IInfoStore recording = q -> {
            queries.add(q);
            return cms.query(q);
        };
        BoUtil bo = new BoUtil(recording, MIRLogger.getLogger());
        assertEquals(2, bo.queryAllFirstLevelEnterpriseFolders().size());
        // The first query counts, and the second fetches with TOP set to that count, here 2.
        assertEquals("SELECT COUNT(SI_ID) FROM CI_INFOOBJECTS WHERE SI_PARENTID='23' AND SI_KIND='Folder'", queries.get(0));
        assertTrue(queries.get(1), queries.get(1).startsWith("SELECT TOP 2 SI_ID, SI_NAME"));
        // an empty result: no TOP, an empty list
        queries.clear();
        assertTrue(bo.queryAllDeskiDocuments().isEmpty());
        // With a count of zero the fetch query carries no TOP clause, and the list comes back
        // empty.
        assertTrue(queries.get(1), queries.get(1).startsWith("SELECT SI_ID"));
        // unquoted parent id, OR in parentheses
        assertEquals(1, bo.queryConnectionsInFolder(3100).size());
        assertEquals(1, bo.queryOlapConnectionsInFolder(3100).size());
        // by id: found, and not found
        assertEquals("Sales", bo.getProperty(bo.queryInfoObjectById(1001), "SI_NAME"));
        // An id with no object gives null rather than an exception.
        assertNull(bo.queryInfoObjectById(99999));
        assertNull(bo.queryAppObjectById(1001));
    }

    @Test
    public void countWithoutAggregateAndBagWithoutTotal() throws Exception {
        // A row with no SI_AGGREGATE_COUNT, returned for every count query.
        CmsStandIn.Props noCount = new CmsStandIn.Props();
        CmsStandIn.Props object = new CmsStandIn.Props();
        object.put("SI_ID", 7);
        // Each call logs on again and replaces the result rows: count queries get the empty row,
        // and all other queries get the single object with SI_ID 7.
        IInfoStore store = q -> {
            CmsStandIn cms = CmsStandIn.logon("Administrator", "secret", "127.0.0.1", "secEnterprise");
            return q.contains("COUNT(") ? withRows(cms.query(q), noCount) : withRows(cms.query(q), object);
        };
        BoUtil bo = new BoUtil(store, MIRLogger.getLogger());
        // the count query answers a row without SI_AGGREGATE_COUNT: 0, so no TOP
        assertEquals(1, bo.queryInboxes().size());
        List<Object> values = new ArrayList<>();
        // An empty property bag adds nothing to the list passed in, and the one-argument form
        // returns an empty list.
        bo.getPropertyValues((IProperties) new CmsStandIn.Props(), values);
        assertEquals(Arrays.asList(), values);
        assertTrue(bo.getPropertyValues((IProperties) new CmsStandIn.Props()).isEmpty());
    }

    /**
     * Clears the query result and puts the one given row into the same result object.
     */
    private static com.crystaldecisions.sdk.occa.infostore.IInfoObjects withRows(
            com.crystaldecisions.sdk.occa.infostore.IInfoObjects result, Object row) {
        result.clear();
        result.add(row);
        return result;
    }
}
