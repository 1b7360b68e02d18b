/*
 * Records one column of an index, keeping the index name in the inherited name field. The builder
 * groups members by schema, table and index name into one index.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column of an index.
 */
public class IndexMember extends ColumnMember {
    private boolean ascending = true;

    public IndexMember(String catalog, String schemaName, String tableName, String indexName, String columnName) {
        super(catalog, schemaName, tableName, indexName, columnName);
    }

    public String getIndexName() {
        return name;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
