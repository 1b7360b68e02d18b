/*
 * SHOW DATABASES with the schema filter gives the databases, SHOW TABLES IN each with the table
 * filter gives their names, and a description loader parses DESCRIBE FORMATTED for each table.
 * loadClassifiers keeps the loader of every supported table, and loadFeatures and loadIndexes then
 * read columns, keys and indexes from those loaders without querying again, so they must run after
 * it. By default any failed statement throws and ends the import. The protected hooks let a
 * subclass change the statement, the listed kinds, how a row is read and which tables are kept.
 */
package MITI.bridges.hive.Import.service;

import MITI.MIRException;
import MITI.bridges.hive.Import.DatabaseEnvironmentImporter;
import MITI.bridges.hive.Import.DatabaseImporter;
import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Association;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Feature;
import MITI.bridges.hive.Import.objects.IndexMember;
import MITI.bridges.hive.Import.objects.KeyColumn;
import MITI.bridges.hive.Import.objects.Schema;
import MITI.bridges.hive.Import.service.parser.HiveTableDescriptionLoader;
import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hive Database Importer: reads a HiveServer2 through SHOW DATABASES, SHOW TABLES and DESCRIBE
 * FORMATTED, one table at a time.
 */
public class HiveDatabaseImporter extends DatabaseImporter {

	/**
	 * Kept in insertion order, so columns, keys and indexes are added table by table in the order
	 * the tables were listed.
	 */
	private final Map<Classifier, HiveTableDescriptionLoader> loaders = new LinkedHashMap<>();

	public HiveDatabaseImporter(HiveImportOptions options) throws MIRException {
		super(options);
		// Set before the environment is built, because the environment receives it.
		isRequireDatabaseConnection = true;
		try {
			dbEnv = new DatabaseEnvironmentImporter(options, isRequireDatabaseConnection);
		} catch (SQLException e) {
			// Names the URL in the error along with the driver's message.
			throw new MIRException(MBI_APCHHIVE.ERR_CONNECTION_FAILED.getMessage(options.getUrl(), e.getMessage()), e);
		}
	}

	@Override
	protected void loadSchemas(Connection cnn) throws MIRException {
		for (String name : loadSchemaNames(cnn)) {
			addSchema(new Schema(name));
		}
	}

	@Override
	protected void loadClassifiers(Connection cnn, Collection<Schema> schemas) throws MIRException {
		for (Schema schema : schemas) {
			initSchema(cnn, schema);
			for (String table : loadTableNames(cnn, schema.getName())) {
				// Both names are backquoted by quote, so a table named a`b is written `a``b`.
				String sql = "DESCRIBE FORMATTED " + quote(schema.getName()) + "." + quote(table);
				HiveTableDescriptionLoader loader = getTableDescriptionLoader(sql, schema.getName(), table);
				Statement stmt = null;
				ResultSet rs = null;
				try {
					stmt = createStatement(cnn);
					rs = stmt.executeQuery(sql);
					// processCriticalException throws by default, so the code below normally runs
					// only after a parse that succeeded.
					loader.loadResultSet(rs);
				} catch (SQLException e) {
					MBI_APCHHIVE.ERR_EXECUTING_QUERY_FAILED.log(sql, e.getMessage());
					processCriticalException(e);
				} finally {
					close(rs);
					close(stmt);
				}
				BLIB.DBG_DEBUG.log(loader.toString());
				Classifier classifier = loader.getClassifier();
				// Only supported tables are kept, and a view also contributes its SQL text.
				if (isEntitySupported(classifier)) {
					addClassifier(classifier);
					loaders.put(classifier, loader);
					if (classifier.getType() == Classifier.ClassifierType.VIEW) {
						addSqlText(loader.getViewText());
					}
				}
			}
		}
	}

	/** Hive keeps no creation time of a database that this import reads */
	@Override
	protected void loadTimeProperties(Connection cnn) throws MIRException {
	}

	@Override
	protected void loadFeatures(Connection cnn) throws MIRException {
		for (HiveTableDescriptionLoader loader : loaders.values()) {
			// Tracks the names already added so that a partition column is not added twice.
			Set<String> columns = new LinkedHashSet<>();
			for (Feature feature : loader.getColumns()) {
				addFeature(feature);
				columns.add(feature.getName());
			}
			// Databricks lists the partition columns among the columns too
			for (Feature feature : loader.getPartitionedColumns()) {
				// Set.add returns false when the name is already present, and then the column is
				// skipped.
				if (columns.add(feature.getName())) {
					addFeature(feature);
				}
			}
			for (KeyColumn keyColumn : loader.getPrimaryKeyColumns()) {
				addCandidateKeyColumn(keyColumn);
			}
			for (Association association : loader.getForeignKeysColumns()) {
				addForeignKeyColumn(association);
			}
		}
	}

	@Override
	protected void loadIndexes(Connection cnn) throws MIRException {
		for (HiveTableDescriptionLoader loader : loaders.values()) {
			for (IndexMember indexMember : loader.getIndexes()) {
				addIndexMember(indexMember);
			}
		}
	}

