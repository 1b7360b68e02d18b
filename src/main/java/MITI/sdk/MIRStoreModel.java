/*
 * Store model that owns design packages, types, business rules, store connections and data
 * packages, and keeps the store type and the system type and version text. getDataPackage searches
 * the model's own data packages before those inside design packages, and getStoreConnections gives
 * a name-sorted copy.
 */
package MITI.sdk;

import java.util.Iterator;
import java.util.List;

public class MIRStoreModel extends MIRModel {
    public static final short ELEMENT_TYPE = 2;

    private byte storeType;

    public byte getStoreType() { return storeType; }

    public void setStoreType(byte storeType) { this.storeType = storeType; }

    /**
     * Owned with reverse role "Model", the same role MIRModel uses for origins and property types.
     */
    public boolean addDesignPackage(MIRDesignPackage pkg) { return own("DesignPackage", pkg, "Model"); }

    public Iterator getDesignPackageIterator() { return iterator("DesignPackage"); }

    public boolean addType(MIRType type) { return own("Type", type, "Model"); }

    public Iterator getTypeIterator() { return iterator("Type"); }

    public boolean addBusinessRule(MIRBusinessRule rule) { return own("BusinessRule", rule, "Model"); }

    /**
     * The data package of the name among the model's data packages and the namespace elements of
     * its design packages, or null.
     */
    public MIRDataPackage getDataPackage(String name) {
        // Names match exactly through equals, and a direct data package wins over any inside a
        // design package.
        MIRObject dataPackage = find("DataPackage", name);
        if (dataPackage != null) {
            return (MIRDataPackage) dataPackage;
        }
        for (MIRObject pkg : list("DesignPackage")) {
            // Only the first element of that name in each design package is checked; if it is not
            // a data package, the search moves on to the next design package.
            MIRNamespaceElement element = ((MIRNamespace) pkg).getNamespaceElement(name);
            if (element instanceof MIRDataPackage) {
                return (MIRDataPackage) element;
            }
        }
        return null;
    }

    private String systemType = "";
    private String systemMajorVersion = "";
    private String systemMinorVersion = "";
    private String systemReleaseVersion = "";

    public String getSystemType() { return systemType; }

    public void setSystemType(String systemType) { this.systemType = systemType == null ? "" : systemType; }

    public String getSystemMajorVersion() { return systemMajorVersion; }

    public void setSystemMajorVersion(String version) { this.systemMajorVersion = version == null ? "" : version; }

    public String getSystemMinorVersion() { return systemMinorVersion; }

    public void setSystemMinorVersion(String version) { this.systemMinorVersion = version == null ? "" : version; }

    public String getSystemReleaseVersion() { return systemReleaseVersion; }

    public void setSystemReleaseVersion(String version) { this.systemReleaseVersion = version == null ? "" : version; }

    /**
     * The reverse side "StoreModel" is single-valued, so a connection added here leaves any other
     * store model's list.
     */
    public boolean addStoreConnection(MIRStoreConnection connection) { return own("StoreConnection", connection, "StoreModel"); }

    public Iterator getStoreConnectionIterator() { return iterator("StoreConnection"); }

    /**
     * The store connections of the model, by name.
     */
    @SuppressWarnings("unchecked")
    public java.util.SortedSet<MIRStoreConnection> getStoreConnections() {
        // Names are never null, so the comparator holds. Connections sharing a name collapse: "A",
        // "B", "A" give a set of two that keeps the first "A".
        java.util.SortedSet<MIRStoreConnection> set = new java.util.TreeSet<>(java.util.Comparator.comparing(MIRStoreConnection::getName));
        set.addAll((List<MIRStoreConnection>) (List<?>) list("StoreConnection"));
        return set;
    }

    public boolean addDataPackage(MIRDataPackage dataPackage) { return own("DataPackage", dataPackage, "StoreModel"); }

    public Iterator getDataPackageIterator() { return iterator("DataPackage"); }

    /**
     * Deletes the model and all it owns.
     */
    public void recursiveDelete() { delete(); }
}
