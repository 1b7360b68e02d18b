package MITI.sdk;

public class MIRFolderContent extends MIRModelObject {
    public static final short ELEMENT_TYPE = 63;
}
