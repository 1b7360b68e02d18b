/*
 * Turns the rows of a table description result set into model objects for one table. The
 * constructor registers one section reader per expected header in a fixed list. loadResultSet
 * starts at the first reader and lets each reader consume rows from the shared cursor and return
 * the reader that continues, until one returns null. The getters then build the classifier,
 * columns, partition columns, keys, associations, view text and index members from the data the
 * readers collected. The PropertyUDPBuilder subclasses map single property names to classifier
 * settings while getClassifier walks the sections.
 */
package MITI.bridges.hive.Import.service.parser;

import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Association;
import MITI.bridges.hive.Import.objects.Classifier;
import MITI.bridges.hive.Import.objects.Feature;
import MITI.bridges.hive.Import.objects.IndexMember;
import MITI.bridges.hive.Import.objects.KeyColumn;
import MITI.bridges.hive.Import.objects.SqlText;
import MITI.ddl.util.HiveTableCustomPropertyFormatter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HiveTableDescriptionLoader {

	public static final String DEAFULT_MODEL_NAME = "Hive Metastore";
	
	/**
	 * Name of the UDP that holds all remaining table properties as one formatted text.
	 */
	protected static final String TBLPROPERTIES_UDP = "TBLPROPERTIES";
	/**
	 * Raw table type values compared in TableTypePropertyUDPBuilder; subclasses can widen the
	 * managed match through isManagedTableType.
	 */
	private static final String MANAGED_TABLE = "MANAGED_TABLE";
	protected static final String EXTERNAL_TABLE = "EXTERNAL_TABLE";
	protected static final String VIRTUAL_VIEW = "VIRTUAL_VIEW";

	private String sql;
	private String schemaName;
	private String table;
	protected HiveImportOptions options;

	/**
	 * Every registered reader in registration order; the same list is handed to each reader's
	 * constructor, and loadResultSet starts from its first entry.
	 */
	private List<AbstractTableSectionReader> readers;
	private AbstractTableSectionReader detailedTableInformation = null;
	private AbstractTableSectionReader tableParameters = null;
	private AbstractTableSectionReader storageInformation = null;
	private AbstractTableSectionReader primaryKey = null;
	private AbstractTableSectionReader foreignKeys = null;
	private AbstractTableSectionReader viewSection = null;
	private AbstractTableSectionReader columnsDefinitions = null;
	private AbstractTableSectionReader partitionInformation = null;
	private AbstractTableSectionReader storageDescParams = null;
	private AbstractTableSectionReader notNullConstraints = null;

	public HiveTableDescriptionLoader(String sql, String schemaName, String table, HiveImportOptions options) {
		this.options = options;
		this.sql = sql;
		this.schemaName = schemaName;
		this.table = table;
		readers = new ArrayList<>();

		// Registered first, so loadResultSet starts here; the id keeps the header's padding spaces
		// and tab characters verbatim.
		columnsDefinitions = registerSection(new GenericTableSectionReader("# col_name            \tdata_type           \tcomment", readers));
		partitionInformation =  registerSection(new PartitionSectionReader("# Partition Information", readers));
		detailedTableInformation =     registerSection(new GenericTableSectionReader("# Detailed Table Information", readers));
		tableParameters              = registerSection(new ParametersSectionReader("Table Parameters:", readers));
		storageInformation           = registerSection(new GenericTableSectionReader("# Storage Information", readers));
		storageDescParams            = registerSection(new ParametersSectionReader("Storage Desc Params:", readers));
		// Registered only so the list holds it; no field keeps this reader and no getter reads it.
		registerSection(new GenericTableSectionReader("# Constraints", readers));

		primaryKey                   = registerSection(new PrimaryKeySectionReader("# Primary Key", readers));
		foreignKeys                  = registerSection(new ForeignKeysSectionReader("# Foreign Keys", readers));
		viewSection                  = registerSection(new ViewSectionReader("# View Information", readers));
		notNullConstraints           = registerSection(new GenericTableSectionReader("# Not Null Constraints", readers));
	}

	/**
	 * Appends the reader so list order equals call order, and returns it for the field assignment.
	 */
	private AbstractTableSectionReader registerSection(AbstractTableSectionReader reader) {
		readers.add(reader);
		return reader;
	}

	/**
	 * isBeforeFirst is false for an empty result set or one already advanced, so then no reader
	 * runs. Otherwise control passes from reader to reader, each returning the next one, and null
	 * ends the loop.
	 */
	public void loadResultSet(ResultSet rs) throws SQLException {
		AbstractTableSectionReader currentReader = null;
		if (rs.isBeforeFirst()) {
			currentReader = readers.get(0);
		}
		while (currentReader != null) {
			AbstractTableSectionReader next = currentReader.readSectionRows(rs);
			currentReader = next;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append( "\n"+ sql);
		this.readers.forEach(r -> {
			sb.append(String.format("\n%s", r.sectionId));
			sb.append(r);
		});
		return sb.toString();
	}

	/**
	 * Handles one property name for one classifier; the handler tables key instances by that name,
	 * and addClassifierUDPs passes the full value list, which it has already checked is non-empty.
	 */
	protected abstract class PropertyUDPBuilder {

		protected final Classifier classifier;
		protected final String propertyId;

		public PropertyUDPBuilder(String propertyId, Classifier classifier) {
			this.propertyId = propertyId;
			this.classifier = classifier;
		}

		public abstract void addPropertyUDP(List<String> propertyValues);
	}

	private class DatePropertyUDPBuilder extends PropertyUDPBuilder {

		public DatePropertyUDPBuilder(String propertyId, Classifier classifier) {
			super(propertyId, classifier);
		}

		@Override
		public void addPropertyUDP(List<String> propertyValues) {
			initDateProperty(classifier, propertyValues);
		}

		/**
		 * The value is read as Unix seconds and scaled to milliseconds, e.g. "1000" gives 1000000.
		 * A null value adds nothing; a value that does not parse is stored unchanged and logged.
		 */
		private void initDateProperty(Classifier classifier, List<String> propertyValues) {
			String dateAsString = propertyValues.get(0);
			try {
				if(dateAsString != null) {
					long unixSeconds = Long.parseLong(dateAsString);
					long date = unixSeconds * 1000;
					classifier.addUDP(propertyId, new MIRDate(date).toString());
				}
			} catch (NumberFormatException e) {
				classifier.addUDP(propertyId, dateAsString);
				BLIB.DBG_DEBUG.log("The '" + dateAsString + "' could not be converted to MIRDate");
			}
		}
	}

	private class CommentPropertyUDPBuilder extends PropertyUDPBuilder {

		public CommentPropertyUDPBuilder(String propertyId, Classifier classifier) {
			super(propertyId, classifier);
		}

		@Override
		public void addPropertyUDP(List<String> propertyValues) {
			// Only the first value is used, and it replaces any comment already on the classifier.
			classifier.setComment(propertyValues.get(0));
		}
	}

	private class SerializationFormatPropertyUDPBuilder extends PropertyUDPBuilder {

		public SerializationFormatPropertyUDPBuilder(String propertyId, Classifier classifier) {
			super(propertyId, classifier);
		}

		@Override
		public void addPropertyUDP(List<String> propertyValues) {
			// Built with a null propertyId, so the UDP name is fixed here instead of reusing the
			// dotted property name.
			classifier.addUDP("serialization_format",  propertyValues.get(0));
		}	
	}

	public class TableTypePropertyUDPBuilder extends PropertyUDPBuilder {

		public TableTypePropertyUDPBuilder(String propertyId, Classifier classifier) {
			super(propertyId, classifier);
		}

		@Override
		public void addPropertyUDP(List<String> propertyValues) {
			String tableTypeValue = propertyValues.get(0);
			// Table types other than the three known ones (in Hive's or Databricks' words) become
			// UNKNOWN. The raw value is still stored as a UDP in every case.
			if (isTableTypeIdentifier(propertyId)) {
				if (tableTypeValue.equals(EXTERNAL_TABLE) || tableTypeValue.equals("EXTERNAL")) {
					classifier.setType(Classifier.ClassifierType.EXTERNAL_TABLE);
				} else 
					if (isManagedTableType(tableTypeValue)) {
					classifier.setType(Classifier.ClassifierType.TABLE);
				} else
					if (tableTypeValue.equals(VIRTUAL_VIEW) || tableTypeValue.equals("VIEW")) {
					classifier.setType(Classifier.ClassifierType.VIEW);
				} else {
					BLIB.DBG_DEBUG.log("Found unsupported table type '" + tableTypeValue + "'");
					classifier.setType(Classifier.ClassifierType.UNKNOWN);
				}
				// Stored under the handler's own id, e.g. "Table Type:".
				classifier.addUDP(propertyId, tableTypeValue);
			}
		}
	}

	/**
	 * Walks one section's properties in insertion order, skipping names without values. A
	 * registered handler wins; otherwise, only when a formatter is given, names in predefined
	 * become their own UDP and all others are collected in the formatter. With a null formatter
	 * unhandled names are dropped, so skip mode keeps only the table type.
	 */
	private void addClassifierUDPs(AbstractTableSectionReader section, Hashtable<String, PropertyUDPBuilder> handlers, HiveTableCustomPropertyFormatter formatter, Classifier classifier) {
		for (Map.Entry<String, List<String>> parameter : section.getSectionData().getAllProperties()) {
			String propertyId = parameter.getKey();
			List<String> propertyValues = parameter.getValue();
			if (propertyValues != null && !propertyValues.isEmpty()) {
				// Only the first value reaches a UDP or the formatter; extra values are dropped
				// here.
				String propertyValue = propertyValues.get(0);
				
				PropertyUDPBuilder handler = handlers.get(propertyId);
				
				if (handler != null) {
					handler.addPropertyUDP(propertyValues);
				} else {
					if (formatter != null) {
						if (predefined.contains(propertyId)) {
							classifier.addUDP(propertyId, propertyValue);
						} else {
							formatter.addPropertyValue(propertyId, propertyValue);
						}
					}
				}
			}
		}
	}

	/**
	 * Protected hook; this class accepts only the exact MANAGED_TABLE text.
	 */
	protected boolean isManagedTableType(String tableTypeValue) {
		return tableTypeValue.equals(MANAGED_TABLE);
	}

	/**
	 * Prefix test, so "Table Type:" matches but "Type" does not.
	 */
	protected boolean isTableTypeIdentifier(String propertyId) {
		return propertyId.startsWith("Table Type");
	}

	/**
	 * Property names, with their trailing colons, that addClassifierUDPs stores as individual UDPs
	 * when a formatter is in use.
	 */
	private static Set<String> predefined = new HashSet<String>();

	static {	//	properties added as separate UDPs instead of TBLPROPERTIES
		predefined.add("Database:");
		predefined.add("Location:");
		predefined.add("Owner:");
		predefined.add("SerDe Library:");
		predefined.add("InputFormat:");
		predefined.add("OutputFormat:");
		predefined.add("Retention:");
		predefined.add("LastAccessTime:");
		predefined.add("Num Buckets:");
		predefined.add("Compressed:");		
		predefined.add("Bucket Columns:");
		predefined.add("Sort Columns:");
		predefined.add("Protect Mode:");
		predefined.add("CreateTime:");

	}

	/**
	 * Default sizes keyed by exact lower-case type text. Anything else, e.g. "varchar(20)" or
	 * "decimal(10,2)", gets null from getDefaultSize, which createFeature turns into -1; string
	 * and binary map to -1 directly.
	 */
	@SuppressWarnings("serial")
	private static Map<String, Integer> defaultLength = new HashMap<String, Integer>() {
		{
			put("tinyint", 3);
			put("smallint", 5);
			put("int", 10);
			put("bigint", 19);
			put("boolean", 1);
			put("float", 7);
			put("double", 15);
			put("string", -1);
			put("binary", -1);
			put("timestamp", 30);
			put("decimal", 11);
			
		}
	};

	/**
	 * The classifier counts as partitioned when the partition section has at least one entry. Skip
	 * mode reads only the detailed section, for the table type. Otherwise four sections feed one
	 * shared formatter in a fixed order and its text becomes the TBLPROPERTIES UDP; a formatter
	 * comment then replaces one set earlier by the "comment:" handler.
	 */
	public Classifier getClassifier() {
		Classifier classifier = new Classifier(schemaName, table);		
		classifier.setPartitioned(!partitionInformation.getSectionData().getAllProperties().isEmpty());

		if (options.isTblPropertiesSkipMode()) {
			Hashtable<String, PropertyUDPBuilder> mandatoryPropertiesHandlers = getMandatoryPropertiesHandlers(classifier);
			addClassifierUDPs(detailedTableInformation, mandatoryPropertiesHandlers, null, classifier);
		} else {
			Hashtable<String, PropertyUDPBuilder> propertiesHandlers = getPropertiesHandlers(classifier);
			HiveTableCustomPropertyFormatter formatter = new HiveTableCustomPropertyFormatter();
			addClassifierUDPs(detailedTableInformation, propertiesHandlers, formatter, classifier);
			addClassifierUDPs(tableParameters, propertiesHandlers, formatter, classifier);
			addClassifierUDPs(storageInformation, propertiesHandlers, formatter, classifier);
			addClassifierUDPs(storageDescParams, propertiesHandlers, formatter, classifier);

			String tblProperties = formatter.getAllPropertyValuesFormatted();
			if (tblProperties != null && !tblProperties.isEmpty()) { //	do not add empty UDP value
				String comment = formatter.getComment();  
				if (comment != null) {
					classifier.setComment(comment); 
				}
				classifier.addUDP(TBLPROPERTIES_UDP, formatter.getAllPropertyValuesFormatted());
			}
		}
		return classifier;
	}

	/**
	 * Only the table type rows are handled; both handlers write to the same classifier.
	 */
	private Hashtable<String, PropertyUDPBuilder> getMandatoryPropertiesHandlers(Classifier classifier) {
		Hashtable<String, PropertyUDPBuilder> handlers = new Hashtable<String, PropertyUDPBuilder>();
		String id = "Table Type:";
		handlers.put(id, new TableTypePropertyUDPBuilder(id, classifier));
		// the Databricks type row; only a loader whose isTableTypeIdentifier takes it reads it
		handlers.put("Type", new TableTypePropertyUDPBuilder("Type", classifier));
		return handlers;
	}

	/**
	 * Protected so subclasses can add or replace handlers; each call builds fresh handlers bound
	 * to the given classifier.
	 */
	protected Hashtable<String, PropertyUDPBuilder> getPropertiesHandlers(Classifier classifier) {
		Hashtable<String, PropertyUDPBuilder> handlers = new Hashtable<String, PropertyUDPBuilder>();
		String id = "transient_lastDdlTime";
		handlers.put(id, new DatePropertyUDPBuilder(id, classifier));
		id = "comment:";
		handlers.put(id, new CommentPropertyUDPBuilder(id, classifier));
		id = "Table Type:";
		handlers.put(id, new TableTypePropertyUDPBuilder(id, classifier));
		handlers.put("serialization.format", new SerializationFormatPropertyUDPBuilder(null, classifier));
		return handlers;
	}

	/**
	 * The first three values of "Column Names:" fill the shared KeyColumn arguments and each later
	 * value makes one primary, unique key column, e.g. five values give two columns from the
	 * fourth and fifth values. Fewer than four values or a null result give an empty list.
	 */
	public List<KeyColumn> getPrimaryKeyColumns() {
		List<KeyColumn> primaryKeyColumns = new ArrayList<KeyColumn>();
		List<String> parameters = primaryKey.getPropertyValues("Column Names:");
		if (parameters != null) {
			for (int i = 3; i < parameters.size(); i++) {
				KeyColumn kc = new KeyColumn(null, parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(i));
				kc.setUnique(true);
				kc.setPrimary(true);
				primaryKeyColumns.add(kc);
			}
		}
		return primaryKeyColumns;
	}

	/**
	 * Each entry must hold exactly eight values, otherwise it is skipped without a log. Values 3
	 * to 5 build end2, marked primary and unique, with null as its fourth KeyColumn argument;
	 * values 0, 1, 2 and 6 build end1; value 7 is not read. end2 is passed to Association first.
	 */
	public List<Association> getForeignKeysColumns() {
		List<Association> associations = new ArrayList<Association>();
		
		for (Map.Entry<String, List<String>> parameter : foreignKeys.getSectionData().getAllProperties()) {
			List<String> propertyValues= parameter.getValue();
			if (propertyValues != null && !propertyValues.isEmpty()) {
				String[] keys = propertyValues.toArray(new String[propertyValues.size()]);
				if (keys.length == 8) {
					KeyColumn end2 = new KeyColumn(null, keys[3], keys[4], null, keys[5]);
					end2.setUnique(true);
					end2.setPrimary(true);				
					KeyColumn end1 = new KeyColumn(null, keys[0], keys[1], keys[2], keys[6]);			
					associations.add(new Association(end2, end1));
				}
			}
		}
		return associations;
	}

	/**
	 * Each view text value is prefixed with a space, so the result starts with a space; an empty
	 * value list gives empty SQL text.
	 */
	public SqlText getViewText() {
		StringBuilder sb = new StringBuilder();
		this.viewSection.getPropertyValues(ViewSectionReader.ViewTextPropertyName).forEach(t -> sb.append(" " + t));
		SqlText text = new SqlText(null, schemaName, table);
		text.setObjectType(SqlText.ObjectType.VIEW);
		text.setSqlText(sb.toString());
		return text;
	}

	/**
	 * Reduces complex types to their family by prefix, e.g. "array<int>" gives "array" and
	 * "struct<a:int>" gives "struct"; other type text returns unchanged.
	 */
	private String getTypeName(String propertyName) {
		String[] complexTypes = {"array", "map", "struct"};	//	JDBC 'data_type' can be a complex name
		for (String typeName : complexTypes) {
			if (propertyName.startsWith(typeName)) {
				return typeName;
			}
		}
		return propertyName;
	}

	public static Integer getDefaultSize(String propertyName) {
		return defaultLength.get(propertyName);
	}

	/**
	 * The first value is the type text, kept whole as display name and shortened by getTypeName as
	 * type name. Each later value is appended to the comment on its own line, e.g. values ["int",
	 * "a", "b"] give comment "a\nb". Size is looked up with the full type text, so parameterised
	 * types get -1.
	 */
	private Feature createFeature(Map.Entry<String, List<String>> property) {
		Set<String> nullable = getNullableColumns();
		List<String> propertyValues = property.getValue();
		String propertyName = property.getKey();
		Feature feature = new Feature(this.schemaName, this.table, propertyName);
		String typeName = propertyValues.get(0);
		feature.setTypeDisplayName(typeName);
		feature.setTypeName(this.getTypeName(typeName));

		Integer length = getDefaultSize(typeName);
		if (length == null || length == Integer.MAX_VALUE) { // this is type
																// that we are
																// unsure about
																// default
																// setting for,
																// or we have
																// unconstrained
																// alphanumeric
																// type
			length = -1;
		}
		feature.setSize(length);

		if (propertyValues.size() > 1) {
			for (int i = 1; i < propertyValues.size(); i++) {
				String comment = feature.getComment();
				comment = (comment != null ? comment + '\n' : "") + propertyValues.get(i);
				feature.setComment(comment);
			}
		}
		// Names listed under the not-null constraint section make the column not nullable; others
		// keep the Feature default.
		if (nullable.contains(propertyName)) {
			feature.setNullable(false);
		}
		return feature;
	}    	

	/**
	 * Only entries keyed exactly "Column Name:" count: one value per constraint.
	 */
	private Set<String> getNullableColumns() {
		// Collects the column names listed under the not-null constraints section; it is rebuilt
		// on every createFeature call.
		Set<String> retVal = new HashSet<>();

		for (Map.Entry<String, List<String>> notNullColumnEntry : notNullConstraints.getSectionData().getAllProperties()) {
			if (notNullColumnEntry.getKey().equals("Column Name:")) {
				retVal.addAll(notNullColumnEntry.getValue());
			}
		}
		return retVal;
	}

	/**
	 * One Feature per column section entry, in result order.
	 */
	public List<Feature> getColumns() {
		List<Feature> columns = new ArrayList<>();
		for (Map.Entry<String, List<String>> property : columnsDefinitions.getSectionData().getAllProperties()) {
			columns.add(createFeature(property));
		}
		return columns;
	}

	/**
	 * Same as getColumns but for the partition section; these names also become PARTITION index
	 * members in getIndexes.
	 */
	public List<Feature> getPartitionedColumns() {
		List<Feature> columns = new ArrayList<>();
		for (Map.Entry<String, List<String>> property : partitionInformation.getSectionData().getAllProperties()) {
			columns.add(createFeature(property));
		}
		return columns;
	}

	/**
	 * Every member is marked unique and not ascending; the name is shared by all members of one
	 * kind.
	 */
	private IndexMember createIndex(String name, String feature, short position, boolean clustered) {
		IndexMember indexMember = new IndexMember(this.schemaName, this.table, name, feature);
		indexMember.setPosition(position);
		indexMember.setUnique(true);
		indexMember.setClustered(clustered);
		indexMember.setAscending(false);
		return indexMember;
	}

	/**
	 * Bucket columns come first, then partition columns, sharing one position counter, e.g. "[id,
	 * name]" with partition column dt gives CLUSTERED id at 0, name at 1 and PARTITION dt at 2.
	 */
	public List<IndexMember> getIndexes() {
		List<IndexMember> indexes = new ArrayList<>();
		short position = 0;
		// The value is one list text, e.g. "[id, name]" or "[]".
		String clusterFeatures = this.storageInformation.getPropertyValue("Bucket Columns:");
		if (clusterFeatures != null) {
			// Strips one leading "[" and one trailing "]"; "[]" then splits to a single empty
			// piece, which the blank check skips.
			for (String f : clusterFeatures.replaceAll("^\\[|\\]$", "").split(",")) {
				if (!f.trim().isEmpty()) {
					indexes.add(createIndex("CLUSTERED", f.trim(), position++, true));
				}
			}
		}
		for (String f : this.partitionInformation.getSectionData().getPropertyNames()) {
			indexes.add(createIndex("PARTITION", f, position++, false));
		}
		return indexes;
	}
}
