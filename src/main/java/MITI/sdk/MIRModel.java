package MITI.sdk;

public abstract class MIRModel extends MIRModelObject {
    public static final short ELEMENT_TYPE = 3;
}
