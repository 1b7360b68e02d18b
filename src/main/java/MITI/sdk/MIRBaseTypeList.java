/*
 * Static lookup from MIR data type names such as SQL_VARCHAR to display names and a numeric flag.
 * The static block fills two maps in step through type(), and the public methods only read them:
 * getLogicalName falls back to its input and isMIRNumeric falls back to false for names not
 * listed.
 */
package MITI.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The MIR base data types (the SQL_ names the data type maps give), with the logical names their
 * base types are called by.
 */
public class MIRBaseTypeList {
    /**
     * Keyed by data type name; declared above the static block so both maps already exist when it
     * runs, because static initializers run in textual order.
     */
    private static final Map<String, String> LOGICAL_NAMES = new HashMap<>();
    private static final Map<String, Boolean> NUMERIC = new HashMap<>();

    /**
     * Writes both maps for one name so their key sets stay the same; calling it twice for a name
     * keeps the later values.
     */
    private static void type(String dataType, String logicalName, boolean numeric) {
        LOGICAL_NAMES.put(dataType, logicalName);
        NUMERIC.put(dataType, numeric);
    }

    static {
        type("SQL_CHAR", "Char", false);
        type("SQL_VARCHAR", "Varchar", false);
        type("SQL_LONGVARCHAR", "Long Varchar", false);
        type("SQL_WCHAR", "Unicode Char", false);
        type("SQL_WVARCHAR", "Unicode Varchar", false);
        type("SQL_WLONGVARCHAR", "Unicode Long Varchar", false);
        type("SQL_DECIMAL", "Decimal", true);
        type("SQL_NUMERIC", "Numeric", true);
        type("SQL_SMALLINT", "Small Integer", true);
        type("SQL_INTEGER", "Integer", true);
        type("SQL_BIGINT", "Big Integer", true);
        type("SQL_TINYINT", "Tiny Integer", true);
        type("SQL_REAL", "Real", true);
        type("SQL_FLOAT", "Float", true);
        type("SQL_DOUBLE", "Double", true);
        type("SQL_BIT", "Boolean", false);
        type("SQL_BINARY", "Binary", false);
        type("SQL_VARBINARY", "Varbinary", false);
        type("SQL_LONGVARBINARY", "Long Varbinary", false);
        type("SQL_DATE", "Date", false);
        type("SQL_TIME", "Time", false);
        type("SQL_TIMESTAMP", "Timestamp", false);
        type("SQL_TIME_WITH_TIME_ZONE", "Time With Time Zone", false);
        type("SQL_TIMESTAMP_WITH_TIME_ZONE", "Timestamp With Time Zone", false);
        type("undefined", "Undefined", false);
    }

    /**
     * The logical name of a MIR data type; an unknown type is its own logical name.
     */
    public static String getLogicalName(String dataType) {
        // Example: SQL_BIGINT gives Big Integer, while an unlisted MY_TYPE, or null, comes back
        // unchanged because get returns null for it.
        String name = LOGICAL_NAMES.get(dataType);
        return name == null ? dataType : name;
    }

    public static boolean isMIRNumeric(String dataType) {
        // Comparing against Boolean.TRUE turns an absent entry into false instead of failing on
        // unboxing null; SQL_BIT maps to Boolean yet counts as not numeric.
        return Boolean.TRUE.equals(NUMERIC.get(dataType));
    }
}
