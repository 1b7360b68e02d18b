package MITI.bridges.jdbc4.Import.database.saphana;

import java.util.Objects;

/**
 * A SAP HANA repository package holding calculation views; its text is its name.
 */
public class Package {
    private final String catalog;
    private final String name;

    public Package(String catalog, String name) {
        this.catalog = catalog;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Package && Objects.equals(catalog, ((Package) o).catalog) && Objects.equals(name, ((Package) o).name);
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
