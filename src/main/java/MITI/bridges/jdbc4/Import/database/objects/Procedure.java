/*
 * Holds a routine's identity and kind. The builder places it in its schema's package, keyed by
 * schema and name, and later attaches the statement, arguments and table function columns through
 * that key.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A stored procedure or function; the routine type says which.
 */
public class Procedure extends SchemaObject {
    private final String packageName;
    private final String routineType;

    public Procedure(String catalog, String schemaName, String packageName, String name, String routineType) {
        super(catalog, schemaName, name);
        this.packageName = packageName;
        this.routineType = routineType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRoutineType() {
        return routineType;
    }
}
