package MITI.sdk;

public class MIRClassifierMap extends MIRModelElement {
    public static final short ELEMENT_TYPE = 53;
}
