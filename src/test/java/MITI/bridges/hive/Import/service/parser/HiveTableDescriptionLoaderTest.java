/*
 * Builds DESCRIBE FORMATTED output as rows of an in-memory H2 query and feeds the result set to a
 * Hive or Databricks description loader. It then checks the columns, partitions, indexes, keys,
 * table parameters and view text the loader collects. Each test passes its rows as strings to
 * load, which turns them into a VALUES list of three string columns, sets the options and picks
 * the loader class from the URL. One connection is opened for the whole class and closed after all
 * tests.
 */
package MITI.bridges.hive.Import.service.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Association;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Feature;
import MITI.bridges.javabridge.BridgeOptions;

/**
 * The sections of DESCRIBE FORMATTED output, each read by its reader, as three string columns.
 */
public class HiveTableDescriptionLoaderTest {
    /**
     * The named in-memory database lives as long as this connection stays open.
     */
    private static Connection h2;
    /**
     * load reads this flag when it sets SkipTableProperties, so a test that sets it must reset it.
     */
    private static boolean skipTableProperties;

    @BeforeClass
    public static void open() throws Exception {
        h2 = DriverManager.getConnection("jdbc:h2:mem:describe");
    }

    @AfterClass
    public static void close() throws Exception {
        h2.close();
    }

    /** Loads rows of (col_name, data_type, comment) */
    private static HiveTableDescriptionLoader load(boolean databricks, String... rows) throws Exception {
        StringBuilder sql = new StringBuilder("SELECT * FROM (VALUES ");
        for (int i = 0; i < rows.length; i++) {
            // Limit -1 keeps trailing empty cells: "id|int|" gives three cells, the last one
            // empty, while "dt|string" gives two.
            String[] cells = rows[i].split("\\|", -1);
            sql.append(i == 0 ? "" : ", ").append('(');
            for (int j = 0; j < 3; j++) {
                // Missing cells become SQL NULL, so "dt|string" loads as ('dt', 'string', NULL)
                // and "|" as ('', '', NULL).
                String cell = j < cells.length ? cells[j] : null;
                // Quotes in a cell are doubled so they stay inside the SQL literal; the cast gives
                // NULL the VARCHAR type.
                sql.append(j == 0 ? "" : ", ").append(cell == null ? "CAST(NULL AS VARCHAR)" : "'" + cell.replace("'", "''") + "'");
            }
            sql.append(')');
        }
        BridgeOptions options = new BridgeOptions();
        options.setValue("SkipTableProperties", String.valueOf(skipTableProperties));
        // Only the URL prefix chooses the platform; this test never opens a connection to that
        // host.
        options.setValue("Url", databricks ? "jdbc:databricks://127.0.0.1:1/x" : "jdbc:hive2://127.0.0.1:1/x");
        HiveImportOptions hiveOptions = new HiveImportOptions(options);
        // A databricks URL selects HiveAzureTableDescriptionLoader, which reads the same three
        // columns.
        HiveTableDescriptionLoader loader = databricks ? new HiveAzureTableDescriptionLoader("DESCRIBE", "db", "t", hiveOptions)
                : new HiveTableDescriptionLoader("DESCRIBE", "db", "t", hiveOptions);
        // The closing parenthesis ends the derived table opened by "SELECT * FROM (".
        try (ResultSet rs = h2.createStatement().executeQuery(sql.append(")").toString())) {
            loader.loadResultSet(rs);
        }
        return loader;
    }

    private static List<String> names(List<Feature> features) {
        // Each feature appears as name:type:nullable, so one string checks all three.
        return features.stream().map(f -> f.getName() + ":" + f.getTypeName() + ":" + f.isNullable()).collect(Collectors.toList());
    }

    @Test
    public void readsColumnsPartitionsAndIndexes() throws Exception {
        HiveTableDescriptionLoader loader = load(false, "# col_name|data_type|comment", "id|int|", "tags|array<string>|the tags", "|",
                "# Partition Information", "# col_name|data_type|comment", "dt|string", "|",
                "# Detailed Table Information", "Table Type:|MANAGED_TABLE", "# Storage Information",
                "Bucket Columns:|[id, tags]", "Sort Columns:|[]");
        // The type name is cut at its angle bracket, so array<string> gives array, and columns are
        // nullable unless a constraint says otherwise.
        assertEquals(List.of("id:int:true", "tags:array:true"), names(loader.getColumns()));
        assertEquals("the tags", loader.getColumns().get(1).getComment());
        assertEquals(List.of("dt:string:true"), names(loader.getPartitionedColumns()));
        // Bucket columns give CLUSTERED entries in their listed order, followed by PARTITION
        // entries for the partition columns.
        assertEquals(List.of("CLUSTERED.id", "CLUSTERED.tags", "PARTITION.dt"),
                loader.getIndexes().stream().map(i -> i.getIndexName() + "." + i.getFeatureName()).collect(Collectors.toList()));
        assertTrue(loader.getClassifier().isPartitioned());
        // A Table Type of MANAGED_TABLE maps to TABLE.
        assertEquals(Classifier.ClassifierType.TABLE, loader.getClassifier().getType());
    }

