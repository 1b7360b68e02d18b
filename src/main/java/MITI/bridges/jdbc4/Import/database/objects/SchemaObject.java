package MITI.bridges.jdbc4.Import.database.objects;

/**
 * The base of the objects a schema holds, identified by their catalog, schema and name.
 */
public class SchemaObject {
    /**
     * The fields are protected so subclass equals and hashCode can read them directly.
     */
    protected final String catalog;
    protected final String schemaName;
    protected final String name;

    /**
     * No equals or hashCode here, so objects are equal only when identical, unless a subclass
     * overrides them.
     */
    public SchemaObject(String catalog, String schemaName, String name) {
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
}
