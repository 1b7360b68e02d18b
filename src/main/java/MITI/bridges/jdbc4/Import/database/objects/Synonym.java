/*
 * Links a synonym to the object it names. The builder adds the synonym to its own schema's package
 * and points it at the classifier found by the target's schema and name, ignoring the target
 * catalog.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A synonym and the object it names.
 */
public class Synonym extends SchemaObject {
    public enum SynonymType {
        PRIVATE, PUBLIC
    }

    private final String objectCatalog;
    private final String objectSchemaName;
    private final String objectName;
    /**
     * Starts as PRIVATE. The builder uses the constant's name, PRIVATE or PUBLIC, as the native
     * type.
     */
    private SynonymType synonymType = SynonymType.PRIVATE;

    public Synonym(String catalog, String schemaName, String name, String objectCatalog, String objectSchemaName, String objectName) {
        super(catalog, schemaName, name);
        this.objectCatalog = objectCatalog;
        this.objectSchemaName = objectSchemaName;
        this.objectName = objectName;
    }

    public String getObjectCatalog() {
        return objectCatalog;
    }

    public String getObjectSchemaName() {
        return objectSchemaName;
    }

    public String getObjectName() {
        return objectName;
    }

    public SynonymType getSynonymType() {
        return synonymType;
    }

    public void setSynonymType(SynonymType synonymType) {
        this.synonymType = synonymType;
    }
}
