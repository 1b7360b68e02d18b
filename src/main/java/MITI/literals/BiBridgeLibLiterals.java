/*
 * Declares the named texts of the BI summarizer: errors and warnings about connection models, and
 * status, debug and name-conflict messages.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contains the text literals of the BI bridge library (the BI summarizer).
 */
public class BiBridgeLibLiterals extends TextLiteralCollection {
    private BiBridgeLibLiterals() {
        super("BiBridgeLib");
    }

    /**
     * Must stay above the literals, because static fields are set in order and each literal is
     * created through this instance.
     */
    private static TextLiteralCollection COLLECTION = new BiBridgeLibLiterals();

    public static final TextLiteral ERR_STORE_TYPE = COLLECTION.new TextLiteral("err_store_type", "The model of the connection '{0}' is not a store model.");
    /**
     * {1} is the unknown store type, written without quotes.
     */
    public static final TextLiteral WRN_STORE_TYPE = COLLECTION.new TextLiteral("wrn_store_type", "The model of the connection '{0}' has an unknown store type {1}.");
    public static final TextLiteral WRN_SYSTEM_TYPE = COLLECTION.new TextLiteral("wrn_system_type", "The model of the connection '{0}' has no system type.");
    public static final TextLiteral STS_BI_SUMMARIZER = COLLECTION.new TextLiteral("sts_bi_summarizer", "Summarizing the BI contents of '{0}'.");
    public static final TextLiteral DBG_PROCESSING_CONNECTION_MODEL = COLLECTION.new TextLiteral("dbg_processing_connection_model", "Processing the model of the connection '{0}'.");
    public static final TextLiteral ERR_CONNECTION_MODEL_MISSING_FILE = COLLECTION.new TextLiteral("err_connection_model_missing_file", "The model file of the connection '{0}' is missing.");
    public static final TextLiteral ERR_NAMESPACE_ELEMENT_CONFLICT = COLLECTION.new TextLiteral("err_namespace_element_conflict", "The model '{0}' has more than one element named '{1}' in '{2}'.");
    /**
     * Uses the same arguments as the conflict message above, {0} model, {1} element and {2}
     * container, but places the model last.
     */
    public static final TextLiteral ERR_NAMESPACE_ELEMENT_CONFLICT_DELETE = COLLECTION.new TextLiteral("err_namespace_element_conflict_delete", "The element '{1}' of '{2}' in the model '{0}' is deleted.");
}
