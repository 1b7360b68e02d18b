package MITI.bridges.hive.Import.objects;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/** A Hive table or view */
public class Classifier {

	public enum ClassifierType { TABLE, EXTERNAL_TABLE, VIEW, UNKNOWN }

	private final String schemaName;
	private final String name;
	private String comment;
	private boolean partitioned;
	private ClassifierType type = ClassifierType.UNKNOWN;
	private final Map<String, String> udps = new LinkedHashMap<>();

	public Classifier(String schemaName, String name) {
		this.schemaName = schemaName;
		this.name = name;
	}

	public String getSchemaName() {
		return schemaName;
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

	public boolean isPartitioned() {
		return partitioned;
	}

	public void setPartitioned(boolean partitioned) {
		this.partitioned = partitioned;
	}

	public ClassifierType getType() {
		return type;
	}

	public void setType(ClassifierType type) {
		this.type = type;
	}

	public void addUDP(String name, String value) {
		udps.put(name, value);
	}

	public Map<String, String> getUDPs() {
		return udps;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Classifier && Objects.equals(schemaName, ((Classifier) o).schemaName) && name.equals(((Classifier) o).name);
	}

	@Override
	public int hashCode() {
		return Objects.hash(schemaName, name);
	}

	@Override
	public String toString() {
		return schemaName + "." + name;
	}
}
