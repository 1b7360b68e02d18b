package MITI.bridges.datatypelib;

/**
 * The data type a MIR type is written as in a data store.
 */
public class ExportDataTypeInfo {

    private final String storeDatatype;
    /**
     * Whether the store type is written with a length and with a scale.
     */
    private final boolean hasLength;
    private final boolean hasScale;

    public ExportDataTypeInfo(String storeDatatype, boolean hasLength, boolean hasScale) {
        this.storeDatatype = storeDatatype;
        this.hasLength = hasLength;
        this.hasScale = hasScale;
    }

    public String getStoreDatatype() {
        return storeDatatype;
    }

    public boolean getHasLength() {
        return hasLength;
    }

    public boolean getHasScale() {
        return hasScale;
    }
}
