package MITI.bridges.hive.Import;

import MITI.MIRException;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/** The database environment of an import: its connection, when it needs one, and the server's product and version */
public class DatabaseEnvironmentImporter {

	private Connection dbConnection;
	protected String productName;
	protected String strVersion;
	protected int databaseMajorVersion;
	protected int databaseMinorVersion;

	public DatabaseEnvironmentImporter(HiveImportOptions options, boolean requireDatabaseConnection) throws SQLException, MIRException {
		// Without a connection, the product and version stay null and both version numbers stay 0.
		if (requireDatabaseConnection) {
			Properties info = new Properties();
			// Credentials are sent only when a user is given. Otherwise the driver gets an empty
			// property set and relies on the URL.
			if (!options.getUser().isEmpty()) {
				info.setProperty("user", options.getUser());
				info.setProperty("password", options.getPassword());
			}
			try {
				dbConnection = DriverManager.getConnection(options.getUrl(), info);
			} catch (SQLException e) {
				// The error names the URL and keeps the driver's message and cause.
				throw new MIRException(MBI_APCHHIVE.ERR_CONNECTION_FAILED.getMessage(options.getUrl(), e.getMessage()), e);
			}
			// The server's product and version are read once, here, while the connection is open.
			DatabaseMetaData metaData = dbConnection.getMetaData();
			productName = metaData.getDatabaseProductName();
			strVersion = metaData.getDatabaseProductVersion();
			databaseMajorVersion = metaData.getDatabaseMajorVersion();
			databaseMinorVersion = metaData.getDatabaseMinorVersion();
		}
	}

	/** The connection; null when the import needs none */
	public Connection getDbConnection() {
		return dbConnection;
	}

	public String getProductName() {
		return productName;
	}

	public String getStrVersion() {
		return strVersion;
	}

	public int getDatabaseMajorVersion() {
		return databaseMajorVersion;
	}

	public int getDatabaseMinorVersion() {
		return databaseMinorVersion;
	}

	public void close() {
		try {
			// Safe to call when no connection was made. Errors on close are ignored.
			if (dbConnection != null) {
				dbConnection.close();
			}
		} catch (SQLException e) {
			// closing only
		}
	}
}
