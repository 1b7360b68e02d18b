package MITI.sdk;

public class MIRAssociation extends MIRRelationship {
    public static final short ELEMENT_TYPE = 17;
}
