/*
 * Foreign key that links the candidate key it refers to, an association role and a generalization
 * role, and owns association role name maps that each pair a source and a destination attribute.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRForeignKey extends MIRKey {
    public static final short ELEMENT_TYPE = 22;

    /**
     * ForeignKey is also the reverse name used by the two role links below.
     */
    public boolean addCandidateKey(MIRCandidateKey key) { return link("CandidateKey", false, key, "ForeignKey", true); }

    public MIRCandidateKey getCandidateKey() { return (MIRCandidateKey) get("CandidateKey"); }

    public boolean addAssociationRole(MIRAssociationRole role) { return link("AssociationRole", false, role, "ForeignKey", false); }

    public MIRAssociationRole getAssociationRole() { return (MIRAssociationRole) get("AssociationRole"); }

    /**
     * MIRGeneralizationRole.getForeignKey reads the ForeignKey reverse role written here.
     */
    public boolean addGeneralizationRole(MIRGeneralizationRole role) { return link("GeneralizationRole", false, role, "ForeignKey", false); }

    public MIRGeneralizationRole getGeneralizationRole() { return (MIRGeneralizationRole) get("GeneralizationRole"); }

    public boolean addAssociationRoleNameMap(MIRAssociationRoleNameMap map) { return own("AssociationRoleNameMap", map, "ForeignKey"); }

    public Iterator getAssociationRoleNameMapIterator() { return iterator("AssociationRoleNameMap"); }
}
