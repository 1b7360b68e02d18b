package MITI.sdk;

public class MIRAssociationRoleNameMap extends MIRModelObject {
    public static final short ELEMENT_TYPE = 31;
}
