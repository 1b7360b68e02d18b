/*
 * Holds a sequence's settings as text. The builder copies each value unchanged into a model
 * sequence placed in its schema's package.
 */
package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A sequence; its numbers are kept as text so that no value is cut.
 */
public class Sequence extends TypedObject {
    /**
     * Start and increment are fixed at construction. The bounds, the cycle flag and the cache
     * setting are optional and stay null or false until they are set.
     */
    private final String startValue;
    private final String increment;
    private String minValue;
    private String maxValue;
    private boolean cycleOption;
    /**
     * Kept as text and passed straight to the model's cache setting.
     */
    private String cacheOption;

    public Sequence(String catalog, String schemaName, String name, String startValue, String increment) {
        super(catalog, schemaName, name);
        this.startValue = startValue;
        this.increment = increment;
    }

    public String getStartValue() {
        return startValue;
    }

    public String getIncrement() {
        return increment;
    }

    public String getMinValue() {
        return minValue;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isCycleOption() {
        return cycleOption;
    }

    public void setCycleOption(boolean cycleOption) {
        this.cycleOption = cycleOption;
    }

    public String getCacheOption() {
        return cacheOption;
    }

    public void setCacheOption(String cacheOption) {
        this.cacheOption = cacheOption;
    }
}
