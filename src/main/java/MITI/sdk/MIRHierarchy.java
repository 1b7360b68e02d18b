package MITI.sdk;

public class MIRHierarchy extends MIRModelElement {
    public static final short ELEMENT_TYPE = 43;
}
