package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals shared by all bridges.
 */
public class BridgeLibLiterals extends TextLiteralCollection {
    private BridgeLibLiterals() {
        super("BridgeLib");
    }

    private static TextLiteralCollection COLLECTION = new BridgeLibLiterals();

    public static final TextLiteral IMPORT_BRIDGE_NAME = COLLECTION.new TextLiteral("import_bridge_name", "import bridge");
    public static final TextLiteral BRIDGE_SPEC_COMMON_REQUIREMENTS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_requirements_header", "REQUIREMENTS");
    public static final TextLiteral BRIDGE_SPEC_COMMON_FAQ_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_faq_header", "FREQUENTLY ASKED QUESTIONS");
    public static final TextLiteral BRIDGE_SPEC_COMMON_LIMITATIONS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_limitations_header", "LIMITATIONS");
    public static final TextLiteral ERR_MISSING_MANDATORY_OPTION = COLLECTION.new TextLiteral("err_missing_mandatory_option", "The mandatory option '{0}' has no value.");
    public static final TextLiteral ERR_BRIDGE_NOT_FOUND = COLLECTION.new TextLiteral("err_bridge_not_found", "The bridge class '{0}' cannot be found or created: {1}");
    public static final TextLiteral ERR_JOB_NOT_SUPPORTED = COLLECTION.new TextLiteral("err_job_not_supported", "The bridge '{0}' does not support the job '{1}'.");
    public static final TextLiteral DBG_DEBUG = COLLECTION.new TextLiteral("dbg_debug", "{0}");
    public static final TextLiteral BP_ENCODING_ENUM_UTF_8 = COLLECTION.new TextLiteral("bp_encoding_enum_utf_8", "UTF-8");
}
