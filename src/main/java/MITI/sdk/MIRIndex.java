/*
 * Index that can be unique or clustered, owns its members, and returns them sorted by position;
 * the key it serves is read back under Key.
 */
package MITI.sdk;

import java.util.Comparator;
import java.util.List;

public class MIRIndex extends MIRModelElement {
    public static final short ELEMENT_TYPE = 24;

    private boolean unique;

    public boolean getUnique() { return unique; }

    public void setUnique(boolean unique) { this.unique = unique; }

    /**
     * MIRIndexMember.getPosition decides the order in which getIndexMemberByPosition returns
     * these.
     */
    public boolean addIndexMember(MIRIndexMember member) { return own("IndexMember", member, "Index"); }

    public int getIndexMemberCount() { return count("IndexMember"); }

    /**
     * The members in the order of their positions.
     */
    public List<MIRIndexMember> getIndexMemberByPosition() { return sorted("IndexMember", Comparator.comparingInt(MIRIndexMember::getPosition)); }

    /**
     * Set from the key side: MIRKey.addIndex links with reverse name Key.
     */
    public MIRKey getKey() { return (MIRKey) get("Key"); }

    private boolean clustered;

    public boolean getClustered() { return clustered; }

    public void setClustered(boolean clustered) { this.clustered = clustered; }
}
