package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A stored procedure or function; the routine type says which.
 */
public class Procedure {
    private final String catalog;
    private final String schemaName;
    private final String packageName;
    private final String name;
    private final String routineType;

    public Procedure(String catalog, String schemaName, String packageName, String name, String routineType) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.packageName = packageName;
        this.name = name;
        this.routineType = routineType;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public String getRoutineType() {
        return routineType;
    }
}
