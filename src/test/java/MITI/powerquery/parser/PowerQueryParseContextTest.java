/*
 * Checks how PowerQueryParseContext evaluates M expressions against a small model: a store model
 * with one design package holding a Customer dimension. The context helper builds this model each
 * time and sends logging into log, and resetLogger restores the logger after each test. The tests
 * inspect the data sets attached to the evaluated steps, the feature and classifier maps that link
 * them to their sources, and the warning given for a call it does not recognize.
 */
package MITI.powerquery.parser;

import static org.junit.Assert.*;

import MITI.bridges.MicrosoftSqlServerAs.Import.MInterpreter;
import MITI.bridges.MicrosoftSqlServerAs.Import.TabularModelObjectCache;
import MITI.code.analyzer.ExecutionAtom;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;

public class PowerQueryParseContextTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @After
    public void resetLogger() {
        MIRLogger.getLogger().setOutput(System.out);
    }

    private PowerQueryParseContext context() {
        MIRStoreModel model = new MIRStoreModel();
        MIRDesignPackage pkg = new MIRDesignPackage();
        model.addDesignPackage(pkg);
        MIRDimension table = new MIRDimension();
        table.setName("Customer");
        pkg.addNamespaceElement(table);
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
        // The logger is redirected before the context is built, so anything written during
        // construction or evaluation goes into log.
        return new PowerQueryParseContext(model, table, new TabularModelObjectCache(model), new MInterpreter(table));
    }

    @Test
    public void callsTheHandlerClassNamedAfterTheFunctionElseTheDefaultPath() throws Exception {
        PowerQueryParseContext context = context();
        // evaluate returns the atom of the expression after "in", here the step P.
        ExecutionAtom result = context.evaluate("let S = Sql.Database(\"srv\", \"db\"), T = S{[Schema=\"dbo\",Item=\"Cust\"]}[Data],"
                + " I = Table.AddIndexColumn(T, \"Idx\", 1, 1), P = Table.PromoteHeaders(I) in P");
        // Table_AddIndexColumn
        MIRDataSet indexed = MUtil.getStepAttachment(context.resolve("I"));
        assertEquals("Table.AddIndexColumn", indexed.getNativeType());
        assertNotNull(indexed.getFeature("Idx"));
        // no handler class: a step with the columns of its table, each coming from its column
        MIRDataSet promoted = MUtil.getStepAttachment(result);
        assertEquals("P", promoted.getName());
        assertEquals("Table.PromoteHeaders", promoted.getNativeType());
        MIRFeature idx = promoted.getFeature("Idx");
        assertSame(indexed.getFeature("Idx"), idx.getDestinationOfFeatureMap().getSourceFeatureIterator().next());
        // no handler class on values: a source they name
        MIRDataSet t = MUtil.getResolvedStepAttachment(context.resolve("T"), context.getStepsNamespace());
        assertSame(indexed.getDestinationOfClassifierMap().getSourceClassifierIterator().next(), t);
        assertEquals("Data Sources.srv/db.dbo.Cust", ((MIRModelObject) t.getDestinationOfClassifierMap().getSourceClassifierIterator().next()).getPath());
        // A fully recognized expression must produce no log output at all.
        assertEquals("", log.toString());
    }

    @Test
    public void aCallWithNothingToReadIsNotRecognized() throws Exception {
        PowerQueryParseContext context = context();
        // DateTime.LocalNow takes no input, so no data set is attached and a warning names the
        // statement and the table.
        ExecutionAtom result = context.evaluate("let N = DateTime.LocalNow() in N");
        assertTrue(result.getAttachments().isEmpty());
        assertTrue(log.toString(), log.toString().contains("WARNING [SSASDX_W0013] Statement 'DateTime.LocalNow()' for 'Customer' was not recognized."));
    }
}
