package MITI.sdk;

public class MIRAssociationRole extends MIRModelElement {
    public static final short ELEMENT_TYPE = 19;
}
