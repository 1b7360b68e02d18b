/*
 * test, run and loadMetadata pick an importer: from the metastore backup when one is given, else
 * for Databricks when the URL says so, else for a HiveServer2. test and run first rebuild the
 * options field from the bridge options, and loadMetadata uses whatever options the last of those
 * calls set. run either restores each database model file of the backup or imports each selected
 * database in turn, narrowing the shared schema filter to that one database while its content is
 * built and putting the user's filter back afterwards. updateMultiModel turns the importer's lists
 * into model objects in order: packages, tables, view SQL, columns, then keys and indexes, since
 * each step looks up what an earlier one added.
 */
package MITI.bridges.hive.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRUdpLib;
import MITI.bridges.hive.Import.metastore.backup.BackupHiveMetastoreDatabaseImporter;
import MITI.bridges.hive.Import.metastore.backup.BackupHiveMetastoreOptions;
import MITI.bridges.hive.Import.objects.Association;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Feature;
import MITI.bridges.hive.Import.objects.IndexMember;
import MITI.bridges.hive.Import.objects.KeyColumn;
import MITI.bridges.hive.Import.objects.Schema;
import MITI.bridges.hive.Import.objects.SqlText;
import MITI.bridges.hive.Import.service.HiveDatabaseImporter;
import MITI.bridges.hive.Import.service.HiveDatabricksDatabaseImporter;
import MITI.bridges.hive.Import.service.HiveModelItemImporter;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.jdbc4.Import.database.IMultiModelDatabaseBridge;
import MITI.bridges.jdbc4.Import.database.IMultiModelDatabaseImporter;
import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.bridges.sqlfilter.SqlFilterPrinter;
import MITI.messages.MIRApacheHive.MBI_APCHHIVE;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRCandidateKey;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRForeignKey;
import MITI.sdk.MIRIndex;
import MITI.sdk.MIRIndexMember;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.mix.checksum.DirectoryChecksum;
import MITI.sdk.mix.checksum.MixChecksum;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The Apache Hive and Databricks import bridge: imports the databases of a HiveServer2 or a
 * Databricks server (by its JDBC URL) into a multi-model, one content per database, cached between
 * runs so that a later run re-imports only the tables added since; or restores the models of a
 * metastore backup, without a connection.
 */
public class ImportBridge extends JavaBridge implements MultiModelImport, ModelTest, ModelChecksum, IMultiModelDatabaseBridge {

	/**
	 * Usage given to every table property type that setUdp fetches.
	 */
	private static final String UDP_USAGE = "USER";

	/**
	 * The same object the importer receives, so narrowing its filters in importSchemas also
	 * changes what the importer queries.
	 */
	private HiveImportOptions options;

	public HiveImportOptions getOptions() {
		return options;
	}

	@Override
	public boolean test(BridgeOptions bridgeOptions) throws MIRException {
		options = new HiveImportOptions(bridgeOptions);
		DatabaseImporter importer = createImporter();
		try {
			importer.loadChecksumData();
			// A successful checksum query with no environment in the importer still yields false.
			return importer.getDbEnv() != null;
		} finally {
			importer.close();
		}
	}

	@Override
	public MIRDirectoryStructureModel run(BridgeOptions bridgeOptions, MIRMixManager mixManager) throws MIRException {
		options = new HiveImportOptions(bridgeOptions);
		MIRDirectoryStructureModel directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.addMetadataOrigin(generateMetadataOrigin());
		DatabaseImporter importer = createImporter();
		try {
			DatabaseEnvironmentImporter env = importer.getDbEnv();
			directoryStructure.setNativeType(env.getProductName() + " " + env.getStrVersion());
			// A backup given in the options takes the restore path, whatever URL is also set.
			if (options.getMetastoreBackup() != null) {
				directoryStructure.setName(options.getMetastoreBackup().getName());
				restore(importer, directoryStructure, mixManager);
			} else {
				directoryStructure.setName(options.getUrl());
				importSchemas(importer, directoryStructure, mixManager);
			}
		} finally {
			importer.close();
		}
		return directoryStructure;
	}

	@Override
	public MixChecksum compute(MIRModel model) throws MIRException {
		return DirectoryChecksum.compute((MIRDirectoryStructureModel) model);
	}

