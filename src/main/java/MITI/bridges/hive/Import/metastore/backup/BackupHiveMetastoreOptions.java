package MITI.bridges.hive.Import.metastore.backup;

import MITI.MIRException;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The options of a metastore backup: the directory of its models and the server they were imported
 * from, as its file metastore.properties (written by each import into its cache) tells.
 */
public class BackupHiveMetastoreOptions {

	public static final String PROPERTIES_FILE = "metastore.properties";
	public static final String PRODUCT_NAME = "productName";
	public static final String VERSION = "version";
	public static final String MAJOR_VERSION = "majorVersion";
	public static final String MINOR_VERSION = "minorVersion";
	public static final String CACHE_ID = "cacheId";

	private final File directory;
	private final Properties properties = new Properties();

	/**
	 * A missing metastore.properties is not an error; every getter then returns its default, "" or
	 * 0. A file that exists but cannot be read throws MIRException.
	 */
	public BackupHiveMetastoreOptions(File directory) throws MIRException {
		this.directory = directory;
		File file = new File(directory, PROPERTIES_FILE);
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				throw new MIRException(e.toString(), e);
			}
		}
	}

	public File getDirectory() {
		return directory;
	}

	/** The id the models of the backup are cached under */
	public String getCacheId() {
		return properties.getProperty(CACHE_ID, "");
	}

	public String getProductName() {
		return properties.getProperty(PRODUCT_NAME, "");
	}

	public String getStrVersion() {
		return properties.getProperty(VERSION, "");
	}

	public int getDatabaseMajorVersion() {
		// Only an absent key gives 0. A present but non-numeric value, such as "3.1", makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(properties.getProperty(MAJOR_VERSION, "0"));
	}

	public int getDatabaseMinorVersion() {
		return Integer.parseInt(properties.getProperty(MINOR_VERSION, "0"));
	}
}
