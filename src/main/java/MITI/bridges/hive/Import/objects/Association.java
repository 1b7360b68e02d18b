package MITI.bridges.hive.Import.objects;

/** A foreign key column with the primary key column it references */
public class Association {

	private final KeyColumn primaryKeyColumn;
	private final KeyColumn foreignKeyColumn;

	public Association(KeyColumn primaryKeyColumn, KeyColumn foreignKeyColumn) {
		this.primaryKeyColumn = primaryKeyColumn;
		this.foreignKeyColumn = foreignKeyColumn;
	}

	public KeyColumn getPrimaryKeyColumn() {
		return primaryKeyColumn;
	}

	public KeyColumn getForeignKeyColumn() {
		return foreignKeyColumn;
	}
}
