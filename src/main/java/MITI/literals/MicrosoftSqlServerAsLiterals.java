/*
 * Holds the English text for the SSAS import bridge: its description, its parameter names and
 * help, and its log, warning and error messages. Every constant is a TextLiteral registered on the
 * single collection instance named MicrosoftSqlServerAs, pairing a lookup key with default text.
 * Longer texts pull in shared wording through ${BridgeLib.key} references. Messages take
 * positional arguments {0}, {1} and so on, supplied in order by the caller.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals used by the Microsoft SSAS module.
 */
public class MicrosoftSqlServerAsLiterals extends TextLiteralCollection {
    /**
     * Private, so COLLECTION below is the only instance.
     */
    private MicrosoftSqlServerAsLiterals() {
        super("MicrosoftSqlServerAs");
    }

    /**
     * Declared before every literal because static fields initialise in textual order, and each
     * COLLECTION.new call below needs it to be non-null.
     */
    private static TextLiteralCollection COLLECTION = new  MicrosoftSqlServerAsLiterals();
    /**
     * Bridge description built by concatenation. The section headers are shared references, and
     * the limitations section lists PowerQuery constructs that the lineage parser may not handle.
     */
    public static final TextLiteral BRIDGE_SPEC_MICROSOFTSQLSERVERAS_IMPORT_DESCRIPTION = COLLECTION.new TextLiteral("bridge_spec_microsoftsqlserveras_import_description", "This ${BridgeLib.import_bridge_name} imports Business Intelligence (BI) reporting metadata from Microsoft SQL Server Analysis Services (SSAS) Tabular models (from a .bim or .asdatabase file).\n"+
    	"\n${BridgeLib.bridge_spec_common_requirements_header}\n"+
    	"Analysis Services supports Tabular Model Scripting Language (TMSL). The 'model.bim' is a TMSL file in JSON format. Only tabular models created at the 1200(SQL Server 2016) compatibility level or higher are described in TMS in JSON format. To create new .bim file SSDT (SQL Server Data Tools) could be used. \n"+
        "\nSSDT build project's .bim model into final .asdatabase and both of them have the same structure. This ${BridgeLib.import_bridge_name} could import .asdatabase as well. It's possible to upgrade an earlier version tabular model to use TMSL by switching up its CompatibilityLevel to 1200 or higher.\n"+
        "\n${BridgeLib.bridge_spec_common_requirements_header}\n"+        
        "n/a\n"+
        "\n${BridgeLib.bridge_spec_common_faq_header}\n"+
        "n/a\n"+ 
        "\n${BridgeLib.bridge_spec_common_limitations_header}\n"+
        "\nThe bridge relies on a PowerQuery M language parser to understand the lineage of each Table Query.\n"+
        "Some concepts in the PowerQuery language may not be well supported:\n"+
        "- some functions (data access functions, data manipulation functions)\n"+
        "- complex queries that rely on sub-queries, parameters, or custom/lambda functions\n"+
        "- queries that rely on other scripting languages (Kusto, Python, R)\n"+                
        "\n${BridgeLib.bridge_spec_common_support_header}\n"+
        "\nIn order to provide a complete set of source metadata to reproduce any SSAS issue, provide the the Analysis Service files."
        );
 
    public static final TextLiteral BP_FILE_I_NAME = COLLECTION.new TextLiteral("bp_file_i_name", "File");
    public static final TextLiteral BP_FILE_I_DESC = COLLECTION.new TextLiteral("bp_file_i_desc", "The SSAS Tabular model file (.bim or .asdatabase)");
    public static final TextLiteral BP_FILE_I_DEFAULT = COLLECTION.new TextLiteral("bp_file_i_default", "");