    @Test
    public void readsParameters() throws Exception {
        HiveTableDescriptionLoader loader = load(false, "# col_name|data_type|comment", "id|int", "|",
                "# Detailed Table Information", "Owner:|hive", "Table Type:|EXTERNAL_TABLE", "Table Parameters:",
                "|comment|Raw clicks", "|EXTERNAL|TRUE", "|transient_lastDdlTime|1700000000", "|",
                "# Storage Information", "Storage Desc Params:", "|field.delim|,", "|serialization.format|1");
        Classifier c = loader.getClassifier();
        assertEquals(Classifier.ClassifierType.EXTERNAL_TABLE, c.getType());
        assertEquals("Raw clicks", c.getComment());
        assertEquals("hive", c.getUDPs().get("Owner:"));
        // The dot in the storage parameter name becomes an underscore.
        assertEquals("1", c.getUDPs().get("serialization_format"));
        // Only EXTERNAL and field.delim appear in TBLPROPERTIES; comment, transient_lastDdlTime
        // and serialization.format are read into their own fields instead.
        assertEquals("'EXTERNAL'='TRUE',\n'field.delim'=','", c.getUDPs().get("TBLPROPERTIES"));
        // The epoch seconds value is rendered as a timestamp string.
        assertEquals("2023-11-14 22:13:20", c.getUDPs().get("transient_lastDdlTime"));
    }

    @Test
    public void readsKeysAndNotNullConstraints() throws Exception {
        // Foreign key rows carry their labels inside the cells, and each parent column is given as
        // schema.table.column.
        HiveTableDescriptionLoader loader = load(false, "# col_name|data_type|comment", "a|int", "b|int", "c|int", "|",
                "# Constraints", "|", "# Primary Key", "Table:|db.t", "Constraint Name:|pk_t", "Column Names:|a", "Column Names:|b", "|",
                "# Foreign Keys", "Table:|db.t", "Constraint Name:|fk_p",
                "Parent Column Name:db.p.x|Column Name:b|Key Sequence:1", "Parent Column Name:db.p.y|Column Name:c|Key Sequence:2", "|",
                "# Not Null Constraints", "Table:|db.t", "Constraint Name:|nn_a", "Column Name:|a", "|", "Constraint Name:|nn_c", "Column Name:|c");
        // Both Column Names rows of one primary key give a column each, in row order.
        assertEquals(List.of("pk_t.a", "pk_t.b"),
                loader.getPrimaryKeyColumns().stream().map(k -> k.getConstraintName() + "." + k.getColumnName()).collect(Collectors.toList()));
        List<String> fks = new ArrayList<>();
        for (Association a : loader.getForeignKeysColumns()) {
            fks.add(a.getForeignKeyColumn().getConstraintName() + ":" + a.getForeignKeyColumn().getColumnName() + "->"
                    + a.getPrimaryKeyColumn().getSchemaName() + "." + a.getPrimaryKeyColumn().getTableName() + "." + a.getPrimaryKeyColumn().getColumnName());
        }
        // The parent columns db.p.x and db.p.y are split into schema, table and column.
        assertEquals(List.of("fk_p:b->db.p.x", "fk_p:c->db.p.y"), fks);
        // Only a and c have not-null constraints; b stays nullable although it is in the primary
        // key.
        assertEquals(List.of("a:int:false", "b:int:true", "c:int:false"), names(loader.getColumns()));
    }

    @Test
    public void readsViewText() throws Exception {
        HiveTableDescriptionLoader loader = load(false, "# col_name|data_type|comment", "x|int", "|",
                "# Detailed Table Information", "Table Type:|VIRTUAL_VIEW", "# View Information",
                "View Original Text:|SELECT x", "FROM t", "View Expanded Text:|SELECT `t`.`x`", "FROM `db`.`t`", "View Rewrite Enabled:|No");
        assertEquals(Classifier.ClassifierType.VIEW, loader.getClassifier().getType());
        // The expected text starts with a space and ends each line with a newline; the expanded
        // text is not included.
        assertEquals(" SELECT x\nFROM t\n", loader.getViewText().getSqlText());
    }

    @Test
    public void readsDatabricksTableTypes() throws Exception {
        // Databricks rows use Type without a colon, and EXTERNAL maps to EXTERNAL_TABLE.
        assertEquals(Classifier.ClassifierType.EXTERNAL_TABLE, load(true, "id|int|", "|", "# Detailed Table Information|", "Type|EXTERNAL|").getClassifier().getType());
        assertEquals(Classifier.ClassifierType.VIEW, load(true, "id|int|", "|", "# Detailed Table Information|", "Type|VIEW|").getClassifier().getType());
        // A Databricks table without partition rows is not partitioned.
        assertFalse(load(true, "id|int|", "|", "# Detailed Table Information|", "Type|MANAGED|").getClassifier().isPartitioned());
        // The static flag affects only the options built by load while it is set; finally resets
        // it for the other tests.
        skipTableProperties = true;
        try {
            Classifier c = load(true, "id|int|", "|", "# Detailed Table Information|", "Type|VIEW|", "Owner|root|").getClassifier();
            assertEquals(Classifier.ClassifierType.VIEW, c.getType());
            // With table properties skipped, the Owner row gives no property.
            assertEquals(null, c.getUDPs().get("Owner"));
        } finally {
            skipTableProperties = false;
        }
    }
}
