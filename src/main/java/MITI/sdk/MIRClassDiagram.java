package MITI.sdk;

public class MIRClassDiagram extends MIRDiagram {
    public static final short ELEMENT_TYPE = 33;
}
