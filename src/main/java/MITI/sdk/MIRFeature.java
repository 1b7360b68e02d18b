package MITI.sdk;

public abstract class MIRFeature extends MIRModelElement {
    public static final short ELEMENT_TYPE = 15;
}
