/*
 * Calls HiveModelItemImporter.modelPostProcess directly with a checksum not made by the Hive
 * import, while capturing the log. It checks that the bridge reports the incompatible checksum and
 * writes no checksum file into the cache folder.
 */
package MITI.bridges.hive.Import.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import MITI.bridges.hive.Import.ImportBridge;
import MITI.bridges.jdbc4.Import.cache.ModelCacheManager;
import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

public class HiveModelItemImporterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A checksum of another bridge (a metastore backup's) is reported and not saved as a Hive one */
    @Test
    public void rejectsAChecksumOfAnotherKind() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The logger is shared, so its output is diverted for this call only and restored in
        // finally even if the call throws.
        MIRLogger.getLogger().setOutput(new PrintStream(log, true));
        try {
            MIRStoreContent content = new MIRStoreContent();
            content.setName("sales");
            // Cache name c and schema sales are the strings from which the checksum file name
            // c_sales.csm, checked below, is expected.
            new HiveModelItemImporter(new ImportBridge(), true).modelPostProcess(null, null, null,
                    new ModelCacheManager(tmp.getRoot(), "c", "sales"), new SchemaChecksumData(new MIRDate(0), 1, false), "c", content, new MIRStoreModel());
        } finally {
            MIRLogger.getLogger().setOutput(System.out);
        }
        assertTrue(log.toString(), log.toString().contains("The checksum has incompatible type"));
        // No file at that path means the checksum was not saved.
        assertFalse(new File(tmp.getRoot(), "c_sales.csm").exists());
    }
}
