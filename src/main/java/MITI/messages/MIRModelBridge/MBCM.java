/*
 * Defines, as static constants, the ids and severity of the messages of the common bridge
 * framework. Each message takes its text from the shared bridge literals, and no options are
 * defined here.
 */
package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the messages of the bridge framework and of the program's start.
 */
public class MBCM {
    private static final String PREFIX = "ModelBridge";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Every message here is at ERROR level, matching the E in each id; the ids run 0001 to 0003,
     * then 0300 and 0600.
     */
    public static final MessageLiteral ERR_MISSING_MANDATORY_OPTION = new MessageLiteral("MBCM_E0001", BridgeLibLiterals.ERR_MISSING_MANDATORY_OPTION, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_BRIDGE_NOT_FOUND = new MessageLiteral("MBCM_E0002", BridgeLibLiterals.ERR_BRIDGE_NOT_FOUND, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_JOB_NOT_SUPPORTED = new MessageLiteral("MBCM_E0003", BridgeLibLiterals.ERR_JOB_NOT_SUPPORTED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_IMPORT_ERROR = new MessageLiteral("MBCM_E0300", BridgeLibLiterals.ERR_IMPORT_ERROR, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_CACHE_DIRECTORY = new MessageLiteral("MBCM_E0600", BridgeLibLiterals.ERR_CACHE_DIRECTORY, MessageLiteral.MessageLevel.ERROR);
}
