package MITI.sdk;

public abstract class MIRKey extends MIRModelElement {
    public static final short ELEMENT_TYPE = 23;
}
