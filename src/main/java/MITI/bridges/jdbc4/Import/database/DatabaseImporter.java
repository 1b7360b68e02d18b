package MITI.bridges.jdbc4.Import.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import MITI.MIRException;
import MITI.bridges.jdbc4.Import.database.objects.Argument;
import MITI.bridges.jdbc4.Import.database.objects.Association;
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
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

/**
 * Loads the metadata of a database through JDBC into the object stores: load() runs the load*
 * hooks of the database's importer in order over one connection; the stores are then read to
 * build the model. It also gives the importers the SQL conditions of the import options.
 */
public abstract class DatabaseImporter {
    /**
     * The JDBC driver a database's importer is written for: its name and version and the JDBC
     * version it implements.
     */
    public static class JdbcDriverInfo {
        /**
         * Held so toString can show the importer's database type.
         */
        private final DatabaseImporter importer;
        private final String driverName;
        private final int majorVersion;
        private final int minorVersion;
        private final int jdbcMajorVersion;
        private final int jdbcMinorVersion;

        public JdbcDriverInfo(DatabaseImporter importer, String driverName, int majorVersion, int minorVersion,
                int jdbcMajorVersion, int jdbcMinorVersion) {
            this.importer = importer;
            this.driverName = driverName;
            this.majorVersion = majorVersion;
            this.minorVersion = minorVersion;
            this.jdbcMajorVersion = jdbcMajorVersion;
            this.jdbcMinorVersion = jdbcMinorVersion;
        }

        @Override
        public String toString() {
            // The type is read when printed, so a setDbType made after construction still shows.
            return importer.getDbType() + " JDBC driver " + driverName + " " + majorVersion + "." + minorVersion
                    + " (JDBC " + jdbcMajorVersion + "." + jdbcMinorVersion + ")";
        }
    }

    protected ImportOptions options;
    protected DatabaseEnvironmentImporter dbEnv;
    /**
     * "" rather than null, so the getters never hand out null before a load sets them.
     */
    protected String dbName = "";
    protected String domainName = "";
    protected String hostName = "";
    protected String dbDescription = "";
    protected JdbcDriverInfo driverInfo;

    private String dbType = "";
    private String[] metadataTables = {};
    private boolean caseSensitive;
    /**
     * Both dates start at the default, and metadataStoresClear resets them to it.
     */
    private MIRDate minDate = getDefaultDate();
    private MIRDate maxDate = getDefaultDate();

    private final List<Schema> schemas = new ArrayList<Schema>();
    private final List<Classifier> classifiers = new ArrayList<Classifier>();
    private final List<Feature> features = new ArrayList<Feature>();
    private final List<SqlText> sqlTexts = new ArrayList<SqlText>();
    private final List<KeyColumn> candidateKeyColumns = new ArrayList<KeyColumn>();
    private final List<Association> foreignKeyColumns = new ArrayList<Association>();
    private final List<IndexMember> indexMembers = new ArrayList<IndexMember>();
    private final List<Procedure> procedures = new ArrayList<Procedure>();
    private final List<Argument> arguments = new ArrayList<Argument>();
    private final List<Synonym> synonyms = new ArrayList<Synonym>();
    private final List<Sequence> sequences = new ArrayList<Sequence>();
    /**
     * Keyed by schema.name; insertion order keeps triggers in the order first registered, and a
     * replace keeps that place.
     */
    private final Map<String, Trigger> triggers = new LinkedHashMap<String, Trigger>();

    public DatabaseImporter(ImportOptions options) throws MIRException {
        this.options = options;
        // This abstract call runs before the subclass's field initializers, so an override must
        // not rely on the subclass's own fields.
        setMetadataTables();
    }

    /**
     * Sets the database the importer reads: its connection and server version.
     */
    public void setDatabaseEnvironment(DatabaseEnvironmentImporter dbEnv) {
        this.dbEnv = dbEnv;
    }

    public ImportOptions getOptions() {
        return options;
    }

    /**
     * Loads the metadata of the database into the stores, emptied first.
     */
    public void load() throws MIRException {
        // Cleared first, so a second load does not add its objects on top of the first's.
        metadataStoresClear();
        // setDatabaseEnvironment must come before load, or this throws a NullPointerException.
        Connection connection = dbEnv.getDbConnection();
        loadProperties(connection);
        loadCatalogs(connection);
        // Schemas load before every hook that takes the schema list.
        loadSchemas(connection);
        // The store itself, not a copy: a hook that adds or clears schemas changes what later
        // hooks see.
        List<Schema> schemaSet = getSchemas();
        loadClassifiers(connection, schemaSet);
        loadFeatures(connection, schemaSet);
        loadCandidateKeyColumns(connection, schemaSet);
        loadForeignKeyColumns(connection, schemaSet);
        loadIndexMembers(connection, schemaSet);
        loadProcedures(connection, schemaSet);
        loadArguments(connection, schemaSet);
        loadSynonyms(connection, schemaSet);
        loadSqlTexts(connection, schemaSet);
        loadTimeProperties(connection, schemaSet);
        loadTriggers(connection, schemaSet);
        loadSequences(connection, schemaSet);
    }

