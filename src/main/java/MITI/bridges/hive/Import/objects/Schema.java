/*
 * A Hive database; its comment, null until set, becomes the data package's description.
 */
package MITI.bridges.hive.Import.objects;

/** A Hive database (schema) */
public class Schema extends MITI.bridges.jdbc4.Import.database.objects.Schema {

	private String comment;

	public Schema(String name) {
		super(null, name);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