    /**
     * Directory parameter, an alternative to File; when it points at a folder, the import picks a
     * .bim or .asdatabase file inside it.
     */
    public static final TextLiteral BP_DIR_I_NAME = COLLECTION.new TextLiteral("bp_dir_i_name", "Directory");
    public static final TextLiteral BP_DIR_I_DESC = COLLECTION.new TextLiteral("bp_dir_i_desc", "The directory of The SSAS Tabular model files (.bim or .asdatabase)");
    
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /**
     * The help text starts with the shared common import options, then documents
     * -columns.notpropagated, a flag the import checks when it decodes the Miscellaneous option.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", 
            "${BridgeLib.bp_misc_common_import_options}"+ 
            "\n\nMICROSOFT OPTIONS\n" +
            "-columns.notpropagated\nDo not propagate the columns discovered while parsing PowerQuery M script steps back to the source tables/files.");
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");                
    
    public static final TextLiteral MSG_WROTE_CONFIG_FILE = COLLECTION.new TextLiteral("msg_wrote_config_file", "Wrote configuration file: {0}");
    /**
     * {0} is the connection name and {1} the number of expression parsing errors; this ODBC
     * variant adds that the database type is ambiguous.
     */
    public static final TextLiteral MSG_PARSE_ERROR_ODBC = COLLECTION.new TextLiteral("msg_parse_error_odbc", "Connection '{0}' uses an ambiguous 'ODBC' database type. It encountered '{1}' expression parsing error(s).");
    public static final TextLiteral MSG_PARSE_ERROR = COLLECTION.new TextLiteral("msg_parse_error", "Connection '{0}' encountered {1} expression parsing errors.");    
    /**
     * {0} receives the path of the model file being parsed.
     */
    public static final TextLiteral MSG_PARSING_FILE = COLLECTION.new TextLiteral("msg_parsing_file", "Parsing model file '{0}'...");
    public static final TextLiteral MSG_PROCESSING_MODEL = COLLECTION.new TextLiteral("msg_processing_model", "Processing Model...");
    
    public static final TextLiteral ERR_NOT_SSAS_FILE = COLLECTION.new TextLiteral("err_not_ssas_file", "File '{0}' is not Microsoft SSAS XML");
    
    /**
     * Pass-through messages whose whole text is the single argument {0}, for callers that build
     * the text themselves.
     */
    public static final TextLiteral DEBUG_MSG = COLLECTION.new TextLiteral("debug_msg", "{0}");
    public static final TextLiteral ERROR_MSG = COLLECTION.new TextLiteral("error_msg", "{0}");
    /**
     * {0} names the missing parameter or parameters.
     */
    public static final TextLiteral TOOL_INVALID_MANDATORY_OPTION = COLLECTION.new TextLiteral("tool_invalid_mandatory_option", "Mandatory bridge parameter '{0}' is not set");
    public static final TextLiteral INFO_MSG = COLLECTION.new TextLiteral("info_msg", "{0}");
    
    /**
     * {0} is the connection name; the text asks for all .conmgr files to sit in the package's
     * directory.
     */
    public static final TextLiteral WRN_MISSING_EXTERNAL_CONNECTION = COLLECTION.new TextLiteral("wrn_missing_external_connection", "External connection '{0}' is missing. Please make sure that all project files with '.conmgr' extension are in the same directory where the package is located.");
    public static final TextLiteral MSG_PROCESSING_TABLE = COLLECTION.new TextLiteral("msg_processing_table", "Processing table '{0}'...");
    
    public static final TextLiteral WRN_EXPRESSION_PARSING_ERROR = COLLECTION.new TextLiteral("wrn_expression_parsing_error", "Statement '{0}' for '{1}' was not recognized.");
    /**
     * Takes four arguments in order: message, context, location and expression text.
     */
    public static final TextLiteral DBG_EXPRESSION_PARSING_ERROR_DETAILED = COLLECTION.new TextLiteral("dbg_expression_parsing_error_detailed", "Message: '{0}'\nContext: '{1}'\nLocation: '{2}'\nExpression text: '{3}'");
    public static final TextLiteral DBG_EXPRESSION_UNRECOGNIZED_STMT = COLLECTION.new TextLiteral("dbg_expression_unrecognized_stmt", "Loc:'{0}'; txt:'{1}'");
    public static final TextLiteral INF_COMPATIBILITY_LEVEL = COLLECTION.new TextLiteral("inf_compatibility_level", "Detected compatibility level {0} '{1}'.");
    public static final TextLiteral WRN_CANNOT_RETRIEVE_FILE_PATH = COLLECTION.new TextLiteral("wrn_cannot_retrieve_file_path", "Could not retrieve file path for {0} data source");
    public static final TextLiteral ERROR_PROCESSING_POWERQUERY_STATEMENT = COLLECTION.new TextLiteral("error_processing_powerquery_statement", "An error occurred while processing PowerQuery statement for table '{0}': {1}");
    /**
     * {0} is the table, {1} the total partition count and {2} the number of unique partitions;
     * only one of them is used for lineage.
     */
    public static final TextLiteral INFO_MULTIPLE_PARTITIONS = COLLECTION.new TextLiteral("info_multiple_partitions", "Detected multiple partitions for table '{0}'. Only one partition is analyzed for lineage among {1} total, {2} unique.");
    /**
     * {0} is the OLE DB provider type that is not supported.
     */
    public static final TextLiteral UNKNOWN_OLEDB_PROVIDER = COLLECTION.new TextLiteral("unknown_oledb_provider", "OleDb provider type '{0}' is not supported");

}