	/** Imports each database the options select as one content, through the cache */
	private void importSchemas(DatabaseImporter importer, MIRDirectoryStructureModel directoryStructure, MIRMixManager mixManager) throws MIRException {
		File cacheDir = options.getCacheDirectory();
		// Created before the environment file is written into it; an existing directory is fine,
		// since the result of mkdirs is not checked.
		cacheDir.mkdirs();
		String cacheId = options.getUrl().replaceAll("^jdbc:([A-Za-z0-9]+)://([^/;?]*).*$", "$1_$2").replaceAll("[^A-Za-z0-9.]", "_");
		// Written on every run, so the cache directory can later be restored as a backup with the
		// current server's product and version.
		saveEnvironment(cacheDir, cacheId, importer.getDbEnv());
		HiveModelItemImporter itemImporter = new HiveModelItemImporter(this, true);
		// Kept so the finally block can put back the user's schema filter.
		SqlFilterPrinter schemaPrinter = options.getSchemaPrinter();
		try {
			// The schema list is read once, before the loop narrows the filter, so it covers every
			// database the user selected.
			for (Schema schema : importer.loadSchemaList()) {
				MBI_APCHHIVE.STS_IMPORTING_SCHEMA.log(schema.getName());
				// A one-item filter of this database's name, so the checksum data and the load
				// made for this content cover only this database.
				options.setSchemaPrinter(new HiveSqlFilterPrinter(new SqlFilterParser(schema.getName()), SqlFilterPrinter.TargetType.Schema));
				// The table filter is rebuilt from the user's option for each database.
				options.resetTablePrinter();
				// The checksum data is computed before importModelItem starts, with the narrowed
				// filter already in place.
				directoryStructure.addFolderContent(itemImporter.importModelItem(mixManager, null, cacheDir, cacheId, schema.getName(), importer.loadChecksumData()));
			}
		} finally {
			// Runs even when an import fails, so the options never stay narrowed to one database.
			options.setSchemaPrinter(schemaPrinter);
			options.resetTablePrinter();
		}
	}

	/** Takes the model of each database of the backup (its model files) as it is */
	private void restore(DatabaseImporter importer, MIRDirectoryStructureModel directoryStructure, MIRMixManager mixManager) throws MIRException {
		BackupHiveMetastoreOptions backup = new BackupHiveMetastoreOptions(options.getMetastoreBackup());
		// Model files are named cacheId_database.xml in lower case; with cache id
		// hive2_host1_10000, the file hive2_host1_10000_sales.xml gives the database sales.
		String prefix = (backup.getCacheId() + "_").toLowerCase();
		String[] files = backup.getDirectory().list();
		// File.list returns null when the path is not a readable directory.
		if (files == null) {
			throw new MIRException(MBI_APCHHIVE.ERR_BACKUP_NOT_FOUND.getMessage(backup.getDirectory()));
		}
		// Sorting makes the contents come out in name order on every run.
		Arrays.sort(files);
		HiveModelItemImporter itemImporter = new HiveModelItemImporter(this, false);
		for (String file : files) {
			if (file.startsWith(prefix) && file.endsWith(".xml")) {
				// Strips the prefix and the four characters of ".xml".
				String schema = file.substring(prefix.length(), file.length() - 4);
				// The user's schema filter decides which of the backed-up databases are restored.
				if (options.getSchemaPrinter().accepts(schema)) {
					MBI_APCHHIVE.STS_RESTORING_SCHEMA.log(schema);
					directoryStructure.addFolderContent(itemImporter.importModelItem(mixManager, null, backup.getDirectory(), backup.getCacheId(), schema, importer.loadChecksumData()));
				}
			}
		}
	}

	/** Keeps the server's product and version beside its cached models, for a backup of them */
	private void saveEnvironment(File cacheDir, String cacheId, DatabaseEnvironmentImporter env) throws MIRException {
		// Keys match those that BackupHiveMetastoreOptions reads back from the same file name.
		Properties properties = new Properties();
		properties.setProperty(BackupHiveMetastoreOptions.CACHE_ID, cacheId);
		properties.setProperty(BackupHiveMetastoreOptions.PRODUCT_NAME, env.getProductName());
		properties.setProperty(BackupHiveMetastoreOptions.VERSION, env.getStrVersion());
		properties.setProperty(BackupHiveMetastoreOptions.MAJOR_VERSION, String.valueOf(env.getDatabaseMajorVersion()));
		properties.setProperty(BackupHiveMetastoreOptions.MINOR_VERSION, String.valueOf(env.getDatabaseMinorVersion()));
		try (OutputStream out = new FileOutputStream(new File(cacheDir, BackupHiveMetastoreOptions.PROPERTIES_FILE))) {
			properties.store(out, null);
		} catch (IOException e) {
			// Wraps the I/O error so callers handle only MIRException.
			throw new MIRException(e.toString(), e);
		}
	}

	/** The importer for the options: of the metastore backup, of a Databricks server or of a HiveServer2 */
	private DatabaseImporter createImporter() throws MIRException {
		if (options.getMetastoreBackup() != null) {
			return new BackupHiveMetastoreDatabaseImporter(options, new BackupHiveMetastoreOptions(options.getMetastoreBackup()));
		}
		// isDatabricks tests only the URL prefix jdbc:databricks:.
		return options.isDatabricks() ? new HiveDatabricksDatabaseImporter(options) : new HiveDatabaseImporter(options);
	}

