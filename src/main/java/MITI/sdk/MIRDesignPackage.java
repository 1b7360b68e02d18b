package MITI.sdk;

public class MIRDesignPackage extends MIRNamespace {
    public static final short ELEMENT_TYPE = 9;
}
