package MITI.sdk;

public class MIRPropertyValue extends MIRModelObject {
    public static final short ELEMENT_TYPE = 35;
}
