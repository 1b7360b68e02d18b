/*
 * Models one end of an association: multiplicity text, a source flag, byte codes for delete,
 * insert and update, and links to its owning association and the class at this end. A foreign key
 * can be read through get, but no setter for it is shown.
 */
package MITI.sdk;

public class MIRAssociationRole extends MIRModelElement {
    public static final short ELEMENT_TYPE = 19;

    private String multiplicity = "";
    private boolean source;
    private byte onDelete;
    private byte onInsert;
    private byte onUpdate;

    public String getMultiplicity() { return multiplicity; }

    /**
     * A null multiplicity is stored as the empty string, so getMultiplicity never returns null.
     */
    public void setMultiplicity(String multiplicity) { this.multiplicity = multiplicity == null ? "" : multiplicity; }

    public boolean getSource() { return source; }

    public void setSource(boolean source) { this.source = source; }

    public byte getOnDelete() { return onDelete; }

    public void setOnDelete(byte onDelete) { this.onDelete = onDelete; }

    public byte getOnInsert() { return onInsert; }

    public void setOnInsert(byte onInsert) { this.onInsert = onInsert; }

    public byte getOnUpdate() { return onUpdate; }

    public void setOnUpdate(byte onUpdate) { this.onUpdate = onUpdate; }

    /**
     * This mirrors MIRAssociation.addAssociationRole: the same two names are used in reverse
     * order.
     */
    public boolean addAssociation(MIRAssociation association) { return ownedBy("Association", association, "AssociationRole"); }

    public MIRAssociation getAssociation() { return (MIRAssociation) get("Association"); }

    public boolean addAssociatedClass(MIRClass cls) { return link("AssociatedClass", false, cls, "AssociationRole", true); }

    public MIRClass getAssociatedClass() { return (MIRClass) get("AssociatedClass"); }

    public MIRForeignKey getForeignKey() { return (MIRForeignKey) get("ForeignKey"); }
}
