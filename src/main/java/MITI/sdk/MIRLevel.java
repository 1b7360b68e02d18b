package MITI.sdk;

public class MIRLevel extends MIRModelElement {
    public static final short ELEMENT_TYPE = 44;
}
