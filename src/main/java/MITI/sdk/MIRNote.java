package MITI.sdk;

public class MIRNote extends MIRModelObject {
    public static final short ELEMENT_TYPE = 155;
}
