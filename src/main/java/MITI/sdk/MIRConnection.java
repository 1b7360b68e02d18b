package MITI.sdk;

public abstract class MIRConnection extends MIRModelObject {
    public static final short ELEMENT_TYPE = 64;
}
