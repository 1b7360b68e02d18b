/*
 * Identifies a schema by catalog and name. The builder creates one design package for each loaded
 * schema, named by getName.
 */
package MITI.bridges.jdbc4.Import.database.objects;

import java.util.Objects;

/**
 * A database schema, identified by its catalog and name.
 */
public class Schema {
    private final String catalog;
    private final String name;
    private boolean system;

    public Schema(String catalog, String name) {
        this.catalog = catalog;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getName() {
        return name;
    }

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    /**
     * Equality and hash ignore the system flag. toString gives only the name, so schemas from
     * different catalogs print the same way.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof Schema && Objects.equals(catalog, ((Schema) o).catalog) && Objects.equals(name, ((Schema) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, name);
    }

    @Override
    public String toString() {
        return name;
    }
}
