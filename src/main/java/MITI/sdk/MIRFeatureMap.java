package MITI.sdk;

public class MIRFeatureMap extends MIRModelElement {
    public static final short ELEMENT_TYPE = 52;
}
