package MITI.sdk;

public class MIRGeneralization extends MIRRelationship {
    public static final short ELEMENT_TYPE = 16;
}