	@Override
	public IMultiModelDatabaseImporter loadMetadata() throws MIRException {
		DatabaseImporter importer = createImporter();
		try {
			importer.load();
		} finally {
			importer.close();
		}
		// Returned after close; the loaded lists remain readable for updateMultiModel.
		return importer;
	}

	/**
	 * Adds the importer's objects to the model: a data package per database, a class per table (a
	 * SQL view entity per view, with its SQL) with its table properties as user-defined
	 * properties, an attribute per column (with a derived type per data type of the model), the
	 * primary keys, the foreign keys (to the primary key of the parent table) and the bucket and
	 * partition indexes. A table already in the model is replaced.
	 */
	@Override
	public void updateMultiModel(IMultiModelDatabaseImporter dbImporter, MIRStoreContent content, MIRStoreModel model) throws MIRException {
		DatabaseImporter importer = (DatabaseImporter) dbImporter;
		// Added only once, so repeated updates of the same model do not stack origins.
		if (model.getMetadataOrigin() == null) {
			model.addMetadataOrigin(generateMetadataOrigin());
		}
		for (Schema schema : importer.getSchemas()) {
			// An existing package is reused; its description is overwritten each time, even with a
			// null comment.
			MIRDataPackage dataPackage = model.getDataPackage(schema.getName());
			if (dataPackage == null) {
				dataPackage = new MIRDataPackage();
				dataPackage.setName(schema.getName());
				dataPackage.setNativeType("Database");
				model.addDataPackage(dataPackage);
			}
			dataPackage.setDescription(schema.getComment());
		}
		for (Classifier classifier : importer.getClassifiers()) {
			MIRDataPackage dataPackage = model.getDataPackage(classifier.getSchemaName());
			// Deleting the old classifier first means a re-imported table replaces the earlier one
			// and is not added twice.
			MIRClassifier old = (MIRClassifier) dataPackage.getNamespaceElement(classifier.getName());
			if (old != null) {
				old.delete();
			}
			// Only VIEW becomes a SQL view entity; TABLE, EXTERNAL_TABLE and UNKNOWN all become
			// classes, and the enum name is kept as the native type.
			MIRClassifier mirClassifier = classifier.getType() == Classifier.ClassifierType.VIEW ? new MIRSQLViewEntity() : new MIRClass();
			mirClassifier.setName(classifier.getName());
			mirClassifier.setPhysicalName(classifier.getName());
			mirClassifier.setNativeType(classifier.getType().name());
			mirClassifier.setDescription(classifier.getComment());
			dataPackage.addNamespaceElementUniqueName(mirClassifier);
			for (Map.Entry<String, String> udp : classifier.getUDPs().entrySet()) {
				setUdp(model, mirClassifier, udp.getKey(), udp.getValue());
			}
		}
		for (SqlText sqlText : importer.getSqlTexts()) {
			// The SQL is set only when the named classifier is a view entity, and it is trimmed of
			// surrounding whitespace.
			MIRClassifier view = findClassifier(model, sqlText.getSchemaName(), sqlText.getName());
			if (view instanceof MIRSQLViewEntity) {
				((MIRSQLViewEntity) view).setViewStatement(sqlText.getSqlText().trim());
			}
		}
		for (Feature feature : importer.getFeatures()) {
			MIRClassifier owner = findClassifier(model, feature.getSchemaName(), feature.getTableName());
			MIRAttribute attribute = new MIRAttribute();
			attribute.setName(feature.getName());
			attribute.setPhysicalName(feature.getName());
			// The owner's feature count before the add, so columns get positions 0, 1, 2 in load
			// order.
			attribute.setPosition((short) owner.getFeatureCount());
			attribute.setOptional(feature.isNullable());
			attribute.setDescription(feature.getComment());
			attribute.addType(getType(model, feature));
			owner.addFeatureUniqueName(attribute);
		}
		// Key columns are grouped by schema.table.constraint: a primary key pk1 on t(a, b) arrives
		// as two KeyColumns with one id, so the first creates the key, taking its unique and
		// primary flags, and both add their attribute in order.
		Map<String, MIRCandidateKey> candidateKeys = new LinkedHashMap<>();
		for (KeyColumn keyColumn : importer.getCandidateKeyColumns()) {
			MIRClass owner = (MIRClass) findClassifier(model, keyColumn.getSchemaName(), keyColumn.getTableName());
			String id = keyColumn.getSchemaName() + "." + keyColumn.getTableName() + "." + keyColumn.getConstraintName();
			MIRCandidateKey key = candidateKeys.get(id);
			if (key == null) {
				key = new MIRCandidateKey();
				key.setName(keyColumn.getConstraintName());
				key.setUniqueKey(keyColumn.isUnique());
				owner.addKey(key);
				if (keyColumn.isPrimary()) {
					owner.addPrimaryCandidateKey(key);
				}
				candidateKeys.put(id, key);
			}
			// findAttribute matches the column name without regard to case and gives null when no
			// attribute matches.
			key.addAttribute(findAttribute(owner, keyColumn.getColumnName()));
		}
		// Grouped the same way; the parent key is looked up once, from the first column of each
		// foreign key.
		Map<String, MIRForeignKey> foreignKeys = new LinkedHashMap<>();
		for (Association association : importer.getForeignKeyColumns()) {
			KeyColumn fkColumn = association.getForeignKeyColumn();
			KeyColumn pkColumn = association.getPrimaryKeyColumn();
			MIRClass owner = (MIRClass) findClassifier(model, fkColumn.getSchemaName(), fkColumn.getTableName());
			String id = fkColumn.getSchemaName() + "." + fkColumn.getTableName() + "." + fkColumn.getConstraintName();
			MIRForeignKey key = foreignKeys.get(id);
			if (key == null) {
				key = new MIRForeignKey();
				key.setName(fkColumn.getConstraintName());
				owner.addKey(key);
				foreignKeys.put(id, key);
				MIRClassifier parent = findClassifier(model, pkColumn.getSchemaName(), pkColumn.getTableName());
				// Linked only when the parent is a class with a primary key; otherwise the foreign
				// key has no referenced key.
				MIRCandidateKey parentKey = parent instanceof MIRClass ? ((MIRClass) parent).getPrimaryCandidateKey() : null;
				if (parentKey != null) {
					key.addCandidateKey(parentKey);
				}
			}
			key.addAttribute(findAttribute(owner, fkColumn.getColumnName()));
		}
		// Grouped by schema.table.index; each member row adds one index member, keeping the
		// position the loader gave.
		Map<String, MIRIndex> indexes = new LinkedHashMap<>();
		for (IndexMember member : importer.getIndexMembers()) {
			MIRClass owner = (MIRClass) findClassifier(model, member.getSchemaName(), member.getTableName());
			String id = member.getSchemaName() + "." + member.getTableName() + "." + member.getIndexName();
			MIRIndex index = indexes.get(id);
			if (index == null) {
				index = new MIRIndex();
				index.setName(member.getIndexName());
				index.setUnique(member.isUnique());
				index.setClustered(member.isClustered());
				owner.addIndex(index);
				indexes.put(id, index);
			}
			MIRIndexMember indexMember = new MIRIndexMember();
			indexMember.setName(member.getFeatureName());
			indexMember.setPosition(member.getPosition());
			indexMember.addAttribute(findAttribute(owner, member.getFeatureName()));
			index.addIndexMember(indexMember);
		}
	}

