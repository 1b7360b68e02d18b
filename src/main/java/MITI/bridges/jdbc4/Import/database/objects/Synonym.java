package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A synonym and the object it names.
 */
public class Synonym {
    public enum SynonymType {
        PRIVATE, PUBLIC
    }

    private final String catalog;
    private final String schemaName;
    private final String name;
    private final String objectCatalog;
    private final String objectSchemaName;
    private final String objectName;
    private SynonymType synonymType = SynonymType.PRIVATE;

    public Synonym(String catalog, String schemaName, String name, String objectCatalog, String objectSchemaName, String objectName) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.name = name;
        this.objectCatalog = objectCatalog;
        this.objectSchemaName = objectSchemaName;
        this.objectName = objectName;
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
