package MITI.sdk;

public class MIRLevelAssociation extends MIRModelElement {
    public static final short ELEMENT_TYPE = 47;

    public boolean addParentLevel(MIRLevel level) { return link("ParentLevel", false, level, "ChildLevelAssociation", true); }

    public MIRLevel getParentLevel() { return (MIRLevel) get("ParentLevel"); }

    public boolean addChildLevel(MIRLevel level) { return link("ChildLevel", false, level, "ParentLevelAssociation", true); }

    public MIRLevel getChildLevel() { return (MIRLevel) get("ChildLevel"); }

    public boolean addHierarchyLevelAssociation(MIRHierarchyLevelAssociation hla) { return ownedBy("HierarchyLevelAssociation", hla, "LevelAssociation"); }
}