    /********************************** HOOKS *****************************************/

    protected abstract void loadProperties(Connection connection) throws MIRException;

    protected abstract void loadCatalogs(Connection connection) throws MIRException;

    protected abstract void loadSchemas(Connection connection) throws MIRException;

    protected abstract void loadClassifiers(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadFeatures(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadCandidateKeyColumns(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadForeignKeyColumns(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadIndexMembers(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadProcedures(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadArguments(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadSynonyms(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadSqlTexts(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadTimeProperties(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadTriggers(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void loadSequences(Connection connection, Collection<Schema> schemaSet) throws MIRException;

    protected abstract void setMetadataTables();

    /**
     * The names of the schemas of the option that the database holds.
     */
    public abstract Set<String> validateSchemaOption(DatabaseImporter importer, boolean isSourceDatabase) throws MIRException;

    /**
     * The data store whose data type map the model's types are read with.
     */
    protected abstract String getDatatypeMappingCode();

    protected abstract JdbcDriverInfo getJdbcDriverInfo();

    /**
     * Not 0 when names are case sensitive; 0 when they are kept in upper case.
     */
    protected abstract int getCaseSensitive();

    public abstract boolean isParseSqlViews();

    public abstract String buildQueryTableName(String schemaName, String tableName);

    public abstract String buildQueryColumnName(String schemaName, String tableName, String columnName);

    public abstract String getDataQueryTemplate();

    public abstract List<String> buildQueryRandom(Connection connection, String schemaName, String genericTableName,
            String columnName, long recordsLimit) throws MIRException;

    public abstract boolean isCatalogSupported();

    /**
     * The data query of the template: up to recordsLimit rows of the columns of the table.
     */
    public String buildDataQuery(String schemaName, String tableName, List<String> columnNames, long recordsLimit) {
        List<String> columns = new ArrayList<String>();
        for (String columnName : columnNames) {
            columns.add(buildQueryColumnName(schemaName, tableName, columnName));
        }
        // Each placeholder is replaced literally wherever it occurs. With template "SELECT
        // @columns FROM @from" and columns a, b the result is "SELECT a, b FROM" plus the table
        // name, as the build* methods quote them. An empty list leaves @columns as "".
        return getDataQueryTemplate().replace("@columns", String.join(", ", columns))
                .replace("@from", buildQueryTableName(schemaName, tableName)).replace("@recordsLimit", String.valueOf(recordsLimit));
    }

    /**
     * Selects the catalog to import.
     */
    public void setCatalog(String catalog, String name) throws MIRException {
        options.setCatalog(catalog);
    }

    /********************************** SQL CONDITIONS *****************************************/

    /**
     * The names as SQL string literals: 'A', 'B'.
     */
    protected String getCommaSeparatedList(Collection<?> collection) {
        return ImportOptions.quote(collection);
    }

    /**
     * The condition of the schema option over the column: "" or " AND column IN (...)".
     */
    protected String buildSchemaCondition(String columnName) {
        return options.getSchemasFilter(columnName);
    }

    /**
     * The condition of a table option over the column; the options hold none, so it is "".
     */
    protected String buildTableCondition(String columnName) {
        return "";
    }

    /**
     * The condition leaving out system objects: " AND column operator list", or "" when system
     * objects are imported.
     */
    protected String buildSystemObjectsCondition(String columnName, String operator, String list) {
        // Operator and list are joined with no space between them: "OWNER", "NOT IN " and "('X')"
        // give " AND OWNER NOT IN ('X')".
        return options.isImportSystemObjects() ? "" : " AND " + columnName + " " + operator + list;
    }

    /********************************** ERRORS *****************************************/

    /**
     * The exception of a failed statement: the statement and what the database said.
     */
    protected MIRException prepareLoadDbObjectsException(String sql, SQLException e) {
        // The SQLException stays as the cause, so its stack and SQL state are kept.
        return new MIRException(BLIB.ERR_LOADING_DB_OBJECTS.getMessage(sql, e.getMessage()), e);
    }

    /**
     * Logs a load that failed; the import goes on with what was loaded.
     */
    protected void handleLoadingDbObjectException(MIRException e, String message) {
        BLIB.ERR_DB_OBJECTS_NOT_LOADED.log(e, message);
    }

    /**
     * Closes a result set or statement, if any.
     */
    protected void close(AutoCloseable resource) {
        // A failed close is logged at debug level only and never thrown, so a close in a finally
        // block cannot hide the load's own exception.
        try {
            if (resource != null) {
                resource.close();
            }
        } catch (Exception e) {
            BLIB.DBG_DEBUG.log(e, e.getMessage());
        }
    }

    /********************************** SETTINGS *****************************************/

    protected void setCaseSensitive() {
        // Until this is called caseSensitive stays false, so getNameCanonicalForm upper-cases
        // every name.
        caseSensitive = getCaseSensitive() != 0;
    }

    /**
     * The form names are matched by: the name itself when names are case sensitive, else in upper
     * case.
     */
    protected String getNameCanonicalForm(String name) {
        // Null stays null; with insensitive names "Orders" becomes "ORDERS".
        return name == null || caseSensitive ? name : name.toUpperCase();
    }

    public String getDbType() {
        return dbType;
    }

    protected void setDbType(String dbType) {
        this.dbType = dbType;
    }

    public String[] getMetadataTables() {
        return metadataTables;
    }

    protected void setMetadataTables(String[] metadataTables) {
        this.metadataTables = metadataTables;
    }

    public int getMajorVersion() {
        // Needs the database environment set, or this throws a NullPointerException.
        return dbEnv.getDatabaseMajorVersion();
    }

    public String getDbName() {
        return dbName;
    }

    public String getDomainName() {
        return domainName;
    }

    public String getHostName() {
        return hostName;
    }

    /**
     * The date of what was not dated: the epoch.
     */
    protected MIRDate getDefaultDate() {
        return new MIRDate(0);
    }

    /**
     * Sets the dates of the oldest and newest object created.
     */
    protected void setDate(MIRDate min, MIRDate max) {
        minDate = min;
        maxDate = max;
    }

    public MIRDate getMinDate() {
        return minDate;
    }

    public MIRDate getMaxDate() {
        return maxDate;
    }

    /********************************** STORES *****************************************/

    /**
     * Empties every store.
     */
    public void metadataStoresClear() {
        schemas.clear();
        classifiers.clear();
        features.clear();
        sqlTexts.clear();
        candidateKeyColumns.clear();
        foreignKeyColumns.clear();
        indexMembers.clear();
        procedures.clear();
        arguments.clear();
        synonyms.clear();
        sequences.clear();
        triggers.clear();
        // The dates reset with the stores, so a reload does not keep the dates of the load before.
        minDate = getDefaultDate();
        maxDate = getDefaultDate();
    }

    /**
     * The getters hand out the live stores, which see later adds and clears.
     */
    public List<Schema> getSchemas() {
        return schemas;
    }

    /**
     * The add methods are final, so every subclass fills the same stores the getters read.
     */
    protected final void addSchema(Schema schema) {
        schemas.add(schema);
    }

    public List<Classifier> getClassifiers() {
        return classifiers;
    }

    protected final void addClassifier(Classifier classifier) {
        classifiers.add(classifier);
    }

    public List<Feature> getFeatures() {
        return features;
    }

    protected final void addFeature(Feature feature) {
        features.add(feature);
    }

    public List<SqlText> getSqlTexts() {
        return sqlTexts;
    }

    protected final void addSqlText(SqlText sqlText) {
        sqlTexts.add(sqlText);
    }

    public List<KeyColumn> getCandidateKeyColumns() {
        return candidateKeyColumns;
    }

    protected final void addCandidateKeyColumn(KeyColumn keyColumn) {
        candidateKeyColumns.add(keyColumn);
    }

    public List<Association> getForeignKeyColumns() {
        return foreignKeyColumns;
    }

    protected final void addForeignKeyColumn(Association association) {
        foreignKeyColumns.add(association);
    }

    public List<IndexMember> getIndexMembers() {
        return indexMembers;
    }

    protected final void addIndexMember(IndexMember indexMember) {
        indexMembers.add(indexMember);
    }

    public List<Procedure> getProcedures() {
        return procedures;
    }

    protected final void addProcedure(Procedure procedure) {
        procedures.add(procedure);
    }

    public List<Argument> getArguments() {
        return arguments;
    }

    protected final void addArgument(Argument argument) {
        arguments.add(argument);
    }

    public List<Synonym> getSynonyms() {
        return synonyms;
    }

    protected final void addSynonym(Synonym synonym) {
        synonyms.add(synonym);
    }

    public List<Sequence> getSequences() {
        return sequences;
    }

    protected final void addSequence(Sequence sequence) {
        sequences.add(sequence);
    }

    public Collection<Trigger> getTriggers() {
        // A live view of the map, in registration order.
        return triggers.values();
    }

    /**
     * Registers a trigger for one more event it fires on; a trigger is kept once per schema and
     * name (replace drops what was registered before). False when it had that event already.
     */
    protected boolean registerTrigger(Trigger.TriggerOwnerType ownerType, String schemaName, String name, String group,
            String tableSchemaName, String tableName, byte timing, Trigger.TriggerEventType eventType, String definition,
            boolean replace) {
        // Names are joined as given, not in canonical form, so "hr.T1" and "HR.T1" are separate
        // triggers.
        String key = schemaName + "." + name;
        Trigger trigger = triggers.get(key);
        // Replace builds a new Trigger under the key, so the events it held before are no longer
        // kept.
        if (trigger == null || replace) {
            trigger = new Trigger(ownerType, schemaName, name, group, tableSchemaName, tableName, timing, definition);
            triggers.put(key, trigger);
        }
        // The event is added to the trigger kept under the key, whether new or old.
        return trigger.getEvents().add(eventType);
    }
}
