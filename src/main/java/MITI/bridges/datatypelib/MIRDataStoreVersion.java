package MITI.bridges.datatypelib;

/**
 * A data store (product) and its version.
 */
public class MIRDataStoreVersion {

    private final String name;
    private final int major;
    private final int minor;
    private final int release;

    /**
     * name is the store, optionally followed by '.' and its flavour, e.g. "IBM RATIONAL DATA
     * ARCHITECT.LOGICAL".
     */
    public MIRDataStoreVersion(String name, int major, int minor, int release) {
        this.name = name;
        this.major = major;
        this.minor = minor;
        this.release = release;
    }

    /**
     * For example, major 10, minor 2 and release 0 give "10.2.0".
     */
    public String getVersion() {
        return major + "." + minor + "." + release;
    }

    @Override
    public String toString() {
        // The name and version joined by one space, e.g. "NAME.FLAVOUR 1.2.0".
        return name + " " + getVersion();
    }
}