	@Override
	protected boolean isCaseSensitive() {
		return false;
	}

	/** The names of the tables of the databases the options select */
	@Override
	public SchemaChecksumData loadChecksumData() throws MIRException {
		// Uses the current schema and table filters, which importSchemas narrows to one database.
		Connection cnn = dbEnv.getDbConnection();
		List<String> tables = new ArrayList<>();
		// Names are unqualified and concatenated across databases, so one table name found in two
		// databases appears twice.
		for (String schema : loadSchemaNames(cnn)) {
			tables.addAll(loadTableNames(cnn, schema));
		}
		// List.hashCode depends on order, so [t1, t2] and [t2, t1] give different checksums.
		HiveDatabaseChecksumData checksumData = new HiveDatabaseChecksumData(new MIRDate(new Date()), tables.hashCode(), isCaseSensitive());
		checksumData.setTables(tables);
		return checksumData;
	}

	/** Reads the database's comment */
	protected void initSchema(Connection cnn, Schema schemaObj) throws MIRException {
		String query = "DESCRIBE DATABASE " + quote(schemaObj.getName());
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = createStatement(cnn);
			rs = stmt.executeQuery(query);
			// Only the first row is read, and the comment comes from its second column; with no
			// row, the comment stays null.
			if (rs.next()) {
				schemaObj.setComment(rs.getString(2));
			}
		} catch (SQLException e) {
			MBI_APCHHIVE.ERR_EXECUTING_QUERY_FAILED.log(query, e.getMessage());
			processCriticalException(e);
		} finally {
			close(rs);
			close(stmt);
		}
	}

	/** The table name of a row of SHOW TABLES */
	protected String loadHiveTableName(ResultSet resultSet) throws SQLException {
		return resultSet.getString(1);
	}

	protected HiveTableDescriptionLoader getTableDescriptionLoader(String sql, String schemaName, String tableName) {
		return new HiveTableDescriptionLoader(sql, schemaName, tableName, options);
	}

	/** The kinds of objects listed, each by SHOW &lt;kind&gt;: Hive's SHOW TABLES lists the views too */
	protected String[] getSupportedEntititesTypes() {
		// Each kind becomes one SHOW statement in loadTableNames.
		return new String[] { "TABLES" };
	}

	/** Tables and views of a known type; others (materialized views, index tables) are left out */
	protected boolean isEntitySupported(Classifier classifier) {
		return classifier.getType() != Classifier.ClassifierType.UNKNOWN;
	}

	private List<String> loadSchemaNames(Connection cnn) throws MIRException {
		// false means the name is read straight from the first column rather than through
		// loadHiveTableName.
		return loadNames(cnn, "SHOW DATABASES", options.getSchemaPrinter().print(), false);
	}

	private Set<String> loadTableNames(Connection cnn, String schemaName) throws MIRException {
		// A linked set merges names from several kinds, dropping duplicates and keeping first-seen
		// order.
		Set<String> names = new LinkedHashSet<>();
		for (String type : getSupportedEntititesTypes()) {
			names.addAll(loadNames(cnn, "SHOW " + type + " IN " + quote(schemaName), options.getTablePrinter().print(), true));
		}
		return names;
	}

	/** Runs a SHOW statement, with its LIKE pattern when the filter has one */
	private List<String> loadNames(Connection cnn, String query, String pattern, boolean tables) throws MIRException {
		List<String> names = new ArrayList<>();
		// An empty pattern lists every name; otherwise the pattern is bound as a parameter, so a
		// filter sales% runs as SHOW DATABASES LIKE ? with sales*.
		if (!pattern.isEmpty()) {
			query += " LIKE ?";
		}
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = cnn.prepareStatement(query);
			if (!pattern.isEmpty()) {
				stmt.setString(1, pattern);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// Only table listings go through the overridable row reader.
				names.add(tables ? loadHiveTableName(rs) : rs.getString(1));
			}
		} catch (SQLException e) {
			MBI_APCHHIVE.ERR_EXECUTING_QUERY_FAILED.log(query, e.getMessage());
			processCriticalException(e);
		} finally {
			close(rs);
			close(stmt);
		}
		return names;
	}

	private static String quote(String identifier) {
		// Doubles each backquote inside the name, then wraps the whole name in backquotes.
		return "`" + identifier.replace("`", "``") + "`";
	}

	protected Statement createStatement(Connection cnn) throws SQLException {
		return cnn.createStatement();
	}

	/** A failed statement ends the import */
	protected void processCriticalException(SQLException e) throws MIRException {
		// Wraps the driver's message.
		throw new MIRException(e.getMessage(), e);
	}

	/** Closes a result set or statement, if any */
	protected void close(AutoCloseable resource) {
		// Close failures are only logged at debug level, so they never replace an exception
		// already thrown.
		try {
			if (resource != null) {
				resource.close();
			}
		} catch (Exception e) {
			BLIB.DBG_DEBUG.log(e.toString());
		}
	}
}
