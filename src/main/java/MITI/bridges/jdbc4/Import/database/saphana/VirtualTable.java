/*
 * An immutable record linking one local virtual table, named by schema and table, to the remote
 * object it reads. The remote object is named by a source, a database, an owner and an object
 * name, all fixed by the constructor.
 */
package MITI.bridges.jdbc4.Import.database.saphana;

/**
 * A SAP HANA virtual table: its local schema and name, and the remote object it stands for.
 */
public class VirtualTable {
    private final String schemaName;
    private final String tableName;
    /**
     * The remote source is held by name only, not as a RemoteSource object, so matching it to a
     * RemoteSource is left to whoever holds both.
     */
    private final String remoteSourceName;
    /**
     * Database, owner and object name together give the remote object's three-part name on the
     * source.
     */
    private final String remoteDatabaseName;
    private final String remoteOwnerName;
    private final String remoteObjectName;

    public VirtualTable(String schemaName, String tableName, String remoteSourceName, String remoteDatabaseName,
            String remoteOwnerName, String remoteObjectName) {
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.remoteSourceName = remoteSourceName;
        this.remoteDatabaseName = remoteDatabaseName;
        this.remoteOwnerName = remoteOwnerName;
        this.remoteObjectName = remoteObjectName;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public String getRemoteSourceName() {
        return remoteSourceName;
    }

    public String getRemoteDatabaseName() {
        return remoteDatabaseName;
    }

    public String getRemoteOwnerName() {
        return remoteOwnerName;
    }

    public String getRemoteObjectName() {
        return remoteObjectName;
    }
}
