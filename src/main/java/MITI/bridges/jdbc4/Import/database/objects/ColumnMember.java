/*
 * Base class of key and index columns. The inherited name holds the constraint or index name, and
 * the table and column names say which column the member covers.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column of a key constraint or an index (the object's name), with its position.
 */
public class ColumnMember extends SchemaObject {
    private final String tableName;
    private final String columnName;
    /**
     * The builder sorts members by this position before grouping them, so columns join each key or
     * index in ascending position order.
     */
    private short position;
    private boolean unique;

    public ColumnMember(String catalog, String schemaName, String tableName, String name, String columnName) {
        super(catalog, schemaName, name);
        this.tableName = tableName;
        this.columnName = columnName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public short getPosition() {
        return position;
    }

    public void setPosition(short position) {
        this.position = position;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
