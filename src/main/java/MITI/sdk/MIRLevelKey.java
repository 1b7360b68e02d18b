package MITI.sdk;

public class MIRLevelKey extends MIRModelElement {
    public static final short ELEMENT_TYPE = 46;
}
