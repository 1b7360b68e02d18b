/*
 * Class element with C++ and dimensional codes that owns its keys and indexes and links a primary
 * candidate key. Keys and indexes are owned with reverse names AssociatedClass and Class; the
 * primary key is written only under the PrimaryCandidateKey role, so getKeyIterator lists it only
 * if it was also passed to addKey.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRClass extends MIRClassifier {
    public static final short ELEMENT_TYPE = 13;

    private byte cppClassType;
    /**
     * Starts true, unlike the other fields here, which start at the Java defaults of false and
     * zero.
     */
    private boolean cppPersistent = true;
    private byte dimensionalRole;
    private byte dimensionalType;

    public byte getCppClassType() { return cppClassType; }

    public void setCppClassType(byte cppClassType) { this.cppClassType = cppClassType; }

    public boolean getCppPersistent() { return cppPersistent; }

    public void setCppPersistent(boolean cppPersistent) { this.cppPersistent = cppPersistent; }

    public byte getDimensionalRole() { return dimensionalRole; }

    public void setDimensionalRole(byte dimensionalRole) { this.dimensionalRole = dimensionalRole; }

    public byte getDimensionalType() { return dimensionalType; }

    public void setDimensionalType(byte dimensionalType) { this.dimensionalType = dimensionalType; }

    /**
     * MIRKey.getAssociatedClass reads the AssociatedClass reverse role written here.
     */
    public boolean addKey(MIRKey key) { return own("Key", key, "AssociatedClass"); }

    public Iterator getKeyIterator() { return iterator("Key"); }

    public boolean containsKey(MIRKey key) { return contains("Key", key); }

    public boolean addPrimaryCandidateKey(MIRCandidateKey key) { return link("PrimaryCandidateKey", false, key, "PrimaryOfClass", false); }

    public MIRCandidateKey getPrimaryCandidateKey() { return (MIRCandidateKey) get("PrimaryCandidateKey"); }

    public boolean addIndex(MIRIndex index) { return own("Index", index, "Class"); }

    public Iterator getIndexIterator() { return iterator("Index"); }

    /**
     * Filled from the other side: MIRGeneralizationRole.addAssociatedClass links under the reverse
     * name GeneralizationRole.
     */
    public Iterator getGeneralizationRoleIterator() { return iterator("GeneralizationRole"); }

    public Iterator getAssociationRoleIterator() { return iterator("AssociationRole"); }
}
