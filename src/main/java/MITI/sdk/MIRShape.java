package MITI.sdk;

public class MIRShape extends MIRPresentationElement {
    public static final short ELEMENT_TYPE = 151;
}
