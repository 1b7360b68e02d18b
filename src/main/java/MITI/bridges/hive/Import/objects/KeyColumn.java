package MITI.bridges.hive.Import.objects;

/** A column of a primary key or of a foreign key */
public class KeyColumn {

	private final String catalogName;
	private final String schemaName;
	private final String tableName;
	private final String constraintName;
	private final String columnName;
	private boolean unique;
	private boolean primary;

	public KeyColumn(String catalogName, String schemaName, String tableName, String constraintName, String columnName) {
		this.catalogName = catalogName;
		this.schemaName = schemaName;
		this.tableName = tableName;
		this.constraintName = constraintName;
		this.columnName = columnName;
	}

	public String getSchemaName() {
		return schemaName;
	}

	public String getTableName() {
		return tableName;
	}

	public String getConstraintName() {
		return constraintName;
	}

	public String getColumnName() {
		return columnName;
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public boolean isPrimary() {
		return primary;
	}

	public void setPrimary(boolean primary) {
		this.primary = primary;
	}
}
