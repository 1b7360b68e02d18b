package MITI.sdk;

public class MIRDataAttribute extends MIRFeature {
    public static final short ELEMENT_TYPE = 51;
}
