/*
 * Holds the source text of a view or procedure. The builder looks it up by schema and name and
 * sets it as a view or procedure statement, depending on the object type.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The SQL (or calculation-view XML) text of a view or procedure.
 */
public class SqlText extends SchemaObject {
    public enum ObjectType {
        VIEW, PROCEDURE
    }

    /**
     * This stays null until it is set, and a text with a null object type is attached to nothing.
     */
    private ObjectType objectType;
    private String sqlText;

    public SqlText(String catalog, String schemaName, String name) {
        super(catalog, schemaName, name);
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObjectType objectType) {
        this.objectType = objectType;
    }

    public String getSqlText() {
        return sqlText;
    }

    public void setSqlText(String sqlText) {
        this.sqlText = sqlText;
    }
}
