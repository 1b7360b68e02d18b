package MITI.bridges.cognos.repository.common;

/**
 * A reference from a content store object to another one (a report to its model or package),
 * held by the type, store id and search path of the object it points to; its name and version are
 * not read.
 */
public class Reference {
    /**
     * The fields are final and set only in the constructor. Any of them may be null, as when a
     * driver has no store id to give.
     */
    private final CognosObject.Type type;
    private final String storeID;
    private final String searchPath;

    public Reference(String name, CognosObject.Type type, String storeID, String searchPath, String version) {
        this.type = type;
        this.storeID = storeID;
        this.searchPath = searchPath;
    }

    public CognosObject.Type getType() {
        return type;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getSearchPath() {
        return searchPath;
    }
}
