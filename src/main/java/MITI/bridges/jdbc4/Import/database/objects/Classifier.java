/*
 * Holds a table-like object with its kind, comment and physical name. ModelBuilder turns TABLE
 * into a class and VIEW or CALCULATION_VIEW into an SQL view entity. It turns VIRTUAL_TABLE into a
 * class named after the importer's virtual table.
 */
package MITI.bridges.jdbc4.Import.database.objects;

import java.util.Objects;

/**
 * A table, view, calculation view or virtual table, identified by its catalog, schema and name.
 */
public class Classifier extends SchemaObject {
    public enum ClassifierType {
        TABLE, VIEW, CALCULATION_VIEW, VIRTUAL_TABLE
    }

    /**
     * Defaults to TABLE when the loader never sets a kind.
     */
    private ClassifierType type = ClassifierType.TABLE;
    private String comment;
    private String physicalName;

    public Classifier(String catalog, String schemaName, String name) {
        super(catalog, schemaName, name);
    }

    public ClassifierType getMIRType() {
        return type;
    }

    public void setMIRType(ClassifierType type) {
        this.type = type;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;
    }

    /**
     * Equality and hash use only catalog, schema and name, so two loads of the same table with
     * different comments compare equal. Because the check uses instanceof, subclass instances can
     * match as well.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Classifier)) {
            return false;
        }
        Classifier c = (Classifier) o;
        return Objects.equals(catalog, c.catalog) && Objects.equals(schemaName, c.schemaName) && Objects.equals(name, c.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(catalog, schemaName, name);
    }
}
