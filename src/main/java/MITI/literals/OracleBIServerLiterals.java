/*
 * Holds the user-facing text of a repository-file import: four option triples of name, description
 * and default, plus two error texts. The private constructor is called once, for COLLECTION, which
 * encloses every TextLiteral. Each literal's key is its field name in lower case; for example,
 * BP_FILE_NAME is keyed bp_file_name.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contains the text literals of the Oracle BI Server repository (RPD) import.
 */
public class OracleBIServerLiterals extends TextLiteralCollection {
    private OracleBIServerLiterals() {
        super("OracleBIServer");
    }

    /**
     * COLLECTION must stay declared above the literal fields. Static fields initialize in text
     * order, and creating an inner TextLiteral through a COLLECTION that is still null throws a
     * NullPointerException.
     */
    private static TextLiteralCollection COLLECTION = new OracleBIServerLiterals();

    public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
    public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "The repository file: the RPD exported as XML (or UDML).");
    public static final TextLiteral BP_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_file_default", "");
    public static final TextLiteral BP_VARIABLE_VALUES_FILE_NAME = COLLECTION.new TextLiteral("bp_variable_values_file_name", "Variable values file");
    public static final TextLiteral BP_VARIABLE_VALUES_FILE_DESC = COLLECTION.new TextLiteral("bp_variable_values_file_desc", "A file of the values of the repository variables, one name=value a line.");
    public static final TextLiteral BP_VARIABLE_VALUES_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_variable_values_file_default", "");
    public static final TextLiteral BP_OPTIMIZE_FOR_LARGE_MODELS_NAME = COLLECTION.new TextLiteral("bp_optimize_for_large_models_name", "Optimize for large models");
    public static final TextLiteral BP_OPTIMIZE_FOR_LARGE_MODELS_DESC = COLLECTION.new TextLiteral("bp_optimize_for_large_models_desc", "True: leave the physical details out of the repository model.");
    /**
     * The default is the text false; the description only explains the true case.
     */
    public static final TextLiteral BP_OPTIMIZE_FOR_LARGE_MODELS_DEFAULT = COLLECTION.new TextLiteral("bp_optimize_for_large_models_default", "false");
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "Miscellaneous options, e.g. -model.name <name>.");
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");
    /**
     * In this text and the next, the only placeholder, {0}, sits where the quoted file name goes.
     */
    public static final TextLiteral UNABLE_TO_OPEN_INPUT_FILE = COLLECTION.new TextLiteral("unable_to_open_input_file", "Unable to open the input file '{0}'.");
    public static final TextLiteral INVALID_FILE_FORMAT = COLLECTION.new TextLiteral("invalid_file_format", "The file '{0}' is not a repository file (XML or UDML).");
}
