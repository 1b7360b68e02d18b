package MITI.bridges.hive.Import.objects;

/** A column of a Hive table or view; its size is -1 until its type gives one */
public class Feature extends MITI.bridges.jdbc4.Import.database.objects.Feature {

	public Feature(String schemaName, String tableName, String name) {
		// The column name fills both name arguments of the base constructor.
		super(null, schemaName, tableName, name, name);
		setSize(-1);
	}
}
