package MITI.sdk;

public class MIRSynonym extends MIRModelElement {
    public static final short ELEMENT_TYPE = 30;
}
