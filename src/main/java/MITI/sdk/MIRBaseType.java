package MITI.sdk;

public class MIRBaseType extends MIRType {
    public static final short ELEMENT_TYPE = 12;
}
