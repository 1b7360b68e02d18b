package MITI.sdk;

public class MIRStoreConnection extends MIRConnection {
    public static final short ELEMENT_TYPE = 65;
}
