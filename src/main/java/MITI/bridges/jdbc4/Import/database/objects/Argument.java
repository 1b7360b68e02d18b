package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A parameter of a stored procedure or function.
 */
public class Argument {
    public enum ArgumentType {
        IN, OUT, IN_OUT
    }

    private final String catalog;
    private final String schemaName;
    private final String packageName;
    private final String routineName;
    private final String name;
    private final String canonicalName;
    private String typeName;
    private String typeDisplayName;
    private int size;
    private int scale;
    private int position;
    private ArgumentType kind;

    public Argument(String catalog, String schemaName, String packageName, String routineName, String name, String canonicalName) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.packageName = packageName;
        this.routineName = routineName;
        this.name = name;
        this.canonicalName = canonicalName;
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

    public String getRoutineName() {
        return routineName;
    }

    public String getName() {
        return name;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeDisplayName() {
        return typeDisplayName;
    }

    public void setTypeDisplayName(String typeDisplayName) {
        this.typeDisplayName = typeDisplayName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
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
