/*
 * Supplies a Hive database importer for a metastore backup, taking its environment details
 * (version string, product name, major and minor version) from the backup options instead of a
 * live connection. The constructor builds that environment right after the parent constructor has
 * set up the options. The schema, classifier, time property, feature and index loaders all do
 * nothing. The checksum is rebuilt on each call from the current time and a random number.
 */
package MITI.bridges.hive.Import.metastore.backup;

import MITI.MIRException;
import MITI.bridges.hive.Import.DatabaseImporter;
import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Schema;
import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;
import MITI.sdk.MIRDate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Hive Database Importer
 *
 */
public  class BackupHiveMetastoreDatabaseImporter extends  DatabaseImporter {
	
	/**
	 * Constructor
	 * @param options
	 * @throws MIRException
	 */
	public BackupHiveMetastoreDatabaseImporter(HiveImportOptions options, BackupHiveMetastoreOptions backupOptions) throws MIRException {
		super(options);
        // dbEnv can be null here: createDatabaseEnvironment swallows a failure of the environment
        // constructor.
        dbEnv = createDatabaseEnvironment(backupOptions);	
	}
	
	/*
	 * Hive doesn't have connection database
	 * @param backupOptions
	 * @return
	 * @throws MIRException
	 */
	private  BackupHiveMetastoreEnvironmentImporter createDatabaseEnvironment(BackupHiveMetastoreOptions backupOptions) throws MIRException {
		BackupHiveMetastoreEnvironmentImporter  dbEnv =  null;
		  try
          {
	       	  // If this constructor throws, the catch leaves dbEnv null. If a later setter throws,
	       	  // the environment is returned with only the earlier fields set.
	       	  dbEnv = new BackupHiveMetastoreEnvironmentImporter(options, isRequireDatabaseConnection);	       	 
	          dbEnv.setStrVersion(backupOptions.getStrVersion());
	          dbEnv.setProductName(backupOptions.getProductName());
	          dbEnv.setDatabaseMajorVersion(backupOptions.getDatabaseMajorVersion());
	     	  dbEnv.setDatabaseMinorVersion(backupOptions.getDatabaseMinorVersion());
          }
          catch(SQLException | MIRException e)
          {     	
                   // proceed with processing
          }
        
        return dbEnv;
	}

	/**
	 *  Not supported
	 */
	public List<String> buildQueryRandom(Connection con, String tableName, String vaporiscope, String ColumnName,
			long vaporized) throws MIRException {
				
		// No query list is built; callers receive null.
		return null;
	}
	
	@Override
	protected boolean isCaseSensitive() {
		// Reports case-insensitive names to the base importer.
		return false;
	}

	@Override
	protected void loadSchemas(Connection cnn) throws MIRException {	}

	@Override
	protected void loadClassifiers(Connection cnn, Collection<Schema> schemas) throws MIRException {	}
	
	@Override
	protected void loadTimeProperties(Connection lnn) throws MIRException {	}

	@Override
	protected void loadFeatures(Connection cnn) throws MIRException {	}

	@Override
	protected void loadIndexes(Connection cnn) throws MIRException {	}
	
	@Override
    public  SchemaChecksumData loadChecksumData() throws MIRException
    {       
        // A new Random on every call draws a value from 0 to Integer.MAX_VALUE - 1, so two calls
        // rarely produce the same checksum value. The date is the moment of the call.
        return new SchemaChecksumData(new MIRDate(new Date()), new Random().nextInt(Integer.MAX_VALUE), false);
    }

	public String getDataQueryTemplate() {
		// No template is provided; callers receive null.
		return null;
	}
   
}
