package MITI.bridges.jdbc4.Import.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The database an import reads: its open connection and the version of its server.
 */
public class DatabaseEnvironmentImporter {
    private final Connection dbConnection;
    private final int databaseMajorVersion;

    public DatabaseEnvironmentImporter(Connection dbConnection) throws SQLException {
        this.dbConnection = dbConnection;
        // Read once here, so later version checks need no call to the server; a metadata failure
        // fails construction.
        this.databaseMajorVersion = dbConnection.getMetaData().getDatabaseMajorVersion();
    }

    public Connection getDbConnection() {
        return dbConnection;
    }

    public int getDatabaseMajorVersion() {
        return databaseMajorVersion;
    }
}
