/*
 * Holds a column loaded from the catalogue. ModelBuilder sorts all features by position and finds
 * the owner by schema and table name. It then builds an attribute whose type comes from the
 * inherited type fields.
 */
package MITI.bridges.jdbc4.Import.database.objects;

import java.util.Objects;

/**
 * A column of a classifier, identified by its catalog, schema, table and name; the canonical name
 * is the form names are matched by.
 */
public class Feature extends TypedObject {
    private final String tableName;
    private final String canonicalName;
    private String comment;
    /**
     * This starts as true, so a column whose nullability is never set becomes an optional
     * attribute.
     */
    private boolean nullable = true;
    /**
     * The builder casts this value to short when it sets the attribute position.
     */
    private int position;
    private String defaultValue;

    public Feature(String catalog, String schemaName, String tableName, String name, String canonicalName) {
        super(catalog, schemaName, name);
        this.tableName = tableName;
        this.canonicalName = canonicalName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isNullable() {
        return nullable;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /**
     * Uses getClass rather than instanceof. A subclass instance, such as the table function
     * columns the builder passes in as features, never equals a plain Feature that has the same
     * catalog, schema, table and name.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        Feature f = (Feature) o;
        return Objects.equals(catalog, f.catalog) && Objects.equals(schemaName, f.schemaName)
                && Objects.equals(tableName, f.tableName) && Objects.equals(name, f.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, schemaName, tableName, name);
    }
}
