package MITI.sdk;

public class MIROlapSchema extends MIRNamespace {
    public static final short ELEMENT_TYPE = 40;
}
