package MITI.bridges.jdbc4.Import.database.objects;

/**
 * A sequence; its numbers are kept as text so that no value is cut.
 */
public class Sequence {
    private final String catalog;
    private final String schemaName;
    private final String name;
    private final String startValue;
    private final String increment;
    private String minValue;
    private String maxValue;
    private boolean cycleOption;
    private String cacheOption;
    private String typeName;
    private String typeDisplayName;
    private int size;
    private int scale;

    public Sequence(String catalog, String schemaName, String name, String startValue, String increment) {
        this.catalog = catalog;
        this.schemaName = schemaName;
        this.name = name;
        this.startValue = startValue;
        this.increment = increment;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getName() {
        return name;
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeDisplayName() {
        return typeDisplayName;
    }

    public void setTypeDisplayName(String typeDisplayName) {
        this.typeDisplayName = typeDisplayName;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }
}
