package MITI.sdk;

public abstract class MIRRelationship extends MIRModelElement {
    public static final short ELEMENT_TYPE = 18;
}
