/*
 * Relates a parent level to a child level, each linked under a reverse name of its own, and is
 * attached to a hierarchy-level association through ownedBy.
 */
package MITI.sdk;

public class MIRLevelAssociation extends MIRModelElement {
    public static final short ELEMENT_TYPE = 47;

    public boolean addParentLevel(MIRLevel level) { return link("ParentLevel", false, level, "ChildLevelAssociation", true); }

    public boolean addChildLevel(MIRLevel level) { return link("ChildLevel", false, level, "ParentLevelAssociation", true); }

    public boolean addHierarchyLevelAssociation(MIRHierarchyLevelAssociation hla) { return ownedBy("HierarchyLevelAssociation", hla, "LevelAssociation"); }
}
