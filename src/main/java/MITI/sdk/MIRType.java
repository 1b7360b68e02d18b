package MITI.sdk;

public abstract class MIRType extends MIRClassifier {
    public static final short ELEMENT_TYPE = 11;
}
