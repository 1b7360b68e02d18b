package MITI.sdk;

public abstract class MIRStructuralFeature extends MIRFeature {
    public static final short ELEMENT_TYPE = 99;
}
