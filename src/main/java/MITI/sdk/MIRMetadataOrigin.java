package MITI.sdk;

public class MIRMetadataOrigin extends MIRModelObject {
    public static final short ELEMENT_TYPE = 36;
}
