/*
 * Carries a type name, size and scale. The builder makes one shared model type per distinct type
 * text, for example DECIMAL(10,2) when the converter reports both length and scale for DECIMAL and
 * the size is 10 and the scale is 2.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A schema object with a data type: a column, an argument or a sequence.
 */
public class TypedObject extends SchemaObject {
    private String typeName;
    private String typeDisplayName;
    /**
     * A size of 0, the default, adds no length to the model type, and the scale is then dropped as
     * well.
     */
    private int size;
    private int scale;

    public TypedObject(String catalog, String schemaName, String name) {
        super(catalog, schemaName, name);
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
}
