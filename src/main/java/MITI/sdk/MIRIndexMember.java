/*
 * One position of an index, linking the attribute it covers; MIRIndex.getIndexMemberByPosition
 * orders members by this position.
 */
package MITI.sdk;

public class MIRIndexMember extends MIRModelElement {
    public static final short ELEMENT_TYPE = 27;

    private short position;

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }

    public boolean addAttribute(MIRAttribute attribute) { return link("Attribute", false, attribute, "IndexMember", true); }

    public MIRAttribute getAttribute() { return (MIRAttribute) get("Attribute"); }
}
