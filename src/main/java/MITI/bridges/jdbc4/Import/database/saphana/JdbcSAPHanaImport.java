package MITI.bridges.jdbc4.Import.database.saphana;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import MITI.MIRException;
import MITI.bridges.datatypelib.ExportDataTypeInfo;
import MITI.bridges.datatypelib.MIRDataStoreVersion;
import MITI.bridges.datatypelib.MIRDataTypeConverter;
import MITI.bridges.datatypelib.MIRDataTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.DataSample;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.jdbc4.Import.database.DatabaseEnvironmentImporter;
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
import MITI.messages.MIRJdbcSAPHana.MBI_JDBC4HANA;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRArgument;
import MITI.sdk.MIRAssociation;
import MITI.sdk.MIRAssociationRole;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRSequence;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.MIRStoredProcedure;
import MITI.sdk.MIRSynonym;
import MITI.sdk.MIRTrigger;
import MITI.sdk.mix.checksum.DetailedChecksum;
import MITI.sdk.mix.checksum.MixChecksum;

/**
 * Imports the metadata of a SAP HANA database: connects through the JDBC driver found at the
 * Driver location, loads the objects with SAPHanaDatabaseImporter and builds the model from its
 * stores: a design package per schema (and, under _SYS_BIC, per repository package of calculation
 * views) holding the tables, views, procedures, synonyms, sequences and foreign key associations.
 * Browsing lists what the Schema and Package options can select; sampling reads the rows of a table.
 */
public class JdbcSAPHanaImport extends JavaBridge implements ModelImport, ModelTest, ModelChecksum, Browse, DataSample {
    private static final String SEPARATOR = "\u0001";
    private static final String COLUMN_NAMES_QUERY = "SELECT COLUMN_NAME, POSITION FROM SYS.TABLE_COLUMNS WHERE SCHEMA_NAME = ? AND TABLE_NAME = ?"
            + " UNION ALL SELECT COLUMN_NAME, POSITION FROM SYS.VIEW_COLUMNS WHERE SCHEMA_NAME = ? AND VIEW_NAME = ? ORDER BY 2";

    /**
     * The import options of the bridge options.
     */
    static SapHanaImportOptions readOptions(BridgeOptions bridgeOptions) throws MIRException {
        SapHanaImportOptions options = new SapHanaImportOptions();
        List<String> databases = ImportOptions.split(bridgeOptions.getValue(MBI_JDBC4HANA.BP_DATABASE_NAME));
        if (databases.size() > 1) {
            MBI_JDBC4HANA.WRN_SEVERAL_DB_SPECIFIED.log(String.join(", ", databases), databases.get(0));
        }
        options.setCatalog(databases.isEmpty() ? "" : databases.get(0));
        options.setSchemasText(bridgeOptions.getValue(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMA));
        options.setPackagesText(bridgeOptions.getValue(MBI_JDBC4HANA.BP_SAP_HANA_PACKAGE));
        List<String> switches = Arrays.asList(bridgeOptions.getValue(MBI_JDBC4HANA.BP_MISCELLANEOUS).trim().split("\\s+"));
        options.setImportSystemObjects(switches.contains("-system"));
        options.setImportPublicSynonyms(switches.contains("-public"));
        return options;
    }

    /**
     * Connects to the server of the Host and Port options through the JDBC driver found at the
     * Driver location: the driver a META-INF/services/java.sql.Driver file of the location (a
     * directory, the jars in it, or a jar) names that accepts the URL.
     */
    static Connection connect(BridgeOptions bridgeOptions, String database) throws MIRException {
        String location = bridgeOptions.getValue(MBI_JDBC4HANA.BP_DRIVER_LOCATION, true);
        String url = "jdbc:sap://" + bridgeOptions.getValue(MBI_JDBC4HANA.BP_HOST) + ":"
                + bridgeOptions.getValue(MBI_JDBC4HANA.BP_PORT) + (database.isEmpty() ? "" : "/?databaseName=" + database);
        Driver driver = findDriver(new File(location), url);
        if (driver == null) {
            throw new MIRException(BLIB.ERR_JDBC_DRIVER_NOT_FOUND.getMessage(url, location));
        }
        Properties properties = new Properties();
        properties.setProperty("user", bridgeOptions.getValue(MBI_JDBC4HANA.BP_USER));
        properties.setProperty("password", bridgeOptions.getValue(BLIB.BP_PASSWORD));
        try {
            return driver.connect(url, properties);
        } catch (SQLException e) {
            throw new MIRException(BLIB.ERR_DB_CONNECTION_FAILED.getMessage(url, e.getMessage()), e);
        }
    }

