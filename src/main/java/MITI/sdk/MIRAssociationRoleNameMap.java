/*
 * Pairs a source attribute with a destination attribute: each add call writes one role through
 * link, the matching getter reads it back with get under the same role name, and the attribute
 * side is linked under the reverse name passed as fourth argument.
 */
package MITI.sdk;

public class MIRAssociationRoleNameMap extends MIRModelObject {
    public static final short ELEMENT_TYPE = 31;

    public boolean addSourceAttribute(MIRAttribute attribute) { return link("SourceAttribute", false, attribute, "SourceOfAssociationRoleNameMap", true); }

    public MIRAttribute getSourceAttribute() { return (MIRAttribute) get("SourceAttribute"); }

    public boolean addDestinationAttribute(MIRAttribute attribute) { return link("DestinationAttribute", false, attribute, "DestinationOfAssociationRoleNameMap", true); }

    public MIRAttribute getDestinationAttribute() { return (MIRAttribute) get("DestinationAttribute"); }
}
