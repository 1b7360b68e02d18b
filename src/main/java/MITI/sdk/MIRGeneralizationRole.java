package MITI.sdk;

public class MIRGeneralizationRole extends MIRModelElement {
    public static final short ELEMENT_TYPE = 20;
}
