/*
 * One column of a bucket or partition index; the clustered flag, false unless set, becomes the
 * model index's clustered setting, and getFeatureName gives the column name.
 */
package MITI.bridges.hive.Import.objects;

/** A column of a Hive bucket (clustered) or partition index */
public class IndexMember extends MITI.bridges.jdbc4.Import.database.objects.IndexMember {

	private boolean clustered;

	public IndexMember(String schemaName, String tableName, String indexName, String featureName) {
		super(null, schemaName, tableName, indexName, featureName);
	}

	public String getFeatureName() {
		return getColumnName();
	}

	public boolean isClustered() {
		return clustered;
	}

	public void setClustered(boolean clustered) {
		this.clustered = clustered;
	}
}
