/*
 * Holds a table or view with its kind, a partitioned flag and its table properties. The bridge
 * maps VIEW to a SQL view entity and writes each property as a user-defined property.
 */
package MITI.bridges.hive.Import.objects;

import java.util.LinkedHashMap;
import java.util.Map;

/** A Hive table or view */
public class Classifier extends MITI.bridges.jdbc4.Import.database.objects.Classifier {

	public enum ClassifierType { TABLE, EXTERNAL_TABLE, VIEW, UNKNOWN }

	private boolean partitioned;
	/**
	 * A classifier whose type is never set stays UNKNOWN, and HiveDatabaseImporter then leaves it
	 * out.
	 */
	private ClassifierType type = ClassifierType.UNKNOWN;
	/**
	 * Keeps insertion order; a repeated property name keeps the last value.
	 */
	private final Map<String, String> udps = new LinkedHashMap<>();

	public Classifier(String schemaName, String name) {
		super(null, schemaName, name);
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
	public String toString() {
		return schemaName + "." + name;
	}
}
