package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.DatabaseImporter;
import MITI.bridges.jdbc4.Import.database.FilterValidator;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
import MITI.bridges.jdbc4.Import.database.objects.Association.RuleType;
import MITI.bridges.jdbc4.Import.database.objects.Classifier;
import MITI.bridges.jdbc4.Import.database.objects.Feature;
import MITI.bridges.jdbc4.Import.database.objects.IndexMember;
import MITI.bridges.jdbc4.Import.database.objects.KeyColumn;
import MITI.bridges.jdbc4.Import.database.objects.Procedure;
import MITI.bridges.jdbc4.Import.database.objects.Schema;
import MITI.bridges.jdbc4.Import.database.objects.Sequence;
import MITI.bridges.jdbc4.Import.database.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.objects.Synonym;
import MITI.bridges.jdbc4.Import.database.objects.Trigger;
import MITI.bridges.jdbc4.Import.options.ImportOptions;
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Loads metadata from an SAP HANA data source via JDBC driver into in-memory data structures.
 */
public class SAPHanaDatabaseImporter extends DatabaseImporter {
	
/**
 * Collection of SAP HANA database metadata tables.
 */
	static String[] metadataTables = {
		"sys.schemas",
			"sys.tables",
			"sys.views",
			"sys.sequences",
			"sys.table_columns",
			"sys.view_columns",
			"sys.constraints",
			"sys.referential_constraints",
		"triggers",
			"sys.synonyms",
		"sys.procedures",
			"sys.functions",
		"sys.indexes",
			"sys.procedure_parameters",
			"sys.function_parameters",
		"_sys_repo.active_object",
	};
	
	/**
	 * Schemas in this list are kept out of most queries through systemSchemes, and are marked as
	 * system when loadSchemas reads them anyway. Matching is exact and case-sensitive against the
	 * trimmed SCHEMA_NAME value.
	 */
	private static List<String> SAPHanaSystemSchemas = new ArrayList<String>(Arrays.asList(
			"SYS", "SYS_DATABASES","_SYS_STATISTICS","_SYS_REPO","_SYS_BI", "_SYS_BIC", "_SYS_XS", "_SYS_RT", "UIS", "SYS_REPL",
			"SAP_REST_API", "_SYS_XS","_SYS_XS-ENGINE",  "_SYS_TASK", "SAP_XS_LM_PE", "SAP_XS_LM", "SYS_XS_UAA_USER_ADMIN", 
			"SYS_XS_UAA", "_SYS_SQL_ANALYZER", "_SYS_TELEMETRY", "HANA_XS_BASE", "_SYS_EPM", "_SYS_LDB", "_SYS_AFL", "_SYS_EPM_DATA", 
			"SAP_XS_LM_PE_TMP", "_SYS_AUDIT", "_SYS_SECURITY", "_SYS_XB", "_SYS_WORKLOAD_REPLAY", "SAP_XS_USAGE"));
	
	/** The string representation of SAP HANA system schemas, used while SQL statements generation */
	private static String systemSchemes = null;
	
	/** SAP HANA constant. Defines the name of a constant schema, which holds the information about the calculation views */
	public static final String SYS_BIC = "_SYS_BIC";
	
	/** List of SAP HANA packages */
	private ArrayList<Package> packages = new ArrayList<Package>();
	
	/**
	 * Cleans all Metadata Stores (Collections) in the model.
	 */
	@Override
	public void metadataStoresClear() {
		// The base stores are cleared first, then every SAP HANA-only store. A store added to this
		// class and left out of this list would keep stale entries across imports.
		super.metadataStoresClear();
		packages.clear();
		virtualColumns.clear();
		schemaMapping.clear();
		remoteSources.clear();
		virtualTables.clear();
		tableFunctionFeatures.clear();
		sharedDimensions.clear();
	}
	
	/**
	 * Adds the given SAP HANA package to the collection.
	 * 
	 * @param p the package to add; if null, no package added
	 */
	protected final void addPackage(Package p)	{
		// A null package is ignored rather than stored, so getPackages never holds null elements.
		if(p != null)	{
			packages.add(p);
		}
	}
	
	/**
	 * Returns the settled list of SAP HANA packages.
	 * 
	 * @return a List of Packages
	 */
	public final List<Package> getPackages()	{
		return packages;
	}
	
