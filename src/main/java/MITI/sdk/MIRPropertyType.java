package MITI.sdk;

public class MIRPropertyType extends MIRModelObject {
    public static final short ELEMENT_TYPE = 34;
}
