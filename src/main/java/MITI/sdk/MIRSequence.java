/*
 * Holds a database sequence's settings: start, increment, bounds and cache as text, plus a cycle
 * flag.
 */
package MITI.sdk;

/**
 * A sequence of a database schema; its numbers are kept as text.
 */
public class MIRSequence extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 263;

    /**
     * The setters neither parse nor check these strings, and no check relates start, increment,
     * min and max; null is stored as empty.
     */
    private String startValue = "";
    private String increment = "";
    private String minValue = "";
    private String maxValue = "";
    /**
     * Starts false, like any unset Java boolean field.
     */
    private boolean cycle;
    /**
     * Cache is text too, with null stored as empty.
     */
    private String cache = "";

    public String getStartValue() { return startValue; }

    public void setStartValue(String startValue) { this.startValue = startValue == null ? "" : startValue; }

    public String getIncrement() { return increment; }

    public void setIncrement(String increment) { this.increment = increment == null ? "" : increment; }

    public String getMinValue() { return minValue; }

    public void setMinValue(String minValue) { this.minValue = minValue == null ? "" : minValue; }

    public String getMaxValue() { return maxValue; }

    public void setMaxValue(String maxValue) { this.maxValue = maxValue == null ? "" : maxValue; }

    public boolean getCycle() { return cycle; }

    public void setCycle(boolean cycle) { this.cycle = cycle; }

    public String getCache() { return cache; }

    public void setCache(String cache) { this.cache = cache == null ? "" : cache; }
}
