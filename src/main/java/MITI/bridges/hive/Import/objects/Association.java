package MITI.bridges.hive.Import.objects;

/** A foreign key column with the primary key column it references */
public class Association extends MITI.bridges.jdbc4.Import.database.objects.Association {

	public Association(KeyColumn primaryKeyColumn, KeyColumn foreignKeyColumn) {
		super(primaryKeyColumn, foreignKeyColumn);
	}

	/**
	 * The casts hold because both ends are passed in as KeyColumn by the constructor.
	 */
	public KeyColumn getPrimaryKeyColumn() {
		return (KeyColumn) getPrimaryKey();
	}

	public KeyColumn getForeignKeyColumn() {
		return (KeyColumn) getForeignKey();
	}
}
