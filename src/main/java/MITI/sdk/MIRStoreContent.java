package MITI.sdk;

public class MIRStoreContent extends MIRContent {
    public static final short ELEMENT_TYPE = 62;
}
