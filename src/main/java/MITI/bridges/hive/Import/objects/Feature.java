package MITI.bridges.hive.Import.objects;

/** A column of a Hive table or view */
public class Feature {

	private final String schemaName;
	private final String tableName;
	private final String name;
	private String typeName;
	private String typeDisplayName;
	private int size = -1;
	private String comment;
	private boolean nullable = true;

	public Feature(String schemaName, String tableName, String name) {
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getName() {
		return name;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeDisplayName() {
		return typeDisplayName;
	}

	public void setTypeDisplayName(String typeDisplayName) {
		this.typeDisplayName = typeDisplayName;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
