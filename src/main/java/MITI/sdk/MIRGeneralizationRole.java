/*
 * Role of one class in a generalization: it links the class, whose getGeneralizationRoleIterator
 * lists this role, and reads back its generalization on the supertype or subtype side and the
 * foreign key linked to it.
 */
package MITI.sdk;

public class MIRGeneralizationRole extends MIRModelElement {
    public static final short ELEMENT_TYPE = 20;

    public boolean addAssociatedClass(MIRClass cls) { return link("AssociatedClass", false, cls, "GeneralizationRole", true); }

    public MIRClass getAssociatedClass() { return (MIRClass) get("AssociatedClass"); }

    public MIRGeneralization getSupertypeOfGeneralization() { return (MIRGeneralization) get("SupertypeOfGeneralization"); }

    public MIRGeneralization getSubtypeOfGeneralization() { return (MIRGeneralization) get("SubtypeOfGeneralization"); }

    public MIRForeignKey getForeignKey() { return (MIRForeignKey) get("ForeignKey"); }
}
