/*
 * Describes one routine parameter loaded from the catalogue. ModelBuilder attaches it to the
 * procedure keyed by its schema and routine name, in ascending position order.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A parameter of a stored procedure or function.
 */
public class Argument extends TypedObject {
    /**
     * The builder stores the constant's ordinal as the argument kind, so IN gives 0, OUT gives 1
     * and IN_OUT gives 2; reordering the constants changes the stored codes.
     */
    public enum ArgumentType {
        IN, OUT, IN_OUT
    }

    private final String packageName;
    private final String routineName;
    private final String canonicalName;
    private int position;
    /**
     * This stays null until it is set, and the builder then writes kind 0, the same code as IN.
     */
    private ArgumentType kind;

    public Argument(String catalog, String schemaName, String packageName, String routineName, String name, String canonicalName) {
        super(catalog, schemaName, name);
        this.packageName = packageName;
        this.routineName = routineName;
        this.canonicalName = canonicalName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getRoutineName() {
        return routineName;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArgumentType getKind() {
        return kind;
    }

    public void setKind(ArgumentType kind) {
        this.kind = kind;
    }
}
