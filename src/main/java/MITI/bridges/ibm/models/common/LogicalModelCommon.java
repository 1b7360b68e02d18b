package MITI.bridges.ibm.models.common;

import com.ibm.db.models.logical.CardinalityType;

/**
 * Rules of the logical data model shared by its import and export.
 */
public class LogicalModelCommon {
    /**
     * True for the cardinalities that allow more than one.
     */
    public static boolean isMany(CardinalityType cardinality) {
        // Constants first, so a null cardinality gives false instead of a NullPointerException.
        return CardinalityType.ONE_TO_MANY_LITERAL.equals(cardinality) || CardinalityType.ZERO_TO_MANY_LITERAL.equals(cardinality);
    }
}
