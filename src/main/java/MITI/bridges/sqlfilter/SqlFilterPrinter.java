package MITI.bridges.sqlfilter;

import java.util.regex.Pattern;

/**
 * Prints a parsed filter in the language of a database, for the kind of object it selects.
 */
public abstract class SqlFilterPrinter {

	public enum TargetType { Schema, Table }

	protected final SqlFilterParser parser;
	protected final TargetType targetType;

	public SqlFilterPrinter(SqlFilterParser parser, TargetType targetType) {
		this.parser = parser;
		this.targetType = targetType;
	}

	/** True when the filter selects every object */
	public boolean isEmpty() {
		return parser.getItems().isEmpty();
	}

	/** The filter in the database's language; "" when it selects every object */
	public abstract String print();

	/** True when the filter selects the name (case-insensitive, as the pattern printed) */
	public boolean accepts(String name) {
		// An empty filter accepts every name without matching anything.
		if (isEmpty()) {
			return true;
		}
		for (String item : parser.getItems()) {
			// Each wildcard closes the literal quote, matches any run of characters and reopens
			// it, so "AB*C" becomes \QAB\E.*\QC\E. The whole name must match, not just a part of
			// it.
			String regex = Pattern.quote(item).replace("*", "\\E.*\\Q").replace("%", "\\E.*\\Q");
			if (Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
}
