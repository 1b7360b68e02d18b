package MITI.bridges.hive.Import.objects;

/** A column of a Hive bucket (clustered) or partition index */
public class IndexMember {

	private final String schemaName;
	private final String tableName;
	private final String indexName;
	private final String featureName;
	private short position;
	private boolean unique;
	private boolean clustered;
	private boolean ascending;

	public IndexMember(String schemaName, String tableName, String indexName, String featureName) {
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.indexName = indexName;
		this.featureName = featureName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getIndexName() {
		return indexName;
	}

	public String getFeatureName() {
		return featureName;
	}

	public short getPosition() {
		return position;
	}

	public void setPosition(short position) {
		this.position = position;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isClustered() {
		return clustered;
	}

	public void setClustered(boolean clustered) {
		this.clustered = clustered;
	}

	public void setAscending(boolean ascending) {
		this.ascending = ascending;
	}
}
