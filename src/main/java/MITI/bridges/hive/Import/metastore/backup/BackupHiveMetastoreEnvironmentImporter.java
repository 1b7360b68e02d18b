/*
 * Adds setters for the product name, version string and major and minor versions, so the backup
 * importer can fill them with the values saved in a backup's metastore.properties instead of
 * reading them from a server. The constructor passes the connection requirement on unchanged.
 */
package MITI.bridges.hive.Import.metastore.backup;

import MITI.MIRException;
import MITI.bridges.hive.Import.DatabaseEnvironmentImporter;
import MITI.bridges.hive.Import.HiveImportOptions;

import java.sql.SQLException;

/** The environment of a metastore backup: the server's product and version come from the backup */
public class BackupHiveMetastoreEnvironmentImporter extends DatabaseEnvironmentImporter {

	public BackupHiveMetastoreEnvironmentImporter(HiveImportOptions options, boolean requireDatabaseConnection) throws SQLException, MIRException {
		super(options, requireDatabaseConnection);
	}

	public void setStrVersion(String strVersion) {
		this.strVersion = strVersion;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setDatabaseMajorVersion(int databaseMajorVersion) {
		this.databaseMajorVersion = databaseMajorVersion;
	}

	public void setDatabaseMinorVersion(int databaseMinorVersion) {
		this.databaseMinorVersion = databaseMinorVersion;
	}
}
