package MITI.bridges.hive.Import.objects;

/** The SQL text of a view */
public class SqlText {

	public enum ObjectType { VIEW }

	private final String catalogName;
	private final String schemaName;
	private final String name;
	private ObjectType objectType;
	private String sqlText;

	public SqlText(String catalogName, String schemaName, String name) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getName() {
		return name;
	}

	public void setObjectType(ObjectType objectType) {
		this.objectType = objectType;
	}

	public String getSqlText() {
		return sqlText;
	}

	public void setSqlText(String sqlText) {
		this.sqlText = sqlText;
	}
}
