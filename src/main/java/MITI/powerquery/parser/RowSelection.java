package MITI.powerquery.parser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A navigation step that selects the row matching its criteria, e.g. {[Schema="dbo",Item="T"]}.
 */
public class RowSelection implements PowerQueryDataSource.NavigationParameter {
    /**
     * Keeps insertion order. Adding a name again replaces its value but keeps its first position.
     */
    private final Map<String, String> criteria = new LinkedHashMap<String, String>();

    public void addColumnCriteria(String name, String value) {
        criteria.put(name, value);
    }

    /**
     * The map itself, not a copy: changes made through it change the criteria.
     */
    public Map<String, String> getCriteria() {
        return criteria;
    }
}
