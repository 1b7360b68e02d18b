/*
 * Defines, as static constants, the four options of the RPD import and its two error messages. The
 * options take their name, description and default texts from the BI Server literals, and each
 * message takes an id, a text and the ERROR level.
 */
package MITI.messages.MIROracleBIServer;

import MITI.literals.OracleBIServerLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the Oracle BI Server repository (RPD) import.
 */
public class MBI_OBI {
    private static final String PREFIX = "OracleBIServer";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Two FILE options, for the repository file and for the variable values file, then a BOOLEAN
     * and a free STRING; each passes a default literal.
     */
    public static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE, OracleBIServerLiterals.BP_FILE_NAME, OracleBIServerLiterals.BP_FILE_DESC, OracleBIServerLiterals.BP_FILE_DEFAULT);
    public static final BridgeOptionLiteral BP_VARIABLE_VALUES_FILE = new BridgeOptionLiteral("VariableValuesFile", BridgeOptionLiteral.BridgeOptionType.FILE, OracleBIServerLiterals.BP_VARIABLE_VALUES_FILE_NAME, OracleBIServerLiterals.BP_VARIABLE_VALUES_FILE_DESC, OracleBIServerLiterals.BP_VARIABLE_VALUES_FILE_DEFAULT);
    public static final BridgeOptionLiteral BP_OPTIMIZE_FOR_LARGE_MODELS = new BridgeOptionLiteral("OptimizeForLargeModels", BridgeOptionLiteral.BridgeOptionType.BOOLEAN, OracleBIServerLiterals.BP_OPTIMIZE_FOR_LARGE_MODELS_NAME, OracleBIServerLiterals.BP_OPTIMIZE_FOR_LARGE_MODELS_DESC, OracleBIServerLiterals.BP_OPTIMIZE_FOR_LARGE_MODELS_DEFAULT);
    public static final BridgeOptionLiteral BP_MISCELLANEOUS = new BridgeOptionLiteral("Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING, OracleBIServerLiterals.BP_MISCELLANEOUS_NAME, OracleBIServerLiterals.BP_MISCELLANEOUS_DESC, OracleBIServerLiterals.BP_MISCELLANEOUS_DEFAULT);

    /**
     * Both messages are at ERROR level, and their ids, 0001 and 0002, carry the matching E letter.
     */
    public static final MessageLiteral UNABLE_TO_OPEN_INPUT_FILE = new MessageLiteral("MBI_OBI_E0001", OracleBIServerLiterals.UNABLE_TO_OPEN_INPUT_FILE, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral INVALID_FILE_FORMAT = new MessageLiteral("MBI_OBI_E0002", OracleBIServerLiterals.INVALID_FILE_FORMAT, MessageLiteral.MessageLevel.ERROR);
}