	/**
	 * Matches names ignoring case, so "Sales" and "SALES" count as the same package here.
	 * loadPackages deduplicates by Package equality instead.
	 */
	boolean isContainPackage(String packageName) {
		for(Package p : packages) {
			if(p.getName().equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}
	/**
	 * Returns the comma-separated package names list for a collection of package objects.
	 * 
	 * @param collection a package list; never null
	 * @return a String representation of the list.
	 */
	protected String getPackageList(Collection<Package> collection)	{
		return getCommaSeparatedList(collection);
	}
	
	/**
	 * Builds SAP HANA-specific packages query filter condition.
	 * Necessary to extract only packages listed in import options.
	 * 
	 * @param columnName the name of the column, which data should be filtered by the condition
	 * @return a String representation of generated condition
	 */
	protected String buildPackageCondition(String columnName)	{
		// Surrounding spaces keep the condition from running into the SQL text on either side when
		// it is concatenated.
		return " " + (((SapHanaImportOptions)options).getPackagesFilter(columnName)) + " ";
	}
	/**
	 * Returns the list of package names.
	 * 
	 * @return a Set of Strings, being package names
	 */
	public Set<String> getAllPackageNames() throws MIRException {
		// A load failure is passed to handleLoadingDbObjectException instead of stopping here.
		// Whatever packages are already stored are then returned, and the set is empty if none
		// were loaded.
		try {
			loadPackages(dbEnv.getDbConnection());
		} catch (MIRException e)	{
			handleLoadingDbObjectException(e, e.getMessage());
		}
		
		// LinkedHashSet keeps the load order of the packages and drops repeated names.
		Set<String> names = new LinkedHashSet<String>();
		for (Package p : packages) {
			names.add(p.getName());
		}
		return names;
	}


	/**
	 * Assigns this importer's collection of metadata table names.
	 */
	protected void setMetadataTables()	{
		setMetadataTables(SAPHanaDatabaseImporter.metadataTables);
	}
	
	/**
	 * Class constructor with options specification.
	 *
	 * @param options an options bag with {@code Options}.
	 * @throws MIRException if fails specified type checking of the importer instance.
	 */
	public SAPHanaDatabaseImporter(ImportOptions options) throws MIRException
	{
		super(options);
		
		setDbType("SAP HANA");
		// systemSchemes is static, so every construction rewrites it for all instances. It is
		// built from the fixed list, so each build yields the same text.
		SAPHanaDatabaseImporter.systemSchemes = getCommaSeparatedList(SAPHanaSystemSchemas); 
	}


	/********************************** LOAD METHODS  *****************************************/
	/**
	 * Loads from SAP HANA database general info about the connection: domain and host names.
	 * Database name is taken from the import options when it is not set yet.
	 * 
	 * <p> The method operates with tables: <ul>
	 *  <li> SYS.M_CONNECTIONS</li>
	 *  <li> M_HOST_INFORMATION</li>
	 *	</ul>
	 * 
	 * @param connection open database connection object; never null
	 * @throws MIRException in case of database error while executing the statements to generate queries
	 */
	protected void loadProperties(Connection connection) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		// The UNION yields up to three rows, kept in this order by their tag. Only the first two
		// are read: the first becomes domainName and the second hostName. The instance-number row
		// is never used.
		String buf =
				"SELECT VALUE AS DOMAIN, 1 AS TAG FROM M_HOST_INFORMATION " +
						"WHERE key = 'net_publicname' " +
						"UNION " +
						"SELECT HOST, 2 FROM SYS.M_CONNECTIONS " +
						"UNION " +
						"SELECT VALUE AS instance_number, 3 FROM M_HOST_INFORMATION " +
						"WHERE key = 'sapsystem' ORDER BY 2";	
		
		try	{
			// dbDescription is reset on every call, even when the query fails.
			dbDescription = "";
			statement = connection.createStatement();
			resultSet = statement.executeQuery(buf);
			if (resultSet.next())	{
				domainName = resultSet.getString(1);
			}
			if (resultSet.next())	{
				hostName = resultSet.getString(1);
			}
			// database name is gained from import options
			if(dbName.isEmpty())
			{
				dbName = options.getCatalog();
			}
		} catch (SQLException e)		{
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		
		// Runs only after the query succeeded, because a failure throws before this line.
		setCaseSensitive();
	}
	
	/**
	 * SAP HANA database doesn't support and have no option to choose database.
	 * Only once database for every connection.
	 * 
	 * @param connection currently open database connection
	 * @throws MIRException in case of database error, while generating queries.
	 */
	protected void loadCatalogs(Connection connection) throws MIRException	{
		// empty implementation due to HANA specific
	}
	

	/**
	 * Builds the "schema condition" - a part of filter constraint for SQL Query statement,
	 * which groups all stored schemas, according to the chosen filtering options.
	 * 
	 * @param columnName a column name in meta-tables, which will be compared in this condition
	 * @return a String, being a representation of generated condition
	 */
	protected String buildSchemaCondition(String columnName)	{
		// The column is wrapped in TRIM so that padded names in the catalog still match the
		// filter. Example: "COL" becomes " TRIM(COL) ".
		return options.getSchemasFilter(String.format(" TRIM(%s) ", columnName));
	}
	
	/**
	 * Validates the content of schema selection options. Specifically, it checks the names 
	 * to exist in currently connected SAP HANA database. 
	 * 
	 * @param importer the database importer
	 * @param isSourceDatabase not used; the validity checks are always done
	 * @return a Set of Strings, being the valid schema names
	 * @throws MIRException in case of database error, while generating queries
	 */
	public Set<String> validateSchemaOption(DatabaseImporter importer, boolean isSourceDatabase)
	throws MIRException
	{
		// The schema filter text is trimmed, so a value of only blanks counts as empty.
		String buf = options.getSchemasText().trim();
		
		if (options.isImportPublicSynonyms())
		{
			// PUBLIC is appended only when schemas were listed. An empty filter stays empty even
			// with public synonyms on. Example: "A;B" becomes "A;B;PUBLIC". The untrimmed text is
			// used for the append.
			buf = buf.isEmpty() ? "" :(options.getSchemasText() + ";PUBLIC");
		}
		FilterValidator filter = new FilterValidator(buf);
		// The isSourceDatabase argument is ignored and validation is always done with true.
		return filter.validateSchema(this, true);
	}
	
	/**
	 * Loads from SAP HANA database schemas list.
	 *
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.SCHEMAS</li>
	 * 	<li> SYS.REMOTE_SOURCES</li>
	 * 	<li> _SYS_BI.M_SCHEMA_MAPPING</li>
	 *  <li> _SYS_REPO.ACTIVE_OBJECT</li>
	 *	</ul>
	 *
	 * @param connection open database connection
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadSchemas(Connection connection) throws MIRException {
		List<Schema> schemas = getSchemas();
		Statement statement = null;
		ResultSet resultSet = null;
		// "WHERE 1=1" lets every built condition start with AND, whether or not it is empty.
		String buf = "SELECT SCHEMA_NAME FROM SYS.SCHEMAS WHERE 1=1 "
				+ buildSchemaCondition("SCHEMA_NAME") 
				+ buildSystemObjectsCondition("SCHEMA_NAME", "NOT IN (", systemSchemes +")");
		
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(buf);	
			while (resultSet.next()) {
				String schemaName = resultSet.getString(1).trim();
				Schema schema = new Schema(null, schemaName);
				// A system schema can still get here if the exclusion condition is turned off, and
				// it is then flagged rather than dropped.
				if(SAPHanaSystemSchemas.contains(schemaName)) {
					schema.setSystem(true);
				}
				// Duplicate check relies on Schema equality, so a schema loaded earlier is not
				// added twice.
				if (!schemas.contains(schema))	{
					addSchema(schema);
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(resultSet);
			close(statement);
		}
		
		{// schema holding the calculation views
			// _SYS_BIC is always added, whatever the filter, because calculation-view features are
			// stored under it.
			Schema schema = new Schema(null, SYS_BIC);

			if (!schemas.contains(schema))	{
				addSchema(schema);
			}
		}
		
		// PUBLIC is added so that public synonyms have an owning schema.
		if (options.isImportPublicSynonyms())	{
			Schema schema = new Schema(null, "PUBLIC");
			
			if (!schemas.contains(schema))	{
				addSchema(schema);
			}
		}

		//load packages
		loadPackages(connection);
		// Packages, schema mapping and remote sources are loaded here on every schema load. They
		// are appended to existing entries and never cleared at this point.
		loadSchemaMapping(connection);
		loadRemoteSources(connection);
	}

	/**
	 * Storage for information about remote sources of SAP HANA
	 */
	private Map<String, RemoteSource> remoteSources = new LinkedHashMap<String, RemoteSource>();;
	
	/**
	 * Returns the non settled collection of remote sources  
	 * 
	 * @return the Map of remote source names and corresponding remote sources
	 */
	public Map<String, RemoteSource> getRemoteSources()	{
		return remoteSources;
	}

	/**
	 * Loads from SAP HANA database schema remote sources 
	 * 
	 * <p> The method operates with the table:
	 * SYS.REMOTE_SOURCES
	 * 
	 * @param connection open database connection
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadRemoteSources(Connection connection) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		String buf = "select REMOTE_SOURCE_NAME, ADAPTER_NAME, CONNECTION_INFO FROM SYS.REMOTE_SOURCES";
		
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(buf);	
			while (resultSet.next()) {
				// Each column is trimmed, and a later row with the same source name replaces the
				// earlier one.
				String remoteSourceName = resultSet.getString(1).trim();
				String adapterName = resultSet.getString(2).trim();
				String connection_info = resultSet.getString(3).trim();
				RemoteSource remote = new RemoteSource(remoteSourceName, adapterName, connection_info);

				remoteSources.put(remoteSourceName, remote);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	
	
	/**
	 * Storage for schema mapings information about SAP HANA
	 */
	private Map<String, String> schemaMapping = new LinkedHashMap<String, String>();;
	
	/**
	 * Returns the non settled collection of schema mapings  
	 * 
	 * @return the Map of authoring schema names and corresponding physical schema names
	 */
	public Map<String, String> getSchemaMapping()	{
		return schemaMapping;
	}
	
	/**
	 * Loads from SAP HANA database schema schema mapping and physical schema 
	 * 
	 * <p> The method operates with the table:
	 * 	_SYS_BI.M_SCHEMA_MAPPING
	 * 
	 * @param connection open database connection
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadSchemaMapping(Connection connection) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		String buf = "select AUTHORING_SCHEMA, PHYSICAL_SCHEMA FROM _SYS_BI.M_SCHEMA_MAPPING ";
		
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(buf);	
			while (resultSet.next()) {
				String authoring_schema = resultSet.getString(1).trim();
				String physical_schema = resultSet.getString(2).trim();

				// Key is the authoring schema and value the physical schema. A repeated authoring
				// schema keeps only its last mapping.
				schemaMapping.put(authoring_schema, physical_schema);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}
	
	
	/**
	 * Loads from SAP HANA repository the packages holding calculation views.
	 * 
	 * <p> The method operates with the table: <ul>
	 *	<li> _SYS_REPO.ACTIVE_OBJECT</li>
	 *	</ul>
	 * 
	 * @param connection open database connection
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadPackages(Connection connection) throws MIRException {
		Statement statement = null;
		ResultSet resultSet = null;
		
		// Only packages holding at least one calculation view are listed. DISTINCT already removes
		// repeats within one query, and the contains check below guards against repeats across
		// calls.
		String buf = "SELECT DISTINCT PACKAGE_ID FROM _SYS_REPO.ACTIVE_OBJECT  WHERE OBJECT_SUFFIX IN ('calculationview')";
		
		try {
			statement = connection.createStatement();
			resultSet = statement.executeQuery(buf);
			while (resultSet.next()) {
				String packageId = resultSet.getString(1).trim();
				Package pkg = new Package(null, packageId) ;

				
				if (!packages.contains(pkg))	{
					addPackage(pkg);
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(resultSet);
			close(statement);
		}
	}

	/** All classifiers of VIRTUAL TABLE type, names and locations */
	private Map<Classifier, VirtualTable> virtualTables = new LinkedHashMap<Classifier, VirtualTable>();;
	
	/**
	 * Factory method for retrieving objects of {@link VirtualTable Virtual Table}s in-memory storage
	 * 
	 * @param classifier - the Classifier having a Virtual Table run-time type
	 * @return the Virtual Table for the given Classifier as key, if exists; null otherwise
	 */
	public VirtualTable getVirtualTable(Classifier classifier){
		return virtualTables.get(classifier);
	}
	
	/**
	 * Returns the non settled collection of virtual tables descriptors 
	 * 
	 * @return the Map of {@link VirtualTable}s and corresponding Classifier objects
	 */
	public Map<Classifier, VirtualTable> getVirtualTables()	{
		return virtualTables;
	}

	Map<String, String> cdsViews = new LinkedHashMap<String, String>();
	
	public Map<String, String> getCdsViews() {
		return cdsViews;
	}
	
	/**
	 * Loads from SAP HANA database classifiers of the following kinds: <ul>
	 * <li> Table, </li>
	 * <li> View, </li>
	 * <li> Calculation View, </li>
	 * <li> Virtual Table, </li>
	 * </ul>
	 * and collects the CDS views.
	 * 
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.TABLES</li>
	 * 	<li> SYS.VIEWS</li>
	 *  <li> SYS.VIRTUAL_TABLES</li>
	 * 	<li> _SYS_REPO.ACTIVE_OBJECT</li>
	 * 	<li> _SYS_BI.BIMC_DESCRIPTIONS</li>
	 * 	<li> _SYS_RT.CDS_ARTIFACT</li>
	 * 	<li> SYS.CDS_ARTIFACT_NAMES</li>
	 *	</ul>
	 * 
	 * @param connection open database connection
	 * @param schemaSet  loaded schemas set, empty if no schemas loaded
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadClassifiers(Connection connection, Collection<Schema> schemaSet)	throws MIRException {
		Statement stmt1 = null;
		ResultSet rSet1 = null;
		
		{
			String buf =
					"SELECT SCHEMA_NAME, TABLE_NAME, REMOTE_SOURCE_NAME, REMOTE_DB_NAME, REMOTE_OWNER_NAME, REMOTE_OBJECT_NAME" +
							" FROM SYS.VIRTUAL_TABLES " +
							"WHERE 1=1 " +
							buildSchemaCondition("SCHEMA_NAME") +
							buildTableCondition("TABLE_NAME");


			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {

					String schema_name = rSet1.getString(1);	
					String table_name = rSet1.getString(2);
					String remote_source = rSet1.getString(3);
					String remote_db = rSet1.getString(4);
					String remote_schema = rSet1.getString(5);
					String remote_object_name = rSet1.getString(6);

					// The classifier key is the remote database, schema and object, not the local
					// virtual table name. The local name is kept only in the VirtualTable value.
					Classifier classifier = new Classifier(remote_db,
							remote_schema,
							remote_object_name);
					classifier.setMIRType(Classifier.ClassifierType.VIRTUAL_TABLE);

					addClassifier(classifier);
					
					VirtualTable virtual = new VirtualTable(schema_name, table_name, remote_source, remote_db, remote_schema, remote_object_name);
					
					// Keyed by the classifier object itself, so a lookup needs an equal classifier
					// built from the same remote names.
					virtualTables.put(classifier, virtual);
				}
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException(buf, e);
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}
		
		{
			// _SYS_BIC and the system schemas are left out here. Calculation views are read from
			// the repository further down instead.
			String buf =
					"SELECT SCHEMA_NAME, TABLE_NAME, 'TABLE' AS TYPE, COMMENTS FROM SYS.TABLES " +
							"WHERE 1=1 " +
							buildSchemaCondition("SCHEMA_NAME") +
							buildTableCondition("TABLE_NAME") +
							" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
							buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")") +
							" UNION " +
							"SELECT SCHEMA_NAME, VIEW_NAME, CASE VIEW_TYPE WHEN 'ROW' THEN 'VIEW' WHEN 'CALC' THEN 'CALCULATION_VIEW' END AS TYPE, COMMENTS FROM SYS.VIEWS " +
							" WHERE 1=1 AND VIEW_TYPE IN ('ROW', 'CALC') " +
							buildSchemaCondition("SCHEMA_NAME") +
							buildTableCondition("VIEW_NAME") +
							" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
							buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");


			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {

					String schema_name = rSet1.getString(1);	
					String table_name = rSet1.getString(2);
					String type = rSet1.getString(3);
					String comments = rSet1.getString(4); 

					Classifier classifier = new Classifier(null,
							schema_name,
							table_name);
					// Both VIEW and CALCULATION_VIEW rows from SYS.VIEWS are stored with type
					// VIEW. The CALCULATION_VIEW type is set only for repository objects.
					if( type.equals("TABLE") )
						classifier.setMIRType(Classifier.ClassifierType.TABLE);
					else if( type.equals("VIEW") )
						classifier.setMIRType(Classifier.ClassifierType.VIEW);
					else if( type.equals("CALCULATION_VIEW") )
						classifier.setMIRType(Classifier.ClassifierType.VIEW);
					classifier.setComment(comments);
					addClassifier(classifier);
				}
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException(buf, e);
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}
		
		
		//read Calculation views
		{
			// The description is joined on "package::object" with the language-neutral row, where
			// LANG is empty. Example: package "a.b" with object "CV1" matches QUALIFIED_NAME
			// "a.b::CV1". With the LEFT JOIN, a view without such a row still loads, with a null
			// comment.
			String buf =
					"SELECT ao.PACKAGE_ID, ao.OBJECT_NAME, ao.OBJECT_SUFFIX AS TYPE, ao.CDATA, bd.DESCRIPTION " +
							"FROM _SYS_REPO.ACTIVE_OBJECT ao " +
							"LEFT JOIN _SYS_BI.BIMC_DESCRIPTIONS bd " +
							"ON bd.QUALIFIED_NAME = CONCAT(CONCAT(ao.PACKAGE_ID, '::'),ao.OBJECT_NAME) " +
							"AND bd.ID = '" + "&&VIEW_NAME&&" + "' " +
							"AND LENGTH(bd.LANG) = 0 " +
							"WHERE ao.OBJECT_SUFFIX IN ('calculationview') " +
							buildPackageCondition("ao.PACKAGE_ID");
			
			String tmpData = "", tmpDescription = "";
			String calculationViewName = "";
			
			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {
					
					// The package id is used as the schema and the object name as the classifier
					// name.
					tmpData = rSet1.getString(1);
					tmpDescription = rSet1.getString(2);
					calculationViewName = rSet1.getString(2);
					String type = rSet1.getString(3);
					Clob clob = rSet1.getClob(4);
					String description = rSet1.getString(5);
					
					Classifier classifier = new Classifier( 
							null,
							tmpData,
							calculationViewName);
					
					if( type.equals("calculationview") )
						classifier.setMIRType(Classifier.ClassifierType.CALCULATION_VIEW);
					
					// The physical name is package and object joined by "/". Example: "a.b/CV1".
					classifier.setPhysicalName( tmpData + "/" + tmpDescription );
					classifier.setComment(description);

					addClassifier(classifier);
					
					// read the calculation view definition
					StringBuffer text = new StringBuffer();
					// The CLOB is read line by line and each line ends with '\n', so Windows line
					// endings become '\n' in the stored text.
					Reader xml = clob.getCharacterStream();
					BufferedReader reader = new BufferedReader(xml);
					String line = null;
					while ((line = reader.readLine()) != null) 
						text.append(line + '\n');
					String str = text.toString();
					
					// The view XML is stored as SQL text under the package and object name, the
					// same key as the classifier.
					SqlText sqlText = new SqlText(	null,
							tmpData,
							tmpDescription);
					
					sqlText.setObjectType(SqlText.ObjectType.VIEW);
					sqlText.setSqlText(str);
					addSqlText(sqlText);
				}
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException(buf, e);
			} catch (IOException e) {
				MBI_JDBC4HANA.WRN_IO_CALC_VIEW_XML.log(calculationViewName, tmpData);
				BLIB.DBG_DEBUG.log(e, e.getMessage());
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}



		//read cds objects

		{
			// The name is split at "::". Example: for "a::V", INSTR returns 2, so short_name
			// starts at position 4 and is "V".
			String buf =
					"SELECT \"name\", substring(\"name\", 0, INSTR(\"name\", '::')-1) AS subpackage, substring(\"name\", INSTR(\"name\", '::')+2) AS short_name, \"kind\" " +
							"FROM _SYS_RT.CDS_ARTIFACT " +
							"WHERE \"kind\" = 'View' " +
							buildPackageCondition("substring(\"name\", 0, INSTR(\"name\", '::')-1)");
			
			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {
					String name = rSet1.getString(1);
					String kind = rSet1.getString(4);

					// Later rows with the same name overwrite the earlier kind. The query below
					// writes into the same map.
					cdsViews.put(name, kind);
				}
			} catch (SQLException e) {
				// Reading this table may need extra privileges, so a failure only logs a warning
				// and the import goes on without these CDS views.
				MBI_JDBC4HANA.WRN_NO_PRIVILEGES.log("_SYS_RT.CDS_ARTIFACT");
				BLIB.DBG_DEBUG.log(e, e.getMessage());
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}

		{
			String buf =
					"SELECT SCHEMA_NAME, ARTIFACT_NAME, ARTIFACT_KIND FROM SYS.CDS_ARTIFACT_NAMES " +
							"WHERE ARTIFACT_KIND = 'VIEW' " +
							buildSchemaCondition("SCHEMA_NAME");
			
			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {
					// Only the artifact name is the key, without the schema, so equal names in
					// different schemas collapse into one entry.
					String name = rSet1.getString(2);
					String kind = rSet1.getString(3);

					cdsViews.put(name, kind);
				}
			} catch ( SQLException e) {
				throw prepareLoadDbObjectsException( buf, e);
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}
		
	}

	/** Collection of SAP HANA virtual table features (columns) names. 
	 * Helper collection for loading virtual tables columns
	 */
	private ArrayList<VirtualColumn> virtualColumns = new ArrayList<VirtualColumn>();
	
	/**
	 * Returns the non settled collection of virtual table columns
	 * 
	 * @return the List of virtual table columns
	 */
	public List<VirtualColumn> getVirtualColumns()	{
		return virtualColumns;
	}
	
	/**
	 * Maps a dimension feature to its shared dimension as {catalog, dimension name}.
	 */
	private Map<Feature, String[]> sharedDimensions = new LinkedHashMap<Feature, String[]>();

	public Map<Feature, String[]> getSharedDimensions() {
		return sharedDimensions;
	}
	/**
	 * <pre>
	 * Loads from SAP HANA database features of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Virtual table column. </li>
	 * 	<li> Table Column. 	</li>
	 *  <li> VIEW column. </li>
	 *  <li> Calculation view column. </li>
	 *  <li> Table function column. </li>
	 * </pre>
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.VIRTUAL_COLUMNS</li>
	 * 	<li> SYS.TABLE_COLUMNS</li>
	 *  <li> SYS.VIEW_COLUMNS</li>
	 *  <li> _SYS_BI.BIMC_DIMENSION_VIEW</li>
	 *  <li> SYS.FUNCTION_PARAMETER_COLUMNS</li>
	 *  </ul>
	 *
	 * <p> Features objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded collection of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */
	protected void loadFeatures(Connection connection, Collection<Schema> schemaSet) throws MIRException {
		// The virtual column list is filled before table and view columns. The catch for Exception
		// below drops any other failure silently.
		Statement stmt = null;
		ResultSet rs = null;
		String buf = "SELECT SCHEMA_NAME, TABLE_NAME, COLUMN_NAME, REMOTE_DATA_TYPE_NAME, REMOTE_LENGTH, REMOTE_SCALE FROM SYS.VIRTUAL_COLUMNS " +
				"WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME") +
				buildTableCondition("TABLE_NAME");
		
		try {
			stmt = connection.createStatement();
			rs = stmt.executeQuery(buf);
			while (rs.next()) {
				
				String schemaName = rs.getString(1);
				String tableName = rs.getString(2);
				String columnName = rs.getString(3);
				String type = rs.getString(4);
				int length = rs.getInt(5);
				int scale = rs.getInt(6);
				
				VirtualColumn virtualColumn = new VirtualColumn(schemaName, tableName, columnName, type, length, scale); 
				virtualColumns.add(virtualColumn);
			}
		} catch(SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} catch(Exception e) {
		} finally {
			close(rs);
			close(stmt);
		}
		
		
		{
			Statement stmt1 = null;
			ResultSet rSet1 = null;
			
			buf =
					"SELECT SCHEMA_NAME, TABLE_NAME, COLUMN_NAME, DATA_TYPE_NAME, LENGTH, SCALE, IS_NULLABLE, POSITION, DEFAULT_VALUE, COMMENTS FROM SYS.TABLE_COLUMNS " +
					"WHERE 1=1 " +
					buildSchemaCondition("SCHEMA_NAME") +
					buildTableCondition("TABLE_NAME") +
					" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
					buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")") +
					" UNION " +
					"SELECT vc.SCHEMA_NAME, vc.VIEW_NAME, vc.COLUMN_NAME, vc.DATA_TYPE_NAME, vc.LENGTH, vc.SCALE, vc.IS_NULLABLE, vc.POSITION, vc.DEFAULT_VALUE, vc.COMMENTS FROM SYS.VIEW_COLUMNS vc" +
					" INNER JOIN SYS.VIEWS v ON v.SCHEMA_NAME = vc.SCHEMA_NAME AND v.VIEW_NAME = vc.VIEW_NAME " +
					"WHERE 1=1 AND v.VIEW_TYPE IN ('ROW', 'CALC') " +
					buildSchemaCondition("vc.SCHEMA_NAME") +
					buildTableCondition("vc.VIEW_NAME") +
					" AND vc.SCHEMA_NAME != '" + SYS_BIC + "'" +
					buildSystemObjectsCondition("vc.SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");

			
			try {
				stmt1 = connection.createStatement();
				rSet1 = stmt1.executeQuery(buf);
				while (rSet1.next()) {

					String schema_name = rSet1.getString(1);	
					String table_name = rSet1.getString(2);
					String column_name = rSet1.getString(3);
					String type_name = rSet1.getString(4);
					int length = rSet1.getInt(5);	
					int scale = rSet1.getInt(6);
					// Nullable only when the column holds exactly "TRUE". Any other value, such as
					// "FALSE", gives false.
					boolean nullable = rSet1.getString(7).equals("TRUE");
					int order = rSet1.getInt(8);
					String defaultValue = rSet1.getString(9);
					String comments = rSet1.getString(10);

					// The canonical form of the column name is passed along with the raw name for
					// later matching.
					Feature feature = new Feature(null,
							schema_name,
							table_name,
							column_name,
									getNameCanonicalForm(column_name));

					feature.setComment(comments);
					feature.setTypeName(type_name);
					feature.setTypeDisplayName(type_name);
					feature.setSize(length);
					feature.setScale(scale);
					feature.setNullable(nullable);
					feature.setPosition(order);
					feature.setDefaultValue(defaultValue);
					addFeature(feature);
				}
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException(buf, e);
			} finally {
				close(rSet1);
				close(stmt1);
			}
		}

		

		// load query dimensions
		{	
			Statement stmtCal = null;
			ResultSet rSetCal = null;

			// Four UNION branches cover key attributes, measures, visible attributes of the cube
			// itself, and dimension columns of cubes listed in BIMC_CUBES. On major version 1 the
			// nullable column is the constant 1, so every feature there becomes nullable.
			buf = "SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, " +
					(getMajorVersion() == 1 ? "1 AS IS_NULLABLE" : "v.IS_NULLABLE") +
					", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
					+ "CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, "
					+ "v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
					+ "FROM " + "_SYS_BI.BIMC_DIMENSION_VIEW v " +
					"WHERE 1=1 AND v.SCHEMA_NAME = '" + SYS_BIC +"' AND v.column_name = v.dimension_name " +
					buildPackageCondition("v.CATALOG_NAME") +
					"UNION SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, " +
					(getMajorVersion() == 1 ? "1 AS IS_NULLABLE" : "v.IS_NULLABLE") +
					", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
					+ "CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, "
					+ "v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
					+ "FROM " + "_SYS_BI.BIMC_DIMENSION_VIEW v " +
					"WHERE 1=1 AND v.SCHEMA_NAME = '" + SYS_BIC +"' AND v.dimension_name = 'Measures' " +
					buildPackageCondition("v.CATALOG_NAME") +
					"UNION SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, " +
					(getMajorVersion() == 1 ? "1 AS IS_NULLABLE" : "v.IS_NULLABLE") +
					", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
					+ "CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, "
					+ "v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
					+ "FROM " + "_SYS_BI.BIMC_DIMENSION_VIEW v " +
					"WHERE 1=1 AND v.SCHEMA_NAME = '" + SYS_BIC +"' AND v.IS_PRIVATE_ATTRIBUTE = 0 AND v.cube_name = dimension_name " +
					buildPackageCondition("v.CATALOG_NAME") +
					"UNION SELECT v.CATALOG_NAME, v.CUBE_NAME, v.COLUMN_NAME, v.COLUMN_SQL_TYPE, " +
					(getMajorVersion() == 1 ? "1 AS IS_NULLABLE" : "v.IS_NULLABLE") +
					", v.COLUMN_CAPTION, substring(v.\"ORDER\",6) as POS, "
					+ "CASE WHEN v.DIMENSION_CATALOG_NAME IS NULL THEN NULL ELSE v.DIMENSION_NAME END AS SHARED_DIM_NAME, "
					+ "v.DIMENSION_CATALOG_NAME AS SHARED_DIM_CAT_NAME "
					+ "FROM " + "_SYS_BI.BIMC_DIMENSION_VIEW v INNER JOIN _SYS_BI.BIMC_CUBES c ON v.CATALOG_NAME = c.CATALOG_NAME AND v.CUBE_NAME = c.CUBE_NAME " +
					"WHERE 1=1 AND v.column_name = v.dimension_column_name AND v.SCHEMA_NAME = '" + SYS_BIC +"' " +
					buildPackageCondition("v.CATALOG_NAME");;

			try {
				stmtCal = connection.createStatement();
				rSetCal = stmtCal.executeQuery( buf);
				while( rSetCal.next() )	{
					String catalog = rSetCal.getString(1);	// cube_catalog_name
					String cubeName = rSetCal.getString(2);	// cube_name
					
					String column_name = rSetCal.getString(3);
					String column_sql_type_name = rSetCal.getString(4);
					// Compared as text with "1", so true only for the value 1, which includes the
					// version 1 constant.
					boolean is_nullable = rSetCal.getString(5).equals("1");
					String column_caption = rSetCal.getString(6);
					String order = rSetCal.getString(7);
					String sharedDimName = rSetCal.getString(8);
					String sharedDimCatalog = rSetCal.getString(9);
					
					int intOrder = 0;
					// POS is ORDER from its sixth character on. Text that does not parse as an
					// integer logs a warning and leaves position 0.
					try {
						intOrder = Integer.parseInt(order);
					} catch (NumberFormatException nfe) {
						MBI_JDBC4HANA.WRN_ORDER_NOT_PARSED.log(catalog, cubeName, column_name, order);
					}


					// The package (catalog) is stored as the schema and the cube as the table,
					// matching the calculation-view classifiers.
					Feature feature = new Feature(
							null,
							catalog, // catalog name
							cubeName, // schema
							column_name, // name
							getNameCanonicalForm(column_name));
					feature.setTypeName(column_sql_type_name);
					feature.setTypeDisplayName(column_sql_type_name);
					feature.setNullable(is_nullable);
					feature.setComment(column_caption);
					feature.setPosition(intOrder);
					addFeature(feature);
					String[] lDimension = new String[2];
					lDimension[0] = sharedDimCatalog;
					lDimension[1] = sharedDimName;
					// A shared dimension is recorded only when its catalog is not null and it
					// names a different catalog or cube than the feature's own view.
					if((!catalog.equals(sharedDimCatalog) || !cubeName.equals(sharedDimName)) && sharedDimCatalog != null) {
						sharedDimensions.put(feature, lDimension);
					}
				} // while
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException(buf, e);
			} finally {
				close(rSetCal);
				close(stmtCal);
			}
		}

		// load function-table return columns
		{	
			Statement stmt2 = null;
			ResultSet rSet2 = null;
			buf = "SELECT SCHEMA_NAME, FUNCTION_NAME, COLUMN_NAME, POSITION, DATA_TYPE_NAME, LENGTH, SCALE, IS_NULLABLE FROM SYS.FUNCTION_PARAMETER_COLUMNS " +
					"WHERE 1=1 " +
					buildSchemaCondition("SCHEMA_NAME") +
					" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
					buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
										
			try {
				stmt2 = connection.createStatement();
				rSet2 = stmt2.executeQuery(buf);
				while (rSet2.next()) {

					String schema_name = rSet2.getString(1);	
					String function_name = rSet2.getString(2);
					String column_name = rSet2.getString(3);
					int position = rSet2.getInt(4);	
					String dataTypeName = rSet2.getString(5);
					int length = rSet2.getInt(6);	
					int scale = rSet2.getInt(7);
					boolean nullable = rSet2.getString(8).equals("TRUE");

					// Table-function return columns go to their own store, not through addFeature.
					TableFunctionColumn feature = new TableFunctionColumn(null,
							schema_name,
							function_name,
							column_name,
							getNameCanonicalForm( column_name) );
					feature.setPosition(position);
					feature.setTypeName(dataTypeName);
					feature.setTypeDisplayName(dataTypeName);
					feature.setSize(length);
					feature.setScale(scale);
					feature.setNullable(nullable);
					
					// Grouped by function name only, so equal function names in different schemas
					// share one set.
					addTableFunctionFeature(feature);
				}
			} catch (SQLException e) {
				throw prepareLoadDbObjectsException( buf, e);
			} catch (Exception e) {
			} finally {
				close(rSet2);
				close(stmt2);
			}			
		}
	}

