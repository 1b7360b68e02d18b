/*
 * Subclasses fill seven private lists through the add methods, while load runs the abstract steps
 * in a fixed order: schemas, then the classifiers of those schemas, then features, indexes and
 * time properties. The getters return the live lists, and the bridge's updateMultiModel later
 * reads them. Nothing in this class clears a list, so a second load on the same instance appends
 * to what the first one found. The connection comes from the environment importer, or is null when
 * there is none.
 */
package MITI.bridges.hive.Import;

import MITI.MIRException;
import MITI.bridges.hive.Import.objects.Association;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Feature;
import MITI.bridges.hive.Import.objects.IndexMember;
import MITI.bridges.hive.Import.objects.KeyColumn;
import MITI.bridges.hive.Import.objects.Schema;
import MITI.bridges.hive.Import.objects.SqlText;
import MITI.bridges.jdbc4.Import.database.IMultiModelDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The base of the Hive importers: runs the load sequence and keeps the objects it loads.
 */
public abstract class DatabaseImporter implements IMultiModelDatabaseImporter {

	protected HiveImportOptions options;
	/**
	 * Set by the subclass constructor; while it stays null, load and loadSchemaList pass a null
	 * connection to every step and close does nothing.
	 */
	protected DatabaseEnvironmentImporter dbEnv;
	/** False until an importer that talks to a server says otherwise */
	protected boolean isRequireDatabaseConnection = false;

	/**
	 * Filled by loadSchemas; load hands this same list to loadClassifiers, so classifiers are read
	 * for exactly the schemas loaded just before.
	 */
	private final List<Schema> schemas = new ArrayList<>();
	private final List<Classifier> classifiers = new ArrayList<>();
	private final List<Feature> features = new ArrayList<>();
	private final List<KeyColumn> candidateKeyColumns = new ArrayList<>();
	private final List<Association> foreignKeyColumns = new ArrayList<>();
	private final List<IndexMember> indexMembers = new ArrayList<>();
	private final List<SqlText> sqlTexts = new ArrayList<>();

	public DatabaseImporter(HiveImportOptions options) throws MIRException {
		this.options = options;
	}

	/** Loads the schemas the options select, then their tables, columns, keys and indexes */
	public void load() throws MIRException {
		// One connection is taken once and shared by every step; classifiers need the schemas, and
		// later steps may rely on what loadClassifiers kept, so the order must stay.
		Connection cnn = dbEnv == null ? null : dbEnv.getDbConnection();
		loadSchemas(cnn);
		loadClassifiers(cnn, schemas);
		loadFeatures(cnn);
		loadIndexes(cnn);
		loadTimeProperties(cnn);
	}

	/** Loads only the schemas the options select */
	public List<Schema> loadSchemaList() throws MIRException {
		// Returns the live list, not a copy, so the caller also sees any schemas added later.
		loadSchemas(dbEnv == null ? null : dbEnv.getDbConnection());
		return schemas;
	}

	/**
	 * Releases the environment, and with it whatever it holds open; the loaded lists stay readable
	 * afterwards.
	 */
	public void close() {
		if (dbEnv != null) {
			dbEnv.close();
		}
	}

	public DatabaseEnvironmentImporter getDbEnv() {
		return dbEnv;
	}

	protected abstract void loadSchemas(Connection cnn) throws MIRException;

	protected abstract void loadClassifiers(Connection cnn, Collection<Schema> schemas) throws MIRException;

	protected abstract void loadTimeProperties(Connection cnn) throws MIRException;

	protected abstract void loadFeatures(Connection cnn) throws MIRException;

	protected abstract void loadIndexes(Connection cnn) throws MIRException;

	protected abstract boolean isCaseSensitive();

	/** The checksum data of the schema the options select */
	public abstract SchemaChecksumData loadChecksumData() throws MIRException;

	public void addSchema(Schema schema) {
		schemas.add(schema);
	}

	public void addClassifier(Classifier classifier) {
		classifiers.add(classifier);
	}

	public void addFeature(Feature feature) {
		features.add(feature);
	}

	public void addCandidateKeyColumn(KeyColumn keyColumn) {
		candidateKeyColumns.add(keyColumn);
	}

	public void addForeignKeyColumn(Association association) {
		foreignKeyColumns.add(association);
	}

	public void addIndexMember(IndexMember indexMember) {
		indexMembers.add(indexMember);
	}

	public void addSqlText(SqlText sqlText) {
		sqlTexts.add(sqlText);
	}

	public List<Schema> getSchemas() {
		return schemas;
	}

	public List<Classifier> getClassifiers() {
		return classifiers;
	}

	public List<Feature> getFeatures() {
		return features;
	}

	public List<KeyColumn> getCandidateKeyColumns() {
		return candidateKeyColumns;
	}

	public List<Association> getForeignKeyColumns() {
		return foreignKeyColumns;
	}

	public List<IndexMember> getIndexMembers() {
		return indexMembers;
	}

	public List<SqlText> getSqlTexts() {
		return sqlTexts;
	}
}
