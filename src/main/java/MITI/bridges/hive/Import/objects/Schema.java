package MITI.bridges.hive.Import.objects;

/** A Hive database (schema) */
public class Schema {

	private final String name;
	private String comment;

	public Schema(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Schema && name.equals(((Schema) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
