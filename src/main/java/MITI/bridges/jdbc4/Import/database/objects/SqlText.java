package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The SQL (or calculation-view XML) text of a view or procedure.
 */
public class SqlText {
    public enum ObjectType {
        VIEW, PROCEDURE
    }

    private final String catalog;
    private final String schemaName;
    private final String name;
    private ObjectType objectType;
    private String sqlText;

    public SqlText(String catalog, String schemaName, String name) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getName() {
        return name;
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
