/*
 * Records one constraint column, keeping the constraint name in the inherited name field.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * One column of a primary, unique or foreign key constraint.
 */
public class KeyColumn extends ColumnMember {
    /**
     * When this is set, the builder also registers the candidate key built for this column's
     * constraint as the table's primary key.
     */
    private boolean primary;

    public KeyColumn(String catalog, String schemaName, String tableName, String constraintName, String columnName) {
        super(catalog, schemaName, tableName, constraintName, columnName);
    }

    public String getConstraintName() {
        return name;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }
}
