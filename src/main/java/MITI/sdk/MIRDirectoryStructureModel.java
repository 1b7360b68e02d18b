package MITI.sdk;

public class MIRDirectoryStructureModel extends MIRModel {
    public static final short ELEMENT_TYPE = 4;
}
