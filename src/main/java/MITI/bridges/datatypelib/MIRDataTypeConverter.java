package MITI.bridges.datatypelib;

import java.util.Map;
import MITI.sdk.MIRType;

/**
 * Converts data types between a data store and the MIR model.
 */
public class MIRDataTypeConverter {

    /**
     * The text isUndefined treats as "no data type", alongside null and the empty string.
     */
    public static final String UNDEFINED = "undefined";

    private final Map<String, MIRDataTypeLib.TypeMapping> typeMap;

    /**
     * A converter for importing from the store: store type names to MIR data types.
     */
    public MIRDataTypeConverter(MIRDataStoreVersion version, String storeName) throws Exception {
        // The import converter has no source store, so it passes null as the source.
        this(null, version, storeName);
    }

    /**
     * A converter for exporting a model read from the source store to the target store; the MIR
     * data types carry the meaning, so the source only names where the model came from.
     */
    public MIRDataTypeConverter(MIRDataStoreVersion source, MIRDataStoreVersion target, String storeName) throws Exception {
        // The store name must match a registered name exactly, case included, since the lookup is
        // a plain HashMap.
        typeMap = MIRDataTypeLib.getTypeMap(storeName);
        if (typeMap == null) {
            throw new Exception("No data type map for the data store '" + storeName + "' (" + target + ")");
        }
    }

    public static boolean isUndefined(String mirType) {
        return mirType == null || mirType.isEmpty() || mirType.equals(UNDEFINED);
    }

    /**
     * The MIR data type of a store type name (any case), or null when the store has no such type.
     */
    public String getImportTypeName(String storeType) {
        // Trimmed and upper-cased to match the table's keys, so " varchar " finds the VARCHAR row.
        MIRDataTypeLib.TypeMapping m = storeType == null ? null : typeMap.get(storeType.trim().toUpperCase());
        return m == null ? null : m.mirType;
    }

    /**
     * The store type a MIR type is written as: the first row of the map for its data type. A MIR
     * type the store lacks is written by its native name, else as VARCHAR, with no length.
     */
    public ExportDataTypeInfo getExportType(MIRType type) {
        // The rows iterate in registration order, so the first row naming the MIR type wins:
        // SQL_CHAR is written as CHAR, not CHARACTER.
        for (MIRDataTypeLib.TypeMapping m : typeMap.values()) {
            if (m.mirType.equals(type.getDataType())) {
                return new ExportDataTypeInfo(m.storeType, m.hasLength, m.hasScale);
            }
        }
        String nativeType = type.getNativeDataType();
        return new ExportDataTypeInfo(nativeType == null || nativeType.isEmpty() ? "VARCHAR" : nativeType, false, false);
    }
}
