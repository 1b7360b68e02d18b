/*
 * Runs the tabular-model import bridge on a sample model file and checks the store model it
 * returns: the tables and their columns, a folder of query steps and a Data Sources tree, with
 * each column's lineage followed back through feature maps. Helpers build the options, made of one
 * main option plus optional miscellaneous flags, then walk the model by the names of owned objects
 * and list a feature's sources as Classifier.Feature. PowerQueryOptions is one shared instance, so
 * resetOptions turns propagation back on and summarizing back off after each test, and a setting
 * changed in one test does not reach the next.
 */
package MITI.bridges.MicrosoftSqlServerAs.Import;

import static org.junit.Assert.*;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.messages.MIRMicrosoftSqlServerAs.MBC_SSASDX;
import MITI.powerquery.PowerQueryOptions;
import MITI.sdk.MIRDataAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRStoreModel;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class MicrosoftSqlServerAsImportTest {
    /**
     * The path is relative to the working directory, so the tests expect to run from the project
     * root. Its parent folder is what the Directory test passes.
     */
    static final File SAMPLE = new File("src/test/resources/ssas/sample.bim");

    @After
    public void resetOptions() {
        PowerQueryOptions.getInstance().setPropagateColumnsToLeft(true);
        PowerQueryOptions.getInstance().setSummarizeAllSteps(false);
    }

    /**
     * Sets one option, such as "File" with the sample path, and also sets the miscellaneous option
     * when misc is non-null. It then runs the import and returns the model.
     */
    static MIRStoreModel run(String option, String value, String misc) throws MIRException {
        BridgeOptions options = new BridgeOptions();
        options.setValue(option, value);
        if (misc != null) {
            options.setValue(MBC_SSASDX.BP_MISCELLANEOUS, misc);
        }
        return new MicrosoftSqlServerAsImport().run(options);
    }

    /** The object reached from root by the names of the objects it owns. */
    static MIRObject find(MIRObject root, String... names) {
        MIRObject o = root;
        for (String name : names) {
            MIRObject next = null;
            // Does not stop at the first match, so when several children share a name the last one
            // is taken.
            for (MIRObject child : o.getOwnedObjects()) {
                if (child.getName().equals(name)) {
                    next = child;
                }
            }
            // A missing name fails here with a message naming the parent, instead of a
            // NullPointerException at the next step.
            assertNotNull("no " + name + " in " + o, next);
            o = next;
        }
        return o;
    }

    /**
     * Empty when the feature is the destination of no feature map. Otherwise it holds one
     * "Classifier.Feature" string per source, in iterator order.
     */
    static List<String> sources(MIRFeature f) {
        List<String> ret = new ArrayList<String>();
        if (f.getDestinationOfFeatureMap() != null) {
            for (Iterator it = f.getDestinationOfFeatureMap().getSourceFeatureIterator(); it.hasNext();) {
                MIRFeature s = (MIRFeature) it.next();
                ret.add(s.getClassifier().getName() + "." + s.getName());
            }
        }
        return ret;
    }

    @Test
    public void importsTablesStepsSourcesAndLineage() throws Exception {
        MIRStoreModel model = run("File", SAMPLE.getPath(), null);
        MIRObject customer = find(model, "SalesModel", "Customer");
        // Three columns, of which Id and Row are checked below.
        assertEquals(3, ((MITI.sdk.MIRDimension) customer).getFeatureCount());
        find(model, "SalesModel", "Sales", "Total Amount");
        find(model, "SalesModel", "Sales_Customer");
        // source column -> step columns -> table column
        MIRFeature id = (MIRFeature) find(customer, "Id");
        assertEquals(List.of("Added Index.CustomerId"), sources(id));
        // Steps live under the model's Power Query folder, with one folder per table holding one
        // classifier per step and its columns.
        MIRFeature indexed = (MIRFeature) find(model, "SalesModel", "Power Query", "Customer", "Added Index", "CustomerId");
        assertEquals(List.of("Customers.CustomerId"), sources(indexed));
        MIRFeature step = (MIRFeature) find(model, "SalesModel", "Power Query", "Customer", "Customers", "CustomerId");
        assertEquals(List.of("Customers.CustomerId"), sources(step));
        // The source table ends up in the Data Sources tree, under its database, as a table whose
        // columns are attributes.
        assertTrue(find(model, "Data Sources", "C:\\data\\crm.accdb", "Customers", "CustomerId") instanceof MITI.sdk.MIRAttribute);
        MIRDataAttribute index = (MIRDataAttribute) find(model, "SalesModel", "Power Query", "Customer", "Added Index", "Index");
        // The column made by the index step has no source of its own. It keeps "1" as its initial
        // value and feeds the table column Row.
        assertEquals("1", index.getInitialValue());
        assertEquals(List.of("Added Index.Index"), sources((MIRFeature) find(customer, "Row")));
        // a function without handler class: a step with the columns of its table
        assertEquals(List.of("Orders.Amount"), sources((MIRFeature) find(model, "SalesModel", "Power Query", "Sales", "Filtered Rows", "Amount")));
    }

    @Test
    public void aDataSourceNamedInMReadsAsSqlDatabase() throws Exception {
        MIRStoreModel model = run("File", SAMPLE.getPath(), null);
        // A source named only inside the query expression still becomes a database, schema, table
        // and column path.
        assertEquals(List.of("Fx.CurrencyCode"), sources((MIRFeature) find(model, "SalesModel", "FX", "Currency")));
        MIRFeature step = (MIRFeature) find(model, "SalesModel", "Power Query", "FX", "Fx", "CurrencyCode");
        // assertSame requires the step column's single source to be the very object found in the
        // Data Sources tree, not an equal one.
        assertSame(find(model, "Data Sources", "dwsrv/Dw", "dbo", "FX", "CurrencyCode"), step.getDestinationOfFeatureMap().getSourceFeatureIterator().next());
    }

    @Test
    public void aStepReadingAnotherTableMakesNoColumnInIt() throws Exception {
        MIRStoreModel model = run("File", SAMPLE.getPath(), null);
        // Product keeps two columns even though the CheapProduct query reads it, so reading a
        // table adds no columns to it.
        assertEquals(2, ((MITI.sdk.MIRDimension) find(model, "SalesModel", "Product")).getFeatureCount());
        assertEquals(List.of("Product.Name"), sources((MIRFeature) find(model, "SalesModel", "Power Query", "CheapProduct", "Source", "Name")));
        // IsCheap has no source column, unlike Name, which maps back to Product.Name.
        assertTrue(sources((MIRFeature) find(model, "SalesModel", "Power Query", "CheapProduct", "Source", "IsCheap")).isEmpty());
        // the query of a SQL partition is its view's statement
        assertEquals("SELECT Name, Price FROM dbo.Product WHERE Active = 1",
                ((MITI.sdk.MIRSQLViewEntity) find(model, "Data Sources", "dwsrv/Dw", "Product")).getViewStatement());
    }

    @Test
    public void columnsNotPropagatedStopAtTheLastStep() throws Exception {
        // With "-columns.notpropagated", step columns get no sources and the source table gets no
        // columns at all.
        MIRStoreModel model = run("File", SAMPLE.getPath(), "-columns.notpropagated");
        MIRFeature indexed = (MIRFeature) find(model, "SalesModel", "Power Query", "Customer", "Added Index", "CustomerId");
        assertTrue(sources(indexed).isEmpty());
        assertEquals(0, ((MITI.sdk.MIRClassifier) find(model, "Data Sources", "C:\\data\\crm.accdb", "Customers")).getFeatureCount());
    }

    @Test
    public void summarizedStepsLeaveTheSourceColumnsOnly() throws Exception {
        // With "-summarizePowerQuerySteps" the table column maps straight to the source column,
        // and no steps folder is made. Row, which only came from a step, is then left without a
        // source.
        MIRStoreModel model = run("File", SAMPLE.getPath(), "-summarizePowerQuerySteps");
        assertEquals(List.of("Customers.CustomerId"), sources((MIRFeature) find(model, "SalesModel", "Customer", "Id")));
        assertTrue(sources((MIRFeature) find(model, "SalesModel", "Customer", "Row")).isEmpty());
        for (MIRObject o : find(model, "SalesModel").getOwnedObjects()) {
            assertNotEquals(TabularModelUtil.STEP_FOLDER, o.getName());
        }
    }

    @Test
    public void directoryImportsTheModelFileInIt() throws Exception {
        // Directory is given the sample's folder, and the import finds the model file inside it.
        MIRStoreModel model = run("Directory", SAMPLE.getParent(), null);
        find(model, "SalesModel", "Customer");
    }

    @Test
    public void missingOrBadFilesFail() throws Exception {
        // Covers three failures in turn: neither File nor Directory given, a file that does not
        // exist, and a file that is not JSON.
        BridgeOptions options = new BridgeOptions();
        try {
            new MicrosoftSqlServerAsImport().test(options);
            fail();
        } catch (MIRException e) {
            // The expected text is built from the same message literal, so the test follows
            // wording changes in the catalogue.
            assertEquals(MBC_SSASDX.TOOL_INVALID_MANDATORY_OPTION.getMessage("'File' or 'Directory'"), e.getMessage());
        }
        options.setValue(MBC_SSASDX.BP_FILE_I, "missing.bim");
        try {
            new MicrosoftSqlServerAsImport().test(options);
            fail();
        } catch (MIRException e) {
            // test reports the missing file as a MIRException whose cause is the
            // FileNotFoundException.
            assertTrue(e.getCause() instanceof java.io.FileNotFoundException);
        }
        File bad = File.createTempFile("bad", ".bim");
        bad.deleteOnExit();
        // XML content makes the JSON parser fail, and run wraps that ParseException as the cause.
        Files.writeString(bad.toPath(), "<Database/>");
        try {
            run("File", bad.getPath(), null);
            fail();
        } catch (MIRException e) {
            assertTrue(e.getCause() instanceof org.json.simple.parser.ParseException);
        }
    }
}
