package MITI.sdk;

public class MIRStoreModel extends MIRModel {
    public static final short ELEMENT_TYPE = 2;
}
