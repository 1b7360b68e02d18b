package MITI.bridges.jdbc4.Import.database;

import java.util.LinkedHashSet;
import java.util.Set;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.options.ImportOptions;

/**
 * Checks the names of a ';' separated schema list against the schemas of the database.
 */
public class FilterValidator {
    private final String text;

    public FilterValidator(String text) {
        this.text = text;
    }

    /**
     * The names of the list that the database holds, in the order of the list. The importer loads
     * its schemas (through its schema filter) to find them.
     */
    public Set<String> validateSchema(DatabaseImporter importer, boolean isSourceDatabase) throws MIRException {
        // The set keeps the order of the list and drops repeated names.
        Set<String> valid = new LinkedHashSet<String>(ImportOptions.split(text));
        // An empty list returns before the importer's stores or the database are touched.
        if (valid.isEmpty()) {
            return valid;
        }
        // This empties every store of the importer, so it must not run between load() and the
        // reading of the stores.
        importer.metadataStoresClear();
        importer.loadSchemas(importer.dbEnv.getDbConnection());
        Set<String> found = new LinkedHashSet<String>();
        for (Schema schema : importer.getSchemas()) {
            found.add(schema.getName());
        }
        // Names must match exactly; no case is folded here.
        valid.retainAll(found);
        return valid;
    }
}
