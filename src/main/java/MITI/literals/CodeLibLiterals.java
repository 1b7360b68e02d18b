/*
 * Defines the message texts of the script-code readers as TextLiteral constants, each with a
 * lower-case key and an English default text. The private constructor leaves the static COLLECTION
 * as the only instance, and every constant is created through it while the class initialises, in
 * the order written.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals used by the code library (the readers of script code).
 */
public class CodeLibLiterals extends TextLiteralCollection {
    /**
     * The collection name passed to super is the namespace for these literals.
     */
    private CodeLibLiterals() {
        super("CodeLib");
    }

    /**
     * Every literal below is created through this instance, so it must be initialised before them.
     */
    private static TextLiteralCollection COLLECTION = new CodeLibLiterals();

    /**
     * Each key here is its field name in lower case, so a new constant's key follows from its
     * name, and a repeated name fails to compile instead of silently sharing a key.
     */
    public static final TextLiteral ERR_CANNOT_REGISTER_MODULE = COLLECTION.new TextLiteral("err_cannot_register_module", "Cannot register module '{0}'.");
    public static final TextLiteral DBG_CANNOT_LOAD_MODULE = COLLECTION.new TextLiteral("dbg_cannot_load_module", "Cannot load module '{0}': {1}");
    public static final TextLiteral ERR_CANNOT_READ_MODULES = COLLECTION.new TextLiteral("err_cannot_read_modules", "Cannot read the modules of '{0}'.");
    public static final TextLiteral DBG_FUNCTION_NOTDOCUMENTED = COLLECTION.new TextLiteral("dbg_function_notdocumented", "Function '{0}' is not documented.");
    /**
     * The parameter is printed first but numbered {1}, so callers still pass the function name
     * first and the parameter name second.
     */
    public static final TextLiteral DBG_FUNCTION_UNRESOLVED_PARAMETER = COLLECTION.new TextLiteral("dbg_function_unresolved_parameter", "Parameter '{1}' of function '{0}' is not resolved.");
    public static final TextLiteral ERR_LOAD_LIBRARIES = COLLECTION.new TextLiteral("err_load_libraries", "Cannot load the libraries: {0}");
    public static final TextLiteral DBG_APPLY_PARAMETERS = COLLECTION.new TextLiteral("dbg_apply_parameters", "Applying the parameters of function '{0}'.");
    /**
     * Two arguments: the module name as {0} and the number of errors as {1}, e.g. utils and 3.
     */
    public static final TextLiteral WRN_PARSING_ERRORS = COLLECTION.new TextLiteral("wrn_parsing_errors", "Module '{0}' has {1} parsing error(s).");
    public static final TextLiteral DBG_PARSING_SYNTAX_ERROR_DETAILS = COLLECTION.new TextLiteral("dbg_parsing_syntax_error_details", "Syntax error at {0}: {1}");
    public static final TextLiteral WRN_UNRESOLVED_PATH = COLLECTION.new TextLiteral("wrn_unresolved_path", "Path '{0}' cannot be resolved.");
    public static final TextLiteral STS_OVERRIDING_FUNCTION = COLLECTION.new TextLiteral("sts_overriding_function", "Overriding function '{0}' of module '{1}'.");
    /**
     * The whole text is the single argument, so a detail formatted elsewhere can be logged under
     * this key unchanged.
     */
    public static final TextLiteral DBG_DETAILS = COLLECTION.new TextLiteral("dbg_details", "{0}");
    public static final TextLiteral STS_PARAM_FILE_GENERATE = COLLECTION.new TextLiteral("sts_param_file_generate", "The parameters file does not exist: a template of it will be generated.");
    public static final TextLiteral STS_PARAM_FILE_LOADED = COLLECTION.new TextLiteral("sts_param_file_loaded", "The parameters file is loaded.");
    /**
     * The newline puts the argument, the text of the parameters file, on its own lines below the
     * heading.
     */
    public static final TextLiteral DBG_PARAM_FILE = COLLECTION.new TextLiteral("dbg_param_file", "Parameters file:\n{0}");
    public static final TextLiteral ERR_FAILED_LOAD_FILE = COLLECTION.new TextLiteral("err_failed_load_file", "Failed to load file '{0}'.");
    public static final TextLiteral ERR_CANNOT_PARSE_FILE = COLLECTION.new TextLiteral("err_cannot_parse_file", "Cannot parse file '{0}': {1}");
    public static final TextLiteral ERR_NOT_FILE = COLLECTION.new TextLiteral("err_not_file", "'{0}' is not a file.");
    public static final TextLiteral ERR_FAILED_SAVE_FILE = COLLECTION.new TextLiteral("err_failed_save_file", "Failed to save file '{0}'.");
    public static final TextLiteral WRN_UNRESOLVED_FSTRING_VAR = COLLECTION.new TextLiteral("wrn_unresolved_fstring_var", "Variable '{0}' of a formatted string is not resolved.");
    public static final TextLiteral ERR_PYTHON_FSTRING = COLLECTION.new TextLiteral("err_python_fstring", "Cannot read the Python formatted string '{0}'.");
}
