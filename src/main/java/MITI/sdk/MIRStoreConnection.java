package MITI.sdk;

/**
 * A connection a store model declares to another store (a database, an OLAP source), with the
 * type and version of the system it connects to.
 */
public class MIRStoreConnection extends MIRModelElement {
    public static final short ELEMENT_TYPE = 216;

    /**
     * Defaults to 0.
     */
    private byte storeType;
    private String systemType = "";
    /**
     * Version parts are kept as text, separately; nothing parses or compares them.
     */
    private String systemMajorVersion = "";
    private String systemMinorVersion = "";
    private String systemReleaseVersion = "";

    public byte getStoreType() { return storeType; }

    public void setStoreType(byte storeType) { this.storeType = storeType; }

    public String getSystemType() { return systemType; }

    public void setSystemType(String systemType) { this.systemType = systemType == null ? "" : systemType; }

    public String getSystemMajorVersion() { return systemMajorVersion; }

    public void setSystemMajorVersion(String version) { this.systemMajorVersion = version == null ? "" : version; }

    public String getSystemMinorVersion() { return systemMinorVersion; }

    public void setSystemMinorVersion(String version) { this.systemMinorVersion = version == null ? "" : version; }

    public String getSystemReleaseVersion() { return systemReleaseVersion; }

    public void setSystemReleaseVersion(String version) { this.systemReleaseVersion = version == null ? "" : version; }
}
