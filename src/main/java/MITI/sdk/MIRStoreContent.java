package MITI.sdk;

public class MIRStoreContent extends MIRContent {
    public static final short ELEMENT_TYPE = 62;

    /**
     * The directory structure that holds this content as a connection content, or null.
     */
    public MIRDirectoryStructureModel getConnectionOfDirectoryStructureModel() { return (MIRDirectoryStructureModel) get("ConnectionOfDirectoryStructureModel"); }
}
