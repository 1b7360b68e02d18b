package MITI.sdk;

public abstract class MIRDiagram extends MIRModelElement {
    public static final short ELEMENT_TYPE = 32;
}
