package MITI.sdk;

public class MIRAttribute extends MIRStructuralFeature {
    public static final short ELEMENT_TYPE = 14;
}