	/**
	 * Null when the database has no package in the model.
	 */
	private static MIRClassifier findClassifier(MIRStoreModel model, String schemaName, String name) {
		MIRDataPackage dataPackage = model.getDataPackage(schemaName);
		return dataPackage == null ? null : (MIRClassifier) dataPackage.getNamespaceElement(name);
	}

	private static MIRAttribute findAttribute(MIRClassifier classifier, String name) {
		for (Iterator<?> it = classifier.getFeatureIterator(); it.hasNext();) {
			Object feature = it.next();
			if (feature instanceof MIRAttribute && ((MIRAttribute) feature).getName().equalsIgnoreCase(name)) {
				return (MIRAttribute) feature;
			}
		}
		return null;
	}

	/** The model's derived type of the column's data type, added at its first use */
	private static MIRDerivedType getType(MIRStoreModel model, Feature feature) {
		for (Iterator<?> it = model.getTypeIterator(); it.hasNext();) {
			Object type = it.next();
			if (type instanceof MIRDerivedType && ((MIRDerivedType) type).getName().equals(feature.getTypeDisplayName())) {
				return (MIRDerivedType) type;
			}
		}
		MIRDerivedType type = new MIRDerivedType();
		type.setName(feature.getTypeDisplayName());
		type.setNativeDataType(feature.getTypeDisplayName());
		type.setDataType(feature.getTypeName());
		// A size of -1, the default of Feature when its type gives none, is passed on as is.
		type.setLength(feature.getSize());
		model.addType(type);
		return type;
	}

	private static void setUdp(MIRStoreModel model, MIRModelObject object, String name, String value) {
		// Gets the string property type of that name for the object's element type, then sets the
		// value on the object.
		MIRUdpLib.setPropertyValue(MIRUdpLib.fetchPropertyType(model, object.getElementType(), name, (byte) 1, UDP_USAGE, "", "STRING", true), value, object);
	}
}
