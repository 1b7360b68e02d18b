package MITI.sdk;

public class MIRDerivedType extends MIRType {
    public static final short ELEMENT_TYPE = 5;
}
