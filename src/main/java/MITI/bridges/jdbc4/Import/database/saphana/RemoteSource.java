package MITI.bridges.jdbc4.Import.database.saphana;

/**
 * A SAP HANA remote source: the adapter and connection a virtual table reads through.
 */
public class RemoteSource {
    /**
     * The fields are final and set once. loadRemoteSources trims all three values and keys its map
     * by the same name.
     */
    private final String name;
    private final String adapterName;
    private final String connectionInfo;

    public RemoteSource(String name, String adapterName, String connectionInfo) {
        this.name = name;
        this.adapterName = adapterName;
        this.connectionInfo = connectionInfo;
    }

    public String getName() {
        return name;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public String getConnectionInfo() {
        return connectionInfo;
    }
}
