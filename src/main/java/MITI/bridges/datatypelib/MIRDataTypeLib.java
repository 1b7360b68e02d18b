package MITI.bridges.datatypelib;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;
import MITI.sdk.MIRStoreModel;

/**
 * The data stores and their data type maps.
 */
public class MIRDataTypeLib {

    /**
     * One row of a store's type map: the store's type name, the MIR data type it maps to, and
     * whether the store writes a length and a scale after it.
     */
    static class TypeMapping {
        final String storeType;
        final String mirType;
        final boolean hasLength;
        final boolean hasScale;

        TypeMapping(String storeType, String mirType, boolean hasLength, boolean hasScale) {
            this.storeType = storeType;
            this.mirType = mirType;
            this.hasLength = hasLength;
            this.hasScale = hasScale;
        }
    }

    /**
     * Maps each store name to its rows, kept in registration order; export depends on that order
     * to pick the first row.
     */
    private static final Map<String, Map<String, TypeMapping>> STORES = new HashMap<>();
    /**
     * An entry lasts only while something else holds the model, so a discarded model leaves no
     * entry behind. WeakHashMap is not synchronized, so every access locks it.
     */
    private static final Map<MIRStoreModel, MIRDataStoreVersion> DATA_STORES = new WeakHashMap<>();

    private static void map(String store, String storeType, String mirType, boolean hasLength, boolean hasScale) {
        // The store type becomes the key exactly as given, so it must be upper case for
        // getImportTypeName to find it. Mapping the same store type again replaces its row but
        // keeps its first position.
        STORES.computeIfAbsent(store, s -> new LinkedHashMap<>()).put(storeType, new TypeMapping(storeType, mirType, hasLength, hasScale));
    }

    static {
        // The logical and domain models of IBM Rational Data Architect; for a MIR type written
        // back, the first row naming it wins.
        String rda = "IBM RATIONAL DATA ARCHITECT";
        map(rda, "VARCHAR", "SQL_VARCHAR", true, false);
        map(rda, "CHAR", "SQL_CHAR", true, false);
        map(rda, "CHARACTER", "SQL_CHAR", true, false);
        map(rda, "CHARACTER VARYING", "SQL_VARCHAR", true, false);
        // LONG VARCHAR takes no length, unlike CLOB, which maps to the same MIR type.
        map(rda, "LONG VARCHAR", "SQL_LONGVARCHAR", false, false);
        map(rda, "CLOB", "SQL_LONGVARCHAR", true, false);
        map(rda, "GRAPHIC", "SQL_WCHAR", true, false);
        map(rda, "NCHAR", "SQL_WCHAR", true, false);
        map(rda, "VARGRAPHIC", "SQL_WVARCHAR", true, false);
        map(rda, "NVARCHAR", "SQL_WVARCHAR", true, false);
        map(rda, "DBCLOB", "SQL_WLONGVARCHAR", true, false);
        map(rda, "DECIMAL", "SQL_DECIMAL", true, true);
        map(rda, "NUMERIC", "SQL_NUMERIC", true, true);
        map(rda, "INTEGER", "SQL_INTEGER", false, false);
        map(rda, "INT", "SQL_INTEGER", false, false);
        map(rda, "SMALLINT", "SQL_SMALLINT", false, false);
        map(rda, "SHORT", "SQL_SMALLINT", false, false);
        map(rda, "TINYINT", "SQL_TINYINT", false, false);
        map(rda, "BIGINT", "SQL_BIGINT", false, false);
        map(rda, "LONG", "SQL_BIGINT", false, false);
        map(rda, "REAL", "SQL_REAL", false, false);
        map(rda, "FLOAT", "SQL_FLOAT", false, false);
        map(rda, "DOUBLE", "SQL_DOUBLE", false, false);
        // Both stores map BOOLEAN to SQL_BIT.
        map(rda, "BOOLEAN", "SQL_BIT", false, false);
        map(rda, "BINARY", "SQL_BINARY", true, false);
        map(rda, "VARBINARY", "SQL_VARBINARY", true, false);
        map(rda, "BLOB", "SQL_LONGVARBINARY", true, false);
        map(rda, "DATE", "SQL_DATE", false, false);
        map(rda, "TIME", "SQL_TIME", false, false);
        map(rda, "TIMESTAMP", "SQL_TIMESTAMP", false, false);
        map(rda, "DATETIME", "SQL_TIMESTAMP", false, false);
        // The SQL names of the physical models' primitive types.
        map(rda, "CHARACTER LARGE OBJECT", "SQL_LONGVARCHAR", true, false);
        map(rda, "NATIONAL CHARACTER", "SQL_WCHAR", true, false);
        map(rda, "NATIONAL CHARACTER VARYING", "SQL_WVARCHAR", true, false);
        map(rda, "BINARY VARYING", "SQL_VARBINARY", true, false);
        map(rda, "BINARY LARGE OBJECT", "SQL_LONGVARBINARY", true, false);
        map(rda, "DOUBLE PRECISION", "SQL_DOUBLE", false, false);
        // The SQL types of SAP HANA.
        String hana = "SAP HANA";
        map(hana, "TINYINT", "SQL_TINYINT", false, false);
        map(hana, "SMALLINT", "SQL_SMALLINT", false, false);
        map(hana, "INTEGER", "SQL_INTEGER", false, false);
        map(hana, "BIGINT", "SQL_BIGINT", false, false);
        map(hana, "DECIMAL", "SQL_DECIMAL", true, true);
        // SMALLDECIMAL imports as SQL_DECIMAL without a length or scale. DECIMAL is registered
        // first, so export writes DECIMAL with both.
        map(hana, "SMALLDECIMAL", "SQL_DECIMAL", false, false);
        map(hana, "REAL", "SQL_REAL", false, false);
        map(hana, "DOUBLE", "SQL_DOUBLE", false, false);
        // In this store FLOAT carries a length.
        map(hana, "FLOAT", "SQL_FLOAT", true, false);
        map(hana, "VARCHAR", "SQL_VARCHAR", true, false);
        map(hana, "NVARCHAR", "SQL_WVARCHAR", true, false);
        // ALPHANUM and SHORTTEXT import as varying character types. Export writes VARCHAR and
        // NVARCHAR, which come first.
        map(hana, "ALPHANUM", "SQL_VARCHAR", true, false);
        map(hana, "SHORTTEXT", "SQL_WVARCHAR", true, false);
        map(hana, "CHAR", "SQL_CHAR", true, false);
        map(hana, "NCHAR", "SQL_WCHAR", true, false);
        map(hana, "VARBINARY", "SQL_VARBINARY", true, false);
        map(hana, "BINARY", "SQL_BINARY", true, false);
        map(hana, "CLOB", "SQL_LONGVARCHAR", false, false);
        map(hana, "NCLOB", "SQL_WLONGVARCHAR", false, false);
        // TEXT and BINTEXT import as SQL_WLONGVARCHAR. Export writes NCLOB, the earlier row.
        map(hana, "TEXT", "SQL_WLONGVARCHAR", false, false);
        map(hana, "BINTEXT", "SQL_WLONGVARCHAR", false, false);
        map(hana, "BLOB", "SQL_LONGVARBINARY", false, false);
        map(hana, "DATE", "SQL_DATE", false, false);
        map(hana, "TIME", "SQL_TIME", false, false);
        map(hana, "SECONDDATE", "SQL_TIMESTAMP", false, false);
        map(hana, "TIMESTAMP", "SQL_TIMESTAMP", false, false);
        map(hana, "BOOLEAN", "SQL_BIT", false, false);
    }

