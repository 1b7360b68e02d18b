package MITI.ddl.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the properties of a Hive table and prints them as the TBLPROPERTIES list of its DDL:
 * 'key'='value' pairs, one a line. The 'comment' property is kept apart: the DDL prints it as the
 * table's COMMENT clause.
 */
public class HiveTableCustomPropertyFormatter {

	private static final String COMMENT = "comment";

	/**
	 * Keeps the first insertion order; setting a key again replaces its value in place.
	 */
	private final Map<String, String> values = new LinkedHashMap<>();
	private String comment;

	public void addPropertyValue(String name, String value) {
		// The match is case-sensitive, so "COMMENT" is printed as an ordinary property.
		if (COMMENT.equals(name)) {
			comment = value;
		} else {
			values.put(name, value);
		}
	}

	public String getComment() {
		return comment;
	}

	public String getAllPropertyValuesFormatted() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append(",\n");
			}
			sb.append('\'').append(escape(e.getKey())).append("'='").append(escape(e.getValue())).append('\'');
		}
		return sb.toString();
	}

	private static String escape(String text) {
		// Backslashes are doubled before quotes are escaped, so the added escapes are not doubled
		// again: a'b becomes a\'b, a\b becomes a\\b; null prints empty.
		return text == null ? "" : text.replace("\\", "\\\\").replace("'", "\\'");
	}
}
