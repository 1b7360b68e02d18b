package MITI.sdk;

public class MIRLevelAssociation extends MIRModelElement {
    public static final short ELEMENT_TYPE = 47;
}