    private static Driver findDriver(File location, String url) throws MIRException {
        try {
            List<URL> urls = new ArrayList<URL>();
            urls.add(location.toURI().toURL());
            File[] jars = location.listFiles((dir, name) -> name.endsWith(".jar"));
            for (File jar : jars == null ? new File[0] : jars) {
                urls.add(jar.toURI().toURL());
            }
            URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), JdbcSAPHanaImport.class.getClassLoader());
            Enumeration<URL> services = loader.findResources("META-INF/services/java.sql.Driver");
            while (services.hasMoreElements()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(services.nextElement().openStream(), StandardCharsets.UTF_8))) {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        String name = line.replaceAll("#.*", "").trim();
                        if (!name.isEmpty()) {
                            Driver driver = (Driver) Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
                            if (driver.acceptsURL(url)) {
                                return driver;
                            }
                        }
                    }
                }
            }
            return null;
        } catch (IOException | SQLException | ReflectiveOperationException | LinkageError e) {
            throw new MIRException(BLIB.ERR_JDBC_DRIVER_NOT_FOUND.getMessage(url, location), e);
        }
    }

    /**
     * Warns of each schema of the Schema option the database does not hold; true when it holds all.
     */
    static boolean checkSchemas(SAPHanaDatabaseImporter importer) throws MIRException {
        Set<String> valid = importer.validateSchemaOption(importer, true);
        boolean found = true;
        for (String name : ImportOptions.split(importer.getOptions().getSchemasText())) {
            if (!valid.contains(name)) {
                MBI_JDBC4HANA.WRN_SCHEMA_NOT_FOUND.log(name);
                found = false;
            }
        }
        return found;
    }

    /**
     * Connects, checks that the user may read each catalogue table the importer reads and that the
     * schemas of the Schema option exist.
     */
    @Override
    public boolean test(BridgeOptions bridgeOptions) throws MIRException {
        SAPHanaDatabaseImporter importer = new SAPHanaDatabaseImporter(readOptions(bridgeOptions));
        try (Connection connection = connect(bridgeOptions, importer.getOptions().getCatalog())) {
            BLIB.DBG_DEBUG.log(importer.getJdbcDriverInfo() + ": " + connection.getMetaData().getDriverName());
            boolean readable = true;
            for (String table : importer.getMetadataTables()) {
                try (Statement statement = connection.createStatement()) {
                    statement.executeQuery("SELECT * FROM " + table + " WHERE 1=0").close();
                } catch (SQLException e) {
                    MBI_JDBC4HANA.WRN_NO_PRIVILEGES.log(table);
                    readable = false;
                }
            }
            importer.setDatabaseEnvironment(new DatabaseEnvironmentImporter(connection));
            return checkSchemas(importer) && readable;
        } catch (SQLException e) {
            throw new MIRException(e);
        }
    }

    /**
     * Lists the schemas (every one the system objects option lets through) and the repository
     * packages of calculation views, as a folder per option holding a folder per name; the filter
     * names the one option to list.
     */
    @Override
    public MIRDirectoryStructureModel browse(String filter, BridgeOptions bridgeOptions) throws MIRException {
        SapHanaImportOptions options = readOptions(bridgeOptions);
        options.setSchemasText("");
        SAPHanaDatabaseImporter importer = new SAPHanaDatabaseImporter(options);
        MIRDirectoryStructureModel model = new MIRDirectoryStructureModel();
        try (Connection connection = connect(bridgeOptions, options.getCatalog())) {
            importer.setDatabaseEnvironment(new DatabaseEnvironmentImporter(connection));
            if (filter == null || filter.equals(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMA.getParameterId())) {
                List<String> names = new ArrayList<String>();
                importer.loadSchemas(connection);
                for (Schema schema : importer.getSchemas()) {
                    names.add(schema.getName());
                }
                model.addFolderContent(folder(MBI_JDBC4HANA.BP_SAP_HANA_SCHEMA.getParameterId(), names));
            }
            if (filter == null || filter.equals(MBI_JDBC4HANA.BP_SAP_HANA_PACKAGE.getParameterId())) {
                model.addFolderContent(folder(MBI_JDBC4HANA.BP_SAP_HANA_PACKAGE.getParameterId(), importer.getAllPackageNames()));
            }
        } catch (SQLException e) {
            throw new MIRException(e);
        }
        return model;
    }

    private static MIRFolder folder(String name, Collection<String> names) {
        MIRFolder folder = new MIRFolder();
        folder.setName(name);
        for (String child : names) {
            MIRFolder childFolder = new MIRFolder();
            childFolder.setName(child);
            folder.addFolderContent(childFolder);
        }
        return folder;
    }

    @Override
    public MIRStoreModel run(BridgeOptions bridgeOptions) throws MIRException {
        SAPHanaDatabaseImporter importer = new SAPHanaDatabaseImporter(readOptions(bridgeOptions));
        try (Connection connection = connect(bridgeOptions, importer.getOptions().getCatalog())) {
            importer.setDatabaseEnvironment(new DatabaseEnvironmentImporter(connection));
            checkSchemas(importer);
            importer.load();
        } catch (SQLException e) {
            throw new MIRException(e);
        }
        return new ModelBuilder(importer).build();
    }

    /**
     * Samples the rows of a table or view (schema.table) with the importer's data query template,
     * over its columns in the catalogue's order.
     */
    @Override
    public List<List<String>> sample(BridgeOptions bridgeOptions, String tableName, long recordsLimit) throws MIRException {
        SAPHanaDatabaseImporter importer = new SAPHanaDatabaseImporter(readOptions(bridgeOptions));
        int dot = tableName.indexOf('.');
        String schemaName = tableName.substring(0, Math.max(dot, 0));
        String name = tableName.substring(dot + 1);
        List<List<String>> rows = new ArrayList<List<String>>();
        try (Connection connection = connect(bridgeOptions, importer.getOptions().getCatalog());
                PreparedStatement statement = connection.prepareStatement(COLUMN_NAMES_QUERY)) {
            statement.setString(1, schemaName);
            statement.setString(2, name);
            statement.setString(3, schemaName);
            statement.setString(4, name);
            List<String> columns = new ArrayList<String>();
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    columns.add(resultSet.getString(1));
                }
            }
            if (columns.isEmpty()) {
                throw new MIRException(BLIB.ERR_DB_OBJECT_NOT_FOUND.getMessage(tableName));
            }
            rows.add(columns);
            try (Statement query = connection.createStatement();
                    ResultSet resultSet = query.executeQuery(importer.buildDataQuery(schemaName, name, columns, recordsLimit))) {
                while (resultSet.next()) {
                    List<String> row = new ArrayList<String>();
                    for (int i = 1; i <= columns.size(); i++) {
                        row.add(resultSet.getString(i));
                    }
                    rows.add(row);
                }
            }
        } catch (SQLException e) {
            throw new MIRException(e);
        }
        return rows;
    }

    @Override
    public MixChecksum compute(MIRModel model) {
        MixChecksum checksum = new DetailedChecksum();
        checksum.compute(model);
        return checksum;
    }

    private static String key(String... names) {
        return String.join(SEPARATOR, names);
    }

    /**
     * Builds the model of what the importer loaded.
     */
    private class ModelBuilder {
        private final SAPHanaDatabaseImporter importer;
        private final MIRStoreModel model = new MIRStoreModel();
        private final MIRDataStoreVersion dataStore;
        private final MIRDataTypeConverter converter;
        private final Map<String, MIRDesignPackage> packages = new LinkedHashMap<String, MIRDesignPackage>();
        private final Map<String, MIRDerivedType> types = new LinkedHashMap<String, MIRDerivedType>();
        private final Map<String, MIRClassifier> classifiers = new LinkedHashMap<String, MIRClassifier>();
        private final Map<String, MIRAttribute> attributes = new LinkedHashMap<String, MIRAttribute>();
        private final Map<String, MIRCandidateKey> candidateKeys = new LinkedHashMap<String, MIRCandidateKey>();
        private final Map<String, MIRStoredProcedure> procedures = new LinkedHashMap<String, MIRStoredProcedure>();

        ModelBuilder(SAPHanaDatabaseImporter importer) throws MIRException {
            this.importer = importer;
            dataStore = new MIRDataStoreVersion(importer.getDatatypeMappingCode(), importer.getMajorVersion(), 0, 0);
            try {
                converter = new MIRDataTypeConverter(dataStore, importer.getDatatypeMappingCode());
            } catch (Exception e) {
                throw new MIRException(e);
            }
        }

        MIRStoreModel build() {
            model.setName(importer.getDbName().isEmpty() ? importer.getHostName() : importer.getDbName());
            model.setPhysicalName(importer.getDomainName());
            model.setCreationTime(importer.getMinDate());
            model.setLastModificationTime(importer.getMaxDate());
            model.addMetadataOrigin(generateMetadataOrigin());
            MIRDataTypeLib.setDataStore(model, dataStore);
            for (Schema schema : importer.getSchemas()) {
                MIRDesignPackage pkg = new MIRDesignPackage();
                pkg.setName(schema.getName());
                model.addDesignPackage(pkg);
                packages.put(schema.getName(), pkg);
            }
            buildClassifiers();
            buildFeatures();
            buildSqlTexts();
            buildCandidateKeys();
            buildForeignKeys();
            buildIndexes();
            buildProcedures();
            buildSynonyms();
            buildTriggers();
            buildSequences();
            return model;
        }

        private void buildClassifiers() {
            for (Classifier classifier : importer.getClassifiers()) {
                String schemaName = classifier.getSchemaName();
                String name = classifier.getName();
                MIRClassifier mirClassifier;
                if (classifier.getMIRType() == Classifier.ClassifierType.VIRTUAL_TABLE) {
                    VirtualTable table = importer.getVirtualTable(classifier);
                    RemoteSource source = importer.getRemoteSources().get(table.getRemoteSourceName());
                    if (source == null) {
                        MBI_JDBC4HANA.WRN_REMOTE_SOURCE_NOT_FOUND.log(table.getRemoteSourceName(), table.getTableName());
                    }
                    schemaName = table.getSchemaName();
                    name = table.getTableName();
                    mirClassifier = new MIRClass();
                    mirClassifier.setNativeType("VIRTUAL TABLE");
                    mirClassifier.setNativeId(String.join(".", table.getRemoteSourceName(), table.getRemoteDatabaseName(),
                            table.getRemoteOwnerName(), table.getRemoteObjectName()) + (source == null ? "" : " (" + source.getAdapterName() + ")"));
                } else if (classifier.getMIRType() == Classifier.ClassifierType.TABLE) {
                    mirClassifier = new MIRClass();
                } else {
                    mirClassifier = new MIRSQLViewEntity();
                    mirClassifier.setNativeType(classifier.getMIRType() == Classifier.ClassifierType.CALCULATION_VIEW
                            ? "CALCULATION VIEW" : importer.getCdsViews().containsKey(name) ? "CDS VIEW" : "VIEW");
                }
                MIRDesignPackage pkg = packages.get(schemaName);
                if (pkg == null && importer.getPackages().contains(new Package(null, schemaName))) {
                    // a repository package of calculation views, kept under _SYS_BIC
                    pkg = new MIRDesignPackage();
                    pkg.setName(schemaName);
                    packages.get(SAPHanaDatabaseImporter.SYS_BIC).addNamespaceElement(pkg);
                    packages.put(schemaName, pkg);
                }
                if (pkg == null) {
                    MBI_JDBC4HANA.WRN_SCHEMA_NOT_FOUND.log(schemaName);
                    continue;
                }
                mirClassifier.setName(name);
                mirClassifier.setComment(classifier.getComment());
                mirClassifier.setPhysicalName(classifier.getPhysicalName());
                pkg.addNamespaceElement(mirClassifier);
                classifiers.put(key(schemaName, name), mirClassifier);
            }
        }

        private MIRDerivedType type(String typeName, int size, int scale) {
            MIRDerivedType type = new MIRDerivedType();
            type.setNativeDataType(typeName);
            String dataType = converter.getImportTypeName(typeName);
            type.setDataType(dataType == null ? MIRDataTypeConverter.UNDEFINED : dataType);
            ExportDataTypeInfo info = converter.getExportType(type);
            String name = typeName;
            if (dataType != null && info.getHasLength() && size > 0) {
                type.setLength(size);
                name += "(" + size;
                if (info.getHasScale()) {
                    type.setScale(scale);
                    name += "," + scale;
                }
                name += ")";
            }
            MIRDerivedType known = types.get(name);
            if (known != null) {
                return known;
            }
            type.setName(name);
            model.addType(type);
            types.put(name, type);
            return type;
        }

        private void addAttribute(MIRClassifier owner, String schemaName, String tableName, Feature feature) {
            MIRAttribute attribute = new MIRAttribute();
            attribute.setName(feature.getName());
            attribute.setComment(feature.getComment());
            attribute.setPosition((short) feature.getPosition());
            attribute.setOptional(feature.isNullable());
            attribute.setInitialValue(feature.getDefaultValue());
            attribute.addType(type(feature.getTypeName(), feature.getSize(), feature.getScale()));
            owner.addFeature(attribute);
            attributes.put(key(schemaName, tableName, feature.getName()), attribute);
        }

        private void buildFeatures() {
            List<Feature> features = new ArrayList<Feature>(importer.getFeatures());
            for (VirtualColumn column : importer.getVirtualColumns()) {
                Feature feature = new Feature(null, column.getSchemaName(), column.getTableName(), column.getColumnName(), null);
                feature.setTypeName(column.getTypeName());
                feature.setSize(column.getLength());
                feature.setScale(column.getScale());
                features.add(feature);
            }
            features.sort(Comparator.comparingInt(Feature::getPosition));
            for (Feature feature : features) {
                MIRClassifier owner = classifiers.get(key(feature.getSchemaName(), feature.getTableName()));
                if (owner == null) {
                    MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(feature.getSchemaName() + "." + feature.getTableName(), feature.getName());
                } else {
                    addAttribute(owner, feature.getSchemaName(), feature.getTableName(), feature);
                }
            }
        }

        private void buildSqlTexts() {
            for (SqlText text : importer.getSqlTexts()) {
                if (text.getObjectType() == SqlText.ObjectType.VIEW) {
                    MIRClassifier view = classifiers.get(key(text.getSchemaName(), text.getName()));
                    if (view instanceof MIRSQLViewEntity) {
                        ((MIRSQLViewEntity) view).setViewStatement(text.getSqlText());
                    }
                }
            }
        }

        private MIRAttribute attribute(String schemaName, String tableName, String columnName, String owner) {
            MIRAttribute attribute = attributes.get(key(schemaName, tableName, columnName));
            if (attribute == null) {
                MBI_JDBC4HANA.WRN_FEATURE_NOT_FOUND.log(columnName, owner);
            }
            return attribute;
        }

        private MIRClass table(String schemaName, String tableName, String owner) {
            MIRClassifier classifier = classifiers.get(key(schemaName, tableName));
            if (!(classifier instanceof MIRClass)) {
                MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(schemaName + "." + tableName, owner);
                return null;
            }
            return (MIRClass) classifier;
        }

        private void buildCandidateKeys() {
            List<KeyColumn> columns = new ArrayList<KeyColumn>(importer.getCandidateKeyColumns());
            columns.sort(Comparator.comparingInt(KeyColumn::getPosition));
            for (KeyColumn column : columns) {
                String id = key(column.getSchemaName(), column.getTableName(), column.getConstraintName());
                MIRCandidateKey key = candidateKeys.get(id);
                if (key == null) {
                    MIRClass table = table(column.getSchemaName(), column.getTableName(), column.getConstraintName());
                    if (table == null) {
                        continue;
                    }
                    key = new MIRCandidateKey();
                    key.setName(column.getConstraintName());
                    key.setUniqueKey(column.isUnique());
                    table.addKey(key);
                    if (column.isPrimary()) {
                        table.addPrimaryCandidateKey(key);
                    }
                    candidateKeys.put(id, key);
                }
                key.addAttribute(attribute(column.getSchemaName(), column.getTableName(), column.getColumnName(), column.getConstraintName()));
            }
        }

        /**
         * The referential action code of a rule: 0 unspecified, 2 cascade, 3 restrict, 4 set null,
         * 5 set default.
         */
        private byte action(Association.RuleType rule) {
            switch (rule) {
            case CASCADE:
                return 2;
            case RESTRICT:
                return 3;
            case SET_NULL:
                return 4;
            case SET_DEFAULT:
                return 5;
            default:
                return 0;
            }
        }

        private void buildForeignKeys() {
            List<Association> columns = new ArrayList<Association>(importer.getForeignKeyColumns());
            columns.sort(Comparator.comparingInt(a -> a.getForeignKey().getPosition()));
            Map<String, MIRForeignKey> foreignKeys = new LinkedHashMap<String, MIRForeignKey>();
            for (Association column : columns) {
                KeyColumn fk = column.getForeignKey();
                KeyColumn pk = column.getPrimaryKey();
                String id = key(fk.getSchemaName(), fk.getTableName(), fk.getConstraintName());
                MIRForeignKey key = foreignKeys.get(id);
                if (key == null) {
                    MIRClass child = table(fk.getSchemaName(), fk.getTableName(), fk.getConstraintName());
                    MIRClass parent = table(pk.getSchemaName(), pk.getTableName(), fk.getConstraintName());
                    MIRCandidateKey candidateKey = candidateKeys.get(key(pk.getSchemaName(), pk.getTableName(), pk.getConstraintName()));
                    if (child == null || parent == null || candidateKey == null) {
                        if (candidateKey == null) {
                            MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(pk.getConstraintName(), fk.getConstraintName());
                        }
                        continue;
                    }
                    key = new MIRForeignKey();
                    key.setName(fk.getConstraintName());
                    child.addKey(key);
                    key.addCandidateKey(candidateKey);
                    MIRAssociation association = new MIRAssociation();
                    association.setName(fk.getConstraintName());
                    ((MIRDesignPackage) child.getNamespace()).addNamespaceElement(association);
                    MIRAssociationRole parentRole = new MIRAssociationRole();
                    parentRole.setName(parent.getName());
                    parentRole.setSource(true);
                    parentRole.setMultiplicity("1");
                    parentRole.setOnDelete(action(column.getDeleteRule()));
                    parentRole.setOnUpdate(action(column.getUpdateRule()));
                    parentRole.addAssociatedClass(parent);
                    parentRole.addAssociation(association);
                    MIRAssociationRole childRole = new MIRAssociationRole();
                    childRole.setName(child.getName());
                    childRole.setMultiplicity("*");
                    childRole.addAssociatedClass(child);
                    childRole.addAssociation(association);
                    key.addAssociationRole(childRole);
                    foreignKeys.put(id, key);
                }
                key.addAttribute(attribute(fk.getSchemaName(), fk.getTableName(), fk.getColumnName(), fk.getConstraintName()));
            }
        }

        private void buildIndexes() {
            List<IndexMember> members = new ArrayList<IndexMember>(importer.getIndexMembers());
            members.sort(Comparator.comparingInt(IndexMember::getPosition));
            Map<String, MIRIndex> indexes = new LinkedHashMap<String, MIRIndex>();
            for (IndexMember member : members) {
                String id = key(member.getSchemaName(), member.getTableName(), member.getIndexName());
                MIRIndex index = indexes.get(id);
                if (index == null) {
                    MIRClass table = table(member.getSchemaName(), member.getTableName(), member.getIndexName());
                    if (table == null) {
                        continue;
                    }
                    index = new MIRIndex();
                    index.setName(member.getIndexName());
                    index.setUnique(member.isUnique());
                    table.addIndex(index);
                    indexes.put(id, index);
                }
                MIRIndexMember mirMember = new MIRIndexMember();
                mirMember.setName(member.getColumnName());
                mirMember.setPosition(member.getPosition());
                mirMember.addAttribute(attribute(member.getSchemaName(), member.getTableName(), member.getColumnName(), member.getIndexName()));
                index.addIndexMember(mirMember);
            }
        }

        private void buildProcedures() {
            for (Procedure procedure : importer.getProcedures()) {
                MIRDesignPackage pkg = packages.get(procedure.getSchemaName());
                MIRStoredProcedure mirProcedure = new MIRStoredProcedure();
                mirProcedure.setName(procedure.getName());
                mirProcedure.setNativeType(procedure.getRoutineType());
                pkg.addNamespaceElement(mirProcedure);
                procedures.put(key(procedure.getSchemaName(), procedure.getName()), mirProcedure);
            }
            for (SqlText text : importer.getSqlTexts()) {
                MIRStoredProcedure procedure = procedures.get(key(text.getSchemaName(), text.getName()));
                if (text.getObjectType() == SqlText.ObjectType.PROCEDURE && procedure != null) {
                    procedure.setStatement(text.getSqlText());
                }
            }
            List<Argument> arguments = new ArrayList<Argument>(importer.getArguments());
            arguments.sort(Comparator.comparingInt(Argument::getPosition));
            for (Argument argument : arguments) {
                MIRStoredProcedure procedure = procedures.get(key(argument.getSchemaName(), argument.getRoutineName()));
                if (procedure == null) {
                    MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(argument.getSchemaName() + "." + argument.getRoutineName(), argument.getName());
                    continue;
                }
                MIRArgument mirArgument = new MIRArgument();
                mirArgument.setName(argument.getName());
                mirArgument.setPosition((short) argument.getPosition());
                mirArgument.setKind((byte) (argument.getKind() == null ? 0 : argument.getKind().ordinal()));
                mirArgument.addType(type(argument.getTypeName(), argument.getSize(), argument.getScale()));
                procedure.addFeature(mirArgument);
            }
            for (Set<TableFunctionColumn> columns : importer.getTableFunctionFeatures().values()) {
                for (TableFunctionColumn column : columns) {
                    MIRStoredProcedure function = procedures.get(key(column.getSchemaName(), column.getFunctionName()));
                    if (function != null) {
                        addAttribute(function, column.getSchemaName(), column.getFunctionName(), column);
                    }
                }
            }
        }

        private void buildSynonyms() {
            for (Synonym synonym : importer.getSynonyms()) {
                MIRDesignPackage pkg = packages.get(synonym.getSchemaName());
                if (pkg == null) {
                    continue;
                }
                MIRSynonym mirSynonym = new MIRSynonym();
                mirSynonym.setName(synonym.getName());
                mirSynonym.setNativeType(synonym.getSynonymType().name());
                pkg.addNamespaceElement(mirSynonym);
                MIRClassifier target = classifiers.get(key(synonym.getObjectSchemaName(), synonym.getObjectName()));
                if (target == null) {
                    MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(synonym.getObjectSchemaName() + "." + synonym.getObjectName(), synonym.getName());
                } else {
                    mirSynonym.addClassifier(target);
                }
            }
        }

        private void buildTriggers() {
            for (Trigger trigger : importer.getTriggers()) {
                MIRClassifier table = classifiers.get(key(trigger.getTableSchemaName(), trigger.getTableName()));
                if (table == null) {
                    MBI_JDBC4HANA.WRN_NAMESPACE_ELEMENT_NOT_FOUND.log(trigger.getTableSchemaName() + "." + trigger.getTableName(), trigger.getName());
                    continue;
                }
                MIRTrigger mirTrigger = new MIRTrigger();
                mirTrigger.setName(trigger.getName());
                mirTrigger.setTiming(trigger.getTiming());
                mirTrigger.setInsertEvent(trigger.getEvents().contains(Trigger.TriggerEventType.INSERT));
                mirTrigger.setUpdateEvent(trigger.getEvents().contains(Trigger.TriggerEventType.UPDATE));
                mirTrigger.setDeleteEvent(trigger.getEvents().contains(Trigger.TriggerEventType.DELETE));
                mirTrigger.setStatement(trigger.getDefinition());
                table.addTrigger(mirTrigger);
            }
        }

        private void buildSequences() {
            for (Sequence sequence : importer.getSequences()) {
                MIRSequence mirSequence = new MIRSequence();
                mirSequence.setName(sequence.getName());
                mirSequence.setStartValue(sequence.getStartValue());
                mirSequence.setIncrement(sequence.getIncrement());
                mirSequence.setMinValue(sequence.getMinValue());
                mirSequence.setMaxValue(sequence.getMaxValue());
                mirSequence.setCycle(sequence.isCycleOption());
                mirSequence.setCache(sequence.getCacheOption());
                packages.get(sequence.getSchemaName()).addNamespaceElement(mirSequence);
            }
        }
    }
}
