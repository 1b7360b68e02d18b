/*
 * Key that can be flagged unique and reads back, under PrimaryOfClass, the class that
 * MIRClass.addPrimaryCandidateKey links it to.
 */
package MITI.sdk;

public class MIRCandidateKey extends MIRKey {
    public static final short ELEMENT_TYPE = 21;

    private boolean uniqueKey;

    public boolean getUniqueKey() { return uniqueKey; }

    public void setUniqueKey(boolean uniqueKey) { this.uniqueKey = uniqueKey; }

    public MIRClass getPrimaryOfClass() { return (MIRClass) get("PrimaryOfClass"); }
}
