package MITI.sdk;

public abstract class MIRContent extends MIRModelObject {
    public static final short ELEMENT_TYPE = 61;
}
