package MITI.sdk;

public abstract class MIRModelElement extends MIRModelObject {
    public static final short ELEMENT_TYPE = 6;
}
