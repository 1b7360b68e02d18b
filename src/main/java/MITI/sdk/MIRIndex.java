package MITI.sdk;

public class MIRIndex extends MIRModelElement {
    public static final short ELEMENT_TYPE = 24;
}
