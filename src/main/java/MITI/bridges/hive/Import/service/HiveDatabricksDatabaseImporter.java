/*
 * Adapts the Hive importer to a server whose DESC DATABASE EXTENDED output is a set of name/value
 * rows. The schema comment is taken from the 'Description' row. Table names are read from the
 * second column of the table listing. Each table description is parsed with a new
 * HiveAzureTableDescriptionLoader. TABLES and VIEWS are reported as the supported entity types,
 * and isEntitySupported accepts every classifier.
 */
package MITI.bridges.hive.Import.service;

import MITI.MIRException;
import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Schema;
import MITI.bridges.hive.Import.service.parser.HiveAzureTableDescriptionLoader;
import MITI.bridges.hive.Import.service.parser.HiveTableDescriptionLoader;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Hive Database Importer
 *
 */
public class HiveDatabricksDatabaseImporter extends HiveDatabaseImporter {
	
	/**
	 * Constructor
	 * @param options
	 * @throws MIRException
	 */
	public HiveDatabricksDatabaseImporter(HiveImportOptions options) throws MIRException {
		super(options);
	}
	
	@Override
    protected void initSchema(Connection cnn, Schema schemaObj) throws MIRException
	   {
	        Statement stmt = null;
	        ResultSet rs = null;

	        // Each result row pairs a property name in column 1 with its value in column 2.
	        String query = "DESC DATABASE EXTENDED " + schemaObj.getName() ;
	    	try{
	    		 stmt=createStatement(cnn);

				rs = stmt.executeQuery(query);
		        while(rs.next())
		        {
		            String  col = rs.getString(1);
		            String  val = rs.getString(2);

		            // Only a first column exactly equal to 'Description' is used, and every other
		            // row is skipped. If several such rows arrive, the last one wins.
		            switch(col)
		            {
		            	case "Description": 	schemaObj.setComment(val); break;
		            }
		        }

	        }
	    	catch (SQLException e)
	        {
	            MBI_APCHHIVE.ERR_EXECUTING_QUERY_FAILED.log(query, e.getMessage());
	            // The failure is logged with the query text and then handed to
	            // processCriticalException. The finally block closes the result set and statement
	            // on both the success and failure paths.
	            processCriticalException(e);
	        }
	    	finally
	        {
	    		close(rs);
	            close(stmt);
	        }
	    }
	
	@Override
	 protected String loadHiveTableName(ResultSet resultSet) throws SQLException
	 {
        // Column 2 of each listing row holds the table name; column 1 is not read.
        return resultSet.getString(2);
	 }
	
	/*
	 * Get table description loader Clas for parsing Hive parses
	 *
	 * @param schema name
	 * @param table name
	 * @param TableTypeAttr
	 * @return
	 */
	@Override
	protected HiveTableDescriptionLoader getTableDescriptionLoader(String schemaName, String tableName, String tableTypeAttr) {
		// A new loader is created per call, bound to this schema, table, type attribute and the
		// shared import options.
		return new HiveAzureTableDescriptionLoader(schemaName, tableName, tableTypeAttr, options);
	}
	/*
	 * Azure: Supported entities
	 * @return
	 */
	@Override
	protected String[] getSupportedEntititesTypes() {		
		return new String[]{ "TABLES", "VIEWS"};
	}
	
	/*
	 * For Azure: the supported Class are already filtered at this point 
	 */
	@Override
	protected boolean isEntitySupported(Classifier classifier) {
	   return true;
	}
	
}
