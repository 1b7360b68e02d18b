package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column of an index.
 */
public class IndexMember {
    private final String catalog;
    private final String schemaName;
    private final String tableName;
    private final String indexName;
    private final String columnName;
    private boolean unique;
    private short position;
    private boolean ascending = true;

    public IndexMember(String catalog, String schemaName, String tableName, String indexName, String columnName) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.indexName = indexName;
        this.columnName = columnName;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getColumnName() {
        return columnName;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }

    public short getPosition() {
        return position;
    }

    public void setPosition(short position) {
        this.position = position;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }
}
