package MITI.sdk;

public class MIRLevelAttribute extends MIRModelElement {
    public static final short ELEMENT_TYPE = 45;
}
