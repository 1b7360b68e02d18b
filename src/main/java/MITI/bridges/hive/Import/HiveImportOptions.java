package MITI.bridges.hive.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.bridges.sqlfilter.SqlFilterPrinter;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;

import java.io.File;

/** The options of the Hive and Databricks import, read from the bridge options */
public class HiveImportOptions {

	private static final String DATABRICKS_URL = "jdbc:databricks:";

	private final String url;
	private final String user;
	private final String password;
	private final String tablesFilter;
	private final boolean tblPropertiesSkipMode;
	private final File cacheDirectory;
	private final File metastoreBackup;
	/**
	 * The printers are not final: ImportBridge narrows the schema filter to one database at a
	 * time, then puts back the original.
	 */
	private SqlFilterPrinter schemaPrinter;
	private SqlFilterPrinter tablePrinter;

	public HiveImportOptions(BridgeOptions options) throws MIRException {
		// A backup option switches the import to restoring from that directory, with no server.
		metastoreBackup = options.hasValue(MBI_APCHHIVE.BP_METASTORE_BACKUP) ? new File(options.getValue(MBI_APCHHIVE.BP_METASTORE_BACKUP)) : null;
		url = options.getValue(MBI_APCHHIVE.BP_URL);
		user = options.getValue(MBI_APCHHIVE.BP_USER);
		password = options.getValue(MBI_APCHHIVE.BP_PASSWORD);
		tablesFilter = options.getValue(MBI_APCHHIVE.BP_TABLES);
		tblPropertiesSkipMode = options.getBooleanValue(MBI_APCHHIVE.BP_TBLPROPERTIES_SKIP);
		cacheDirectory = new File(options.getValue(MBI_APCHHIVE.BP_CACHE_DIRECTORY));
		// The schema filter is printed as a Hive LIKE pattern, with '*' wildcards and '|' between
		// alternatives.
		setSchemaPrinter(new HiveSqlFilterPrinter(new SqlFilterParser(options.getValue(MBI_APCHHIVE.BP_SCHEMA)), SqlFilterPrinter.TargetType.Schema));
		resetTablePrinter();
	}

	public String getUrl() {
		return url;
	}

	/** True for a Databricks server (its JDBC URL), else a HiveServer2 */
	public boolean isDatabricks() {
		// Case-sensitive prefix test, so only a URL starting exactly with "jdbc:databricks:"
		// selects Databricks.
		return url.startsWith(DATABRICKS_URL);
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}

	public boolean isTblPropertiesSkipMode() {
		return tblPropertiesSkipMode;
	}

	public File getCacheDirectory() {
		return cacheDirectory;
	}

	/** The directory of the metastore backup to restore; null for an import from a server */
	public File getMetastoreBackup() {
		return metastoreBackup;
	}

	public SqlFilterPrinter getSchemaPrinter() {
		return schemaPrinter;
	}

	public void setSchemaPrinter(SqlFilterPrinter schemaPrinter) {
		this.schemaPrinter = schemaPrinter;
	}

	public SqlFilterPrinter getTablePrinter() {
		return tablePrinter;
	}

	public void setTablePrinter(SqlFilterPrinter tablePrinter) {
		this.tablePrinter = tablePrinter;
	}

	/** Sets the table filter back to the one the options give */
	public void resetTablePrinter() {
		// Rebuilt from the option text each time, so any printer set through setTablePrinter is
		// discarded.
		setTablePrinter(new HiveSqlFilterPrinter(new SqlFilterParser(tablesFilter), SqlFilterPrinter.TargetType.Table));
	}
}