	/** collection of table-function features grouped by the owner function name */
	private Map<String, Set<TableFunctionColumn>> tableFunctionFeatures = new LinkedHashMap<String, Set<TableFunctionColumn>>();;

	/**
	 * Factory method for retrieving objects of Table Function features from in-memory storage
	 * 
	 * @param name - the name of table-function
	 * @return the columns of the given table-function, if exist; null otherwise
	 */
	public Set<TableFunctionColumn> getTableFunctionFeatures(String name){
		return tableFunctionFeatures.get( name);
	}
	
	/**
	 * Returns all Table Function features from in-memory storage
	 * 
	 * @return the Map of table-function names and corresponding columns
	 */
	public Map<String, Set<TableFunctionColumn>> getTableFunctionFeatures(){
		return tableFunctionFeatures;
	}
	
	/**
	 * Adds the given Feature of table function to the in-memory metadata store,
	 * grouped by the owner function name.
	 * 
	 * @param column the TableFunctionColumn object; if null, nothing is added
	 */
	protected final void addTableFunctionFeature(TableFunctionColumn column)	{
		// Null is ignored. The first column for a function creates its set, which keeps insertion
		// order and drops equal columns.
		if (column != null)	{
			Set<TableFunctionColumn> list = tableFunctionFeatures.get( column.getFunctionName());
			if (list == null)	{
				list = new LinkedHashSet<TableFunctionColumn>();
				tableFunctionFeatures.put( column.getFunctionName(), list);
			}
			list.add( column);
		}
	}
	
