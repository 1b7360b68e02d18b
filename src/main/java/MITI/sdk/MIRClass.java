package MITI.sdk;

public class MIRClass extends MIRClassifier {
    public static final short ELEMENT_TYPE = 13;
}
