package MITI.sdk;

public class MIRBusinessRule extends MIRModelElement {
    public static final short ELEMENT_TYPE = 28;
}
