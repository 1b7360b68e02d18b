package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column of a primary, unique or foreign key constraint.
 */
public class KeyColumn {
    private final String catalog;
    private final String schemaName;
    private final String tableName;
    private final String constraintName;
    private final String columnName;
    private short position;
    private boolean primary;
    private boolean unique;

    public KeyColumn(String catalog, String schemaName, String tableName, String constraintName, String columnName) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.constraintName = constraintName;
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

    public String getConstraintName() {
        return constraintName;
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

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isUnique() {
        return unique;
    }

    public void setUnique(boolean unique) {
        this.unique = unique;
    }
}
