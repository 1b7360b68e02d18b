package MITI.sdk;

/**
 * A connection of a directory structure: its client content uses its supplier store content.
 * The client owns it.
 */
public class MIRConnection extends MIRModelObject {
    public static final short ELEMENT_TYPE = 64;

    /**
     * The store content sees this connection back under SupplierConnection.
     */
    public boolean addSupplierStoreContent(MIRStoreContent content) { return link("SupplierStoreContent", false, content, "SupplierConnection", true); }

    /**
     * The client content reads this connection back under the role Connection.
     */
    public boolean addClientContent(MIRContent content) { return ownedBy("ClientContent", content, "Connection"); }

    private byte usage;
    private short matchingRule;

    public byte getUsage() { return usage; }

    public void setUsage(byte usage) { this.usage = usage; }

    public short getMatchingRule() { return matchingRule; }

    public void setMatchingRule(short matchingRule) { this.matchingRule = matchingRule; }
}
