package MITI.sdk;

public class MIRHierarchyLevelAssociation extends MIRModelElement {
    public static final short ELEMENT_TYPE = 48;
}