	/**
	 * <pre>
	 * Loads from SAP HANA database candidate key features of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Table Column. 	</li>
	 * </pre>
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.CONSTRAINTS</li>
	 *  </ul>
	 *
	 * <p> Features objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadCandidateKeyColumns(Connection connection, Collection<Schema> schemaSet) throws MIRException  {
		Statement stmt = null;					// main cycle statement
		ResultSet rSet = null;					// main cycle result set handle
		
		// DISTINCT removes rows repeated across constraint kinds for the same column.
		String buf =							// buffer for SQL statements
				"SELECT DISTINCT SCHEMA_NAME, TABLE_NAME, CONSTRAINT_NAME, COLUMN_NAME, POSITION, IS_PRIMARY_KEY, IS_UNIQUE_KEY FROM SYS.CONSTRAINTS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildTableCondition("TABLE_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");;
						
		try	{
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {
				String schemaName			= rSet.getString(1);
				String tableName			= rSet.getString(2);
				String constraintName		= rSet.getString(3);
				String columnName			= rSet.getString(4);
				short	position			= rSet.getShort(5);
				// startsWith accepts "TRUE" with trailing text. Any other value counts as false.
				boolean primary				= rSet.getString(6).startsWith("TRUE");
				boolean unique				= rSet.getString(7).startsWith("TRUE");

				// Fill in the candidate key data structure.
				KeyColumn candidateKey = new KeyColumn(null, schemaName, tableName, constraintName, columnName );
				candidateKey.setPosition(position);
				candidateKey.setPrimary(primary);
				candidateKey.setUnique(unique);
				addCandidateKeyColumn(candidateKey);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}


	/**
	 * <pre>
	 * Loads from SAP HANA database foreign keys columns (features)
	 * belonging to classifiers specified by the given Filtering Options
	 * and determines associations between primary and foreign keys.
	 * Foreign key columns (features) belong to one classifier while primary key belongs to another; 
	 * none of them should be excluded from the model.
	 * </pre>
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.REFERENTIAL_CONSTRAINTS</li>
	 *  </ul>
	 *
	 * <p> Features objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	
	protected void loadForeignKeyColumns(Connection connection, Collection<Schema> schemaSet) throws MIRException  {
		Statement stmt = null;					// main cycle statement
		ResultSet rSet = null;					// main cycle result set handle
		String buf =							// buffer for SQL statements
				"SELECT REFERENCED_SCHEMA_NAME, REFERENCED_TABLE_NAME, REFERENCED_CONSTRAINT_NAME, REFERENCED_COLUMN_NAME, " +
						"\tSCHEMA_NAME, TABLE_NAME, CONSTRAINT_NAME, COLUMN_NAME, " +
						"\tDELETE_RULE, UPDATE_RULE, " +
						"\tPOSITION FROM SYS.REFERENTIAL_CONSTRAINTS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildTableCondition("TABLE_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
		try	{
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {
				String	rSchemaName				= rSet.getString(1);
				String	rTableName				= rSet.getString(2);
				String	rConstraintName			= rSet.getString(3);
				String	rColumnName				= rSet.getString(4);
				
				String	fSchemaName				= rSet.getString(5);
				String	fTableName				= rSet.getString(6);
				String	fConstraintName			= rSet.getString(7);
				String	fColumnName				= rSet.getString(8);
				
				String	onDelete				= rSet.getString(9);
				String	onUpdate				= rSet.getString(10);
				// A rule not in the list below, NO ACTION for example, stays UNSPECIFIED.
				RuleType onDeleteType = RuleType.UNSPECIFIED;
				RuleType onUpdateType = RuleType.UNSPECIFIED;
				
				short	position				= rSet.getShort(11);

				if(onDelete.equals("CASCADE")) {
					onDeleteType = RuleType.CASCADE;
				} else if(onDelete.equals("SET NULL")) {
					onDeleteType = RuleType.SET_NULL;
				} else if(onDelete.equals("SET DEFAULT")) {
					onDeleteType = RuleType.SET_DEFAULT;
				} else if(onDelete.equals("RESTRICT")) {
					onDeleteType = RuleType.RESTRICT;
				}
				
				if(onUpdate.equals("CASCADE")) {
					onUpdateType = RuleType.CASCADE;
				} else if(onUpdate.equals("SET NULL")) {
					onUpdateType = RuleType.SET_NULL;
				} else if(onUpdate.equals("SET DEFAULT")) {
					onUpdateType = RuleType.SET_DEFAULT;
				} else if(onUpdate.equals("RESTRICT")) {
					onUpdateType = RuleType.RESTRICT;
				}

				// Prepare primary and foreign keys structures
				KeyColumn primaryKey = new KeyColumn(null, rSchemaName, rTableName, rConstraintName, rColumnName);
				KeyColumn foreignKey = new KeyColumn(null, fSchemaName, fTableName, fConstraintName, fColumnName);
					foreignKey.setPosition(position);
				Association refColumn = new Association(primaryKey, foreignKey);
				refColumn.setDeleteRule(onDeleteType);
				refColumn.setUpdateRule(onUpdateType);

				// Fill in the foreign key data structure.
				addForeignKeyColumn(refColumn);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}
	
	/**
	 * <pre>
	 * Loads from SAP HANA database index features of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Table Column. </li>
	 * </pre>
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.INDEXES</li>
	 * 	<li> SYS.INDEX_COLUMNS</li>
	 *  </ul>
	 *
	 * <p> Features objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadIndexMembers(Connection connection, Collection<Schema> schemaSet) throws MIRException {
		Statement stmt = null;
		ResultSet rSet = null;
		String buf = 
				"SELECT i.SCHEMA_NAME, i.TABLE_NAME, i.INDEX_NAME, i.INDEX_TYPE, " +
						"\tic.COLUMN_NAME, ic.POSITION, ic.ASCENDING_ORDER FROM SYS.INDEXES AS i " +
						"\tINNER JOIN SYS.INDEX_COLUMNS AS ic " +
						"\tON (i.SCHEMA_NAME = ic.SCHEMA_NAME AND i.INDEX_NAME = ic.INDEX_NAME AND i.TABLE_NAME = ic.TABLE_NAME) " +
						"WHERE 1=1 " +
						buildSchemaCondition("i.SCHEMA_NAME") +
						buildTableCondition("i.TABLE_NAME") +
						buildSystemObjectsCondition("i.SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");		
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {
				String schemaName			= rSet.getString(1);	
				String tableName			= rSet.getString(2);
				
				String indexName			= rSet.getString(3);
				String indexType			= rSet.getString(4);
				// Only these three index types count as unique. Every other type gives false.
				boolean unique				= indexType.equals("BTREE_UNIQUE")
											||	indexType.equals("CPBTREE_UNIQUE")
											||	indexType.equals("INVERTED VALUE UNIQUE");
				
				String columnName			= rSet.getString(5);	
				short	position			= rSet.getShort(6);
				boolean ascending			= rSet.getString(7).startsWith("TRUE");

				// Fill in the index column data structure.
				IndexMember indexMember = new IndexMember(null, schemaName, tableName, indexName, columnName);
				indexMember.setUnique(unique);
				indexMember.setPosition(position);
				indexMember.setAscending(ascending);
				addIndexMember(indexMember);
			}
				
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}		
	}
	
	
	/**
	 * <pre>
	 * Loads from SAP HANA database routines of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Procedure (incl. Function).	</li>
	 * </pre>
	 * 
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.PROCEDURES</li>
	 * 	<li> SYS.FUNCTIONS</li>
	 *  </ul>
	 * 
	 * <p> Procedures objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadProcedures(Connection connection, Collection<Schema> schemaSet) throws MIRException
	{
		Statement stmt = null;
		ResultSet rSet = null;
		// pull the necessary routines
		String buf =
				"SELECT SCHEMA_NAME, PROCEDURE_NAME, " +
						(options.isImportStoredProceduresCode() ? "DEFINITION, " : "'' AS TEXT, ") +
						"'PROCEDURE' AS ROUTINETYPE FROM SYS.PROCEDURES " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")") +
						"UNION ALL SELECT SCHEMA_NAME, FUNCTION_NAME, " +
						(options.isImportStoredProceduresCode() ? "DEFINITION, " : "'' AS TEXT, ") +
						"'FUNCTION' AS ROUTINETYPE FROM SYS.FUNCTIONS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");		
		try
		{
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next())	{
				String schemaName		= rSet.getString(1);
				String procedureName	= rSet.getString(2);
				String text				= rSet.getString(3);
				String routineType		= rSet.getString(4);

				Procedure routine = new Procedure(null, schemaName, null, procedureName, routineType);
				
				addProcedure(routine);
				
				// Source is stored only when procedure code is requested, under schema and routine
				// name.
				if(options.isImportStoredProceduresCode()) {
					SqlText sqlText = new SqlText(null, schemaName, procedureName);
					sqlText.setObjectType(SqlText.ObjectType.PROCEDURE);
					sqlText.setSqlText(text);
					addSqlText(sqlText);
				}
			}
		} 
		catch (SQLException e)
		{
			throw prepareLoadDbObjectsException( buf, e);
		}
		finally
		{
			close(rSet);
			close(stmt);
		}
	}


	/**
	 * <pre>
	 * Loads from SAP HANA database routine arguments of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Procedure/function formal parameter. </li>
	 * </pre>
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.PROCEDURE_PARAMETERS	</li>
	 * 	<li> SYS.FUNCTION_PARAMETERS	</li>
	 *  </ul>
	 * <p> Arguments objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadArguments(Connection connection, Collection<Schema> schemaSet) throws MIRException  {
		Statement stmt = null;
		ResultSet rSet = null;
		String buf =
				"SELECT SCHEMA_NAME, PROCEDURE_NAME, PARAMETER_NAME, POSITION, DATA_TYPE_NAME, LENGTH, SCALE, PARAMETER_TYPE FROM SYS.PROCEDURE_PARAMETERS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")") +
						"UNION ALL SELECT SCHEMA_NAME, FUNCTION_NAME, PARAMETER_NAME, POSITION, DATA_TYPE_NAME, LENGTH, SCALE, PARAMETER_TYPE FROM SYS.FUNCTION_PARAMETERS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
		try
		{
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {
				String schemaName			= rSet.getString(1);	

				String routineName			= rSet.getString(2);
				String argumentName			= rSet.getString(3);
				int    position				= rSet.getInt(4);
				
				String dataTypeName			= rSet.getString(5);
				int    dataSize				= rSet.getInt(6);	
				int    dataScale			= rSet.getInt(7);
				
				String parameterType		= rSet.getString(8);
				// RETURN parameters are skipped, so function results do not show up as arguments.
				if (parameterType.equals("RETURN"))	{
					continue;
				}

				Argument argument = new Argument(null,	schemaName, null, routineName, argumentName, getNameCanonicalForm(argumentName));
				
				// A null type is stored as "undefined".
				if(dataTypeName == null) {
					dataTypeName = "undefined";
				}
				
				argument.setTypeName(dataTypeName);
				argument.setTypeDisplayName(dataTypeName);
				argument.setSize(dataSize);
				argument.setScale(dataScale);
				argument.setPosition(position);
				
				// A parameter type other than IN, OUT or INOUT leaves the kind unset.
				if(parameterType.equals("IN")) {
					argument.setKind(Argument.ArgumentType.IN);
				} else if(parameterType.equals("OUT")) {
					argument.setKind(Argument.ArgumentType.OUT);
				} else if(parameterType.equals("INOUT")) {
					argument.setKind(Argument.ArgumentType.IN_OUT);
				}
								
				addArgument(argument);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}
	
	/**
	 * Loads from SAP HANA database private and public synonyms of the following type 
	 * belonging to classifiers specified by the given Filtering Options:
	 * 	<li> Table/Views synonyms. </li>
	 * 
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.SYNONYMS	</li>
	 *  </ul>
	 * 
	 * <p> Synonyms objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadSynonyms(Connection connection, Collection<Schema> schemaSet) throws MIRException
	{
		Statement stmt = null;
		ResultSet rSet = null;
		// private synonyms of the selected schemas and all public synonyms
		String buf = "SELECT SCHEMA_NAME, SYNONYM_NAME, OBJECT_DATABASE, OBJECT_SCHEMA, OBJECT_NAME, 'PRIVATE'"
				+ "   FROM SYS.SYNONYMS"
				+ "   WHERE 1=1 "
				+ buildSchemaCondition("SCHEMA_NAME")
				+ buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "('PUBLIC', " + systemSchemes + ")") +
				" UNION SELECT SCHEMA_NAME, SYNONYM_NAME, OBJECT_DATABASE, OBJECT_SCHEMA, OBJECT_NAME, 'PUBLIC'" +
				"   FROM SYS.SYNONYMS" +
				"   WHERE SCHEMA_NAME IN ('PUBLIC')";
		
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next())	{
				String schemaName			= rSet.getString(1);
				String synonymName			= rSet.getString(2);
				String objectDatabase		= rSet.getString(3);
				String objectSchemaName		= rSet.getString(4);
				String objectName			= rSet.getString(5);
				String synonymType			= rSet.getString(6);
				
				// setting db name as objects db if db name is empty(one-database case)
				if(objectDatabase.isEmpty()) {
					objectDatabase = dbName;
				}
				
				Synonym   synonym = new Synonym(dbName, schemaName, synonymName, objectDatabase, objectSchemaName, objectName);
				if(synonymType.equals("PRIVATE")) {
					synonym.setSynonymType(Synonym.SynonymType.PRIVATE);
				} else if(synonymType.equals("PUBLIC")) {
					synonym.setSynonymType(Synonym.SynonymType.PUBLIC);
				}
				
				addSynonym(synonym);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}
	

	/**
	 * Loads SQL text for views.
	 * 
	 * <p> The method operates with tables: <ul>
	 * 	<li> SYS.VIEWS	</li>
	 * 	<li> _SYS_BI.BIMC_SOURCES	</li>
	 *  </ul>
	 * 
	 * <p> SQLText objects are loaded into corresponding in-memory model data structures.
	 * @param connection open database connection
	 * @param schemaSet loaded set of schemas (might be empty)
	 * @throws MIRException in case of database error, while generating queries
	 */	
	protected void loadSqlTexts(Connection connection, Collection<Schema> schemaSet) throws MIRException
	{
		// Variables used in this part of method 
		Statement stmt = null;
		ResultSet rSet = null;
		// Only ROW view definitions are read here. Calculation-view XML is stored by
		// loadClassifiers.
		String buf = "SELECT SCHEMA_NAME, VIEW_NAME, DEFINITION FROM SYS.VIEWS" +
				" WHERE 1=1 AND VIEW_TYPE IN ('ROW') " +
				buildSchemaCondition("SCHEMA_NAME") +
				" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
				buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");

				
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next())	{
				String schemaName			= rSet.getString(1);
				String viewName				= rSet.getString(2);
				String definition			= rSet.getString(3);
				
				SqlText sqlText = new SqlText(null, schemaName, viewName);
				sqlText.setObjectType(SqlText.ObjectType.VIEW);
				sqlText.setSqlText(definition);
				addSqlText(sqlText);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
		
		
		//load query source text
		if(dbEnv.getDatabaseMajorVersion() == 1){
			return;
		}
		// Variables used in this part of method 
		stmt = null;
		rSet = null;
		buf = "SELECT SCHEMA_NAME, QUALIFIED_NAME, SOURCE FROM _SYS_BI.BIMC_SOURCES" +
				" WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME") +
				" AND SCHEMA_NAME != '" + SYS_BIC + "'" +
				buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");

				
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next())	{
				String schemaName			= rSet.getString(1);
				String qualifiedName		= rSet.getString(2);
				String source				= rSet.getString(3);
				
				SqlText sqlText = new SqlText(null, schemaName, qualifiedName);
				sqlText.setObjectType(SqlText.ObjectType.VIEW);
				sqlText.setSqlText(source);
				addSqlText(sqlText);
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}
	
	/**
	 * Finds the oldest and newest table creation dates in the filtered schemas. Both start at the
	 * default date, and on major version 1 they are left unset because the method returns before
	 * setDate.
	 */
	protected void loadTimeProperties(Connection connection, Collection<Schema> schemaSet) throws MIRException {
		
		MIRDate minCreateDateTime = getDefaultDate();
		MIRDate maxCreateDateTime = getDefaultDate();
		
		if(getMajorVersion() == 1) {
			return;
		}

		Statement stmt = null;
		ResultSet rSet = null;
		// Row one is taken as the minimum and row two as the maximum, kept in this order (and
		// apart when both are equal) by their tag.
		String buf = "SELECT MIN(CREATE_TIME), 1 AS TAG FROM SYS.TABLES " +
				"WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME") +
				" UNION " +
				"SELECT MAX(CREATE_TIME), 2 from SYS.TABLES " +
				"WHERE 1=1 " +
				buildSchemaCondition("SCHEMA_NAME") + " ORDER BY 2";
		
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			if(rSet.next()) {
				minCreateDateTime = new MIRDate(rSet.getDate(1));
			}
			if(rSet.next()) {
				maxCreateDateTime = new MIRDate(rSet.getDate(1));
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
		setDate(minCreateDateTime, maxCreateDateTime);
	}
	
	/**
	 * Registers each trigger once per event it fires on.
	 */
	protected void loadTriggers(Connection connection, Collection<Schema> schemaSet) throws MIRException {
		Statement stmt = null;
		ResultSet rSet = null;

		String buf = 
				"SELECT SCHEMA_NAME, TRIGGER_NAME, " +
						"\t    TRIGGER_ACTION_TIME, " +
						"\t    SUBJECT_TABLE_SCHEMA, SUBJECT_TABLE_NAME, " +
						"\t    DEFINITION, " +
						"\t\tTRIGGER_EVENT FROM SYS.TRIGGERS " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");
		
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {
				
				String schemaName				= rSet.getString(1);
				String triggerName				= rSet.getString(2);
				
				String triggerActionTime		= rSet.getString(3);
				// The action time is matched by prefix. INSTEAD OF takes precedence, then BEFORE.
				// Anything else keeps timing 1, the AFTER value.
				boolean before 	= triggerActionTime.startsWith("BEFORE");
				boolean after 	= triggerActionTime.startsWith("AFTER");
				boolean instead	= triggerActionTime.startsWith("INSTEAD OF");
										
				String tableSchemaName			= rSet.getString(4);
				String tableName				= rSet.getString(5);
				String definition				= rSet.getString(6);
				
				String triggerEvent				= rSet.getString(7);
				boolean onUpdate	= triggerEvent.startsWith("UPDATE");
				boolean onDelete	= triggerEvent.startsWith("DELETE");
				boolean onInsert	= triggerEvent.startsWith("INSERT");
				// timing: 0 = before, 1 = after, 2 = instead of
				int timing = 1; 
				if(instead) timing = 2;
				else if(before) timing = 0;
				else if(after) timing = 1;
				
				Trigger.TriggerOwnerType triggerOwnerType = Trigger.TriggerOwnerType.TABLE;

				// one trigger is registered per event; an undefined one if no event matched
				boolean p = false;
				if(onInsert) {
					p = registerTrigger(triggerOwnerType, schemaName, triggerName, /* no trigger group */ "", 
							tableSchemaName, tableName, (byte)timing, Trigger.TriggerEventType.INSERT, definition, false);
				}
				if(onUpdate) {
					p = registerTrigger(triggerOwnerType, schemaName, triggerName, /* no trigger group */ "", 
							tableSchemaName, tableName, (byte)timing, Trigger.TriggerEventType.UPDATE, definition, false);
				}
				if(onDelete) {
					p = registerTrigger(triggerOwnerType, schemaName, triggerName, /* no trigger group */ "", 
							tableSchemaName, tableName, (byte)timing, Trigger.TriggerEventType.DELETE, definition, false);
				}
				if(!p) {
					registerTrigger(triggerOwnerType, schemaName, triggerName, /* no trigger group */ "", 
							tableSchemaName, tableName, (byte)timing, Trigger.TriggerEventType.UNDEFINED, definition, false);
				}
			}
		} catch (SQLException e) {
			throw prepareLoadDbObjectsException( buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}
	
	protected void loadSequences(Connection connection, Collection<Schema> schemaSet) throws MIRException {
		Statement stmt = null;
		ResultSet rSet = null;
		
		String buf = 
				"SELECT SCHEMA_NAME, SEQUENCE_NAME, " +
						"\tSTART_NUMBER, INCREMENT_BY, MIN_VALUE, MAX_VALUE, " +
						"\tIS_CYCLED, CACHE_SIZE FROM SYS.SEQUENCES " +
						"WHERE 1=1 " +
						buildSchemaCondition("SCHEMA_NAME") +
						buildSystemObjectsCondition("SCHEMA_NAME", " NOT IN ", "(" + systemSchemes + ")");		
		
		try {
			stmt = connection.createStatement();
			rSet = stmt.executeQuery(buf);
			while (rSet.next()) {

				String schemaName			= rSet.getString(1);
				String sequenceName			= rSet.getString(2);
				// Sequence bounds and sizes are kept as strings, so values beyond the long range
				// are not cut.
				String startNumber			= rSet.getString(3);
				String incrementBy			= rSet.getString(4);
			
				String minValue				= rSet.getString(5);
				String maxValue				= rSet.getString(6);
				boolean isCycled			= rSet.getString(7).startsWith("TRUE");
				String cacheSize			= rSet.getString(8);

				Sequence sequence = new Sequence(null, schemaName, sequenceName, startNumber, incrementBy);

				sequence.setMinValue(minValue);
				sequence.setMaxValue(maxValue);
				sequence.setCycleOption(isCycled);
				sequence.setCacheOption(cacheSize);
				// sequences in SAP HANA are of BIGINT(19) type
				sequence.setTypeName("BIGINT");
				sequence.setTypeDisplayName("BIGINT");
				sequence.setSize(19);
				sequence.setScale(0);
				
				addSequence(sequence);
			}

		} catch (SQLException e) {
			throw prepareLoadDbObjectsException(buf, e);
		} finally {
			close(rSet);
			close(stmt);
		}
	}

	
	/********************************** MISC. METHODS ********************************************/
	/**
	 * Returns data type manager code of SAP HANA data source.
	 * 
	 * @return the "SAP HANA" string
	 */
	protected String getDatatypeMappingCode() { return "SAP HANA"; }
	
	/**
	 * Returns an associated JdbcDriverInfo object providing general information
	 * about JDBC driver.
	 * 
	 * @return the JdbcDriverInfo object
	 */
	protected JdbcDriverInfo getJdbcDriverInfo()	{
		// Created lazily once and reused on later calls.
		if (driverInfo == null) {
			driverInfo = new JdbcDriverInfo(this, "HDB", 2, 0, 4, 2);
		}

		return driverInfo;
	}
	
	/**
	 * Returns "case sensitive" configuration parameter value for SAP HANA database metadata.
	 * 
	 * @return the "case sensitive" value; ie. a constant indicating where the metadata are specified in Uppercase only. 0 = FALSE. 
	 */
	protected int getCaseSensitive(){	return 0; }
	
	/**
	 * Returns whether the view SQL commands need to be parsed to extract feature information. 
	 * 
	 * @return {@code true} if view SQL commands need to be parsed; {@code false} otherwise.
	 */
	public boolean isParseSqlViews() { return false; }
	
	/**
	 * Generates <TABLE> Fully qualified name done in accordance 
	 * with the SAP HANA database metadata naming conventions. 
	 * 
	 * @param schemaName the String with schema name
	 * @param tableName the String with table name
	 * @return the generated table name in {@code "}schema-name{@code ".}table-name
	 */
	public String buildQueryTableName(String schemaName, String tableName) {
		// Both parts are quoted so that mixed-case names and names with special characters keep
		// their form. Example: ("S", "t1") gives "S"."t1".
		return String.format( "\"%s\".\"%s\"", schemaName, tableName);
	}

	/**
	 * Generates <TABLE> Featured Column Name done in accordance 
	 * with the SAP HANA database metadata naming conventions.
	 * 
	 * @param schemaName the String with schema name
	 * @param tableName the String with table name
	 * @param columnName the String with column name
	 * @return the generated column name in {@code "}column-name{@code "}
	 */
	public String buildQueryColumnName(String schemaName, String tableName, String columnName) {
		// Only the column is quoted, and the schema and table arguments are ignored.
		return String.format("\"%s\"", columnName);
	}
	
	/**
     * Retrieves the template of database query in order to extract data from the feature.
     * @return the String, representing sql query
	 */
	public String getDataQueryTemplate() {
		return "SELECT @columns FROM @from LIMIT @recordsLimit";
	}
	
	/**
	 * Random selection queries are not supported for SAP HANA.
	 * 
	 * @param connection a database connection object.
     * @param schemaName the String with schema name
     * @param genericTableName the String with table name
     * @param columnName the String with column name
	 * @param recordsLimit the long digit number of records in a table-feature
	 * 
	 * @return always null
	 * @throws MIRException in case of database error, while generating queries
	 */
	public List<String> buildQueryRandom(Connection connection, String schemaName, String genericTableName, String columnName,
			long recordsLimit) throws MIRException {
		// Callers must handle null, because no random query is built.
		return null;
	}
	
	public boolean isCatalogSupported() {
		// Reports catalogs as supported even though loadCatalogs loads nothing. The catalog comes
		// from setCatalog.
		return true;
	}
	
	@Override
	public void setCatalog(String catalog, String name) throws MIRException
	{
		super.setCatalog( catalog, name);
		
		// The given catalog becomes the database name and replaces any name set before, so
		// loadProperties will not take it from the options.
		dbName = catalog;
	}

}
