package MITI.sdk;

public abstract class MIRPresentationElement extends MIRModelObject {
    public static final short ELEMENT_TYPE = 150;
}
