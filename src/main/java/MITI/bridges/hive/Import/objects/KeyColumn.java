package MITI.bridges.hive.Import.objects;

/** A column of a primary key or of a foreign key */
public class KeyColumn extends MITI.bridges.jdbc4.Import.database.objects.KeyColumn {

	public KeyColumn(String catalogName, String schemaName, String tableName, String constraintName, String columnName) {
		// Passes all five names unchanged to the base key column.
		super(catalogName, schemaName, tableName, constraintName, columnName);
	}
}
