package MITI.powerquery.parser;

/**
 * A navigation step that selects a field, e.g. [Data].
 */
public class ColumnSelection implements PowerQueryDataSource.NavigationParameter {
    /**
     * Set once in the constructor and never changed.
     */
    private final String name;

    public ColumnSelection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