    /**
     * The type map of a store, keyed by the store's type name in upper case; null for an unknown
     * store.
     */
    static Map<String, TypeMapping> getTypeMap(String store) {
        // Returns the same map instance held for the store on every call.
        return STORES.get(store);
    }

    public static void setDataStore(MIRStoreModel model, MIRDataStoreVersion version) {
        // Locked because WeakHashMap is not thread-safe.
        synchronized (DATA_STORES) {
            DATA_STORES.put(model, version);
        }
    }

    /**
     * The data store the model was imported from, or null when it was never set.
     */
    public static MIRDataStoreVersion getDataStore(MIRStoreModel model) {
        synchronized (DATA_STORES) {
            return DATA_STORES.get(model);
        }
    }

    /**
     * A SQL type text split into its name, length and scale, e.g. "DECIMAL(10,2)" into DECIMAL, 10
     * and 2. A missing length or scale is "".
     */
    public static class MIRParsedType {
        private final String typeName;
        private final String length;
        private final String scale;

        private MIRParsedType(String typeName, String length, String scale) {
            this.typeName = typeName;
            this.length = length;
            this.scale = scale;
        }

        public static MIRParsedType parseSqlType(String sqlType) {
            // A null type text parses as an empty name, with no length and no scale.
            String text = sqlType == null ? "" : sqlType.trim();
            int open = text.indexOf('(');
            // The search for ')' starts after '(', so a ')' that comes before '(' is not taken as
            // the close.
            int close = text.indexOf(')', open + 1);
            // With no parentheses, or with an unclosed one, the whole trimmed text is the name.
            if (open < 0 || close < 0) {
                return new MIRParsedType(text, "", "");
            }
            // Text after ')' is joined to the name: "CHAR(10) FOR BIT DATA" gives name "CHAR FOR
            // BIT DATA" and length 10.
            String name = (text.substring(0, open).trim() + " " + text.substring(close + 1).trim()).trim();
            String args = text.substring(open + 1, close);
            int comma = args.indexOf(',');
            // Only the first comma splits; everything after it, trimmed, is the scale.
            String length = (comma < 0 ? args : args.substring(0, comma)).trim();
            String scale = comma < 0 ? "" : args.substring(comma + 1).trim();
            return new MIRParsedType(name, length, scale);
        }

        public String getTypeName() {
            return typeName;
        }

        public String getLength() {
            return length;
        }

        public String getScale() {
            return scale;
        }

        /**
         * Throws NumberFormatException when the length is not a number (or is missing).
         */
        public int getIntLength() {
            return Integer.parseInt(length);
        }

        /**
         * Throws NumberFormatException when the scale is not a number, and also when it is "".
         */
        public int getIntScale() {
            return Integer.parseInt(scale);
        }
    }
}
