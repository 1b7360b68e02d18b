package MITI.sdk;

public abstract class MIRNamespace extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 8;
}
