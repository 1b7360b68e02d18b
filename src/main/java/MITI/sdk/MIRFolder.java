package MITI.sdk;

public class MIRFolder extends MIRModelObject {
    public static final short ELEMENT_TYPE = 60;
}
