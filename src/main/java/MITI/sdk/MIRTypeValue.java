package MITI.sdk;

public class MIRTypeValue extends MIRModelObject {
    public static final short ELEMENT_TYPE = 29;
}
