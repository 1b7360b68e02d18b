package MITI.bridges.hive.Import.objects;

/** The SQL text of a view */
public class SqlText extends MITI.bridges.jdbc4.Import.database.objects.SqlText {

	public SqlText(String catalogName, String schemaName, String name) {
		// Passes the three names unchanged to the base SQL text.
		super(catalogName, schemaName, name);
	}
}
