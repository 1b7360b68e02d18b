package MITI.sdk;

public class MIRIndexMember extends MIRModelElement {
    public static final short ELEMENT_TYPE = 27;
}
