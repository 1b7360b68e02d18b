package MITI.sdk;

public abstract class MIRClassifier extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 10;
}
