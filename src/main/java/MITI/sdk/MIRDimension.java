package MITI.sdk;

public class MIRDimension extends MIRClassifier {
    public static final short ELEMENT_TYPE = 41;
}
