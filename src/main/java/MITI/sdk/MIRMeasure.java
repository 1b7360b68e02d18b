package MITI.sdk;

public class MIRMeasure extends MIRFeature {
    public static final short ELEMENT_TYPE = 49;
}
