package MITI.bridges.hive.Import.service;

import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;
import MITI.sdk.MIRDate;

import java.util.ArrayList;
import java.util.List;

/** The checksum data of a Hive database: the names of its tables and views */
public class HiveDatabaseChecksumData extends SchemaChecksumData {

	/**
	 * Instances are saved to .csm files with Java serialization. Files written earlier can only be
	 * read back if this id and the field layout stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private List<String> tables = new ArrayList<>();

	public HiveDatabaseChecksumData(MIRDate date, int checksum, boolean caseSensitive) {
		super(date, checksum, caseSensitive);
	}

	public List<String> getTables() {
		return tables;
	}

	public void setTables(List<String> tables) {
		this.tables = tables;
	}

	/** The tables of other that this one lacks */
	public List<String> getNewTables(HiveDatabaseChecksumData other) {
		// removeAll drops every copy of a name. For example, other [a, b, c] and this [b] give [a,
		// c].
		List<String> result = new ArrayList<>(other.tables);
		result.removeAll(tables);
		return result;
	}

	/** The tables of this one that other lacks */
	public List<String> getRemovedTables(HiveDatabaseChecksumData other) {
		List<String> result = new ArrayList<>(tables);
		result.removeAll(other.tables);
		return result;
	}
}
