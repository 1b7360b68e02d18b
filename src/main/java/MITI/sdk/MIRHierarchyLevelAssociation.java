/*
 * Places a level at a position in a hierarchy: it is attached to the hierarchy through ownedBy,
 * links the level, and can be linked as the top or bottom entry of a hierarchy.
 */
package MITI.sdk;

public class MIRHierarchyLevelAssociation extends MIRModelElement {
    public static final short ELEMENT_TYPE = 48;

    private short position;

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }

    public boolean addHierarchy(MIRHierarchy hierarchy) { return ownedBy("Hierarchy", hierarchy, "HierarchyLevelAssociation"); }

    public boolean addLevel(MIRLevel level) { return link("Level", false, level, "HierarchyLevelAssociation", true); }

    public MIRLevel getLevel() { return (MIRLevel) get("Level"); }

    /**
     * Top and bottom use reverse names of their own, so they stay apart from the Hierarchy owner
     * role set by addHierarchy.
     */
    public boolean addTopOfHierarchy(MIRHierarchy hierarchy) { return link("TopOfHierarchy", false, hierarchy, "TopHierarchyLevelAssociation", false); }

    public boolean addBottomOfHierarchy(MIRHierarchy hierarchy) { return link("BottomOfHierarchy", false, hierarchy, "BottomHierarchyLevelAssociation", false); }
}
