package MITI.bridges.hive.Import;

import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.bridges.sqlfilter.SqlFilterPrinter;

/**
 * Prints a filter as the pattern of Hive's SHOW DATABASES / SHOW TABLES ... LIKE: '*' for any
 * characters, '|' between the alternatives, matched without regard to case.
 */
public class HiveSqlFilterPrinter extends SqlFilterPrinter {

	public HiveSqlFilterPrinter(SqlFilterParser parser, SqlFilterPrinter.TargetType targetType) {
		super(parser, targetType);
	}

	@Override
	public String print() {
		// The items ["sales%", "hr"] print as "sales*|hr". Only '%' is translated.
		return String.join("|", parser.getItems()).replace('%', '*');
	}
}
