package MITI.bridges.sqlfilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses a filter of object names: items separated by ',' or ';', each a name or a pattern in which
 * '*' or '%' stands for any characters. Spaces and quotes around an item are dropped.
 */
public class SqlFilterParser {

	private final List<String> items = new ArrayList<>();

	public SqlFilterParser(String filter) {
		if (filter != null) {
			for (String item : filter.split("[,;]")) {
				// One leading and one trailing quote, apostrophe or backtick is removed, then
				// spaces again, so ' "A" ' gives A. Empty items, as in "a,,b", are dropped.
				item = item.trim().replaceAll("^[\"'`]|[\"'`]$", "").trim();
				if (!item.isEmpty()) {
					items.add(item);
				}
			}
		}
	}

	/** The names and patterns of the filter, in their order; empty when it selects all */
	public List<String> getItems() {
		return items;
	}
}
