/*
 * An immutable record of one virtual table column as the remote side describes it: its local
 * schema and table, the column name, the remote type name, and the length and scale, all fixed by
 * the constructor and read back through getters.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

/**
 * A column of a SAP HANA virtual table, with the remote data type.
 */
public class VirtualColumn {
    private final String schemaName;
    private final String tableName;
    private final String columnName;
    private final String typeName;
    /**
     * Length and scale are kept as the ints passed in, with no check of range or of whether the
     * type uses them.
     */
    private final int length;
    private final int scale;

    public VirtualColumn(String schemaName, String tableName, String columnName, String typeName, int length, int scale) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.columnName = columnName;
        this.typeName = typeName;
        this.length = length;
        this.scale = scale;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getLength() {
        return length;
    }

    public int getScale() {
        return scale;
    }
}
