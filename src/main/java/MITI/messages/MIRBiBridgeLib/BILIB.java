/*
 * Defines the bridge library's message catalog: each public constant pairs a fixed message id with
 * text from BiBridgeLibLiterals and a MessageLiteral severity level, and prefix() returns the
 * constant string BiBridgeLib.
 */
package MITI.messages.MIRBiBridgeLib;

import MITI.literals.BiBridgeLibLiterals;
import MITI.util.text.MessageLiteral;

/**
 *
 * Represents the message controller for BiBridgelib
 *
 */
public class BILIB {
    /**
     * Private, so outside code reads it only through prefix(), which returns it unchanged.
     */
    private static final String PREFIX = "BiBridgeLib";
    public static String prefix() { return PREFIX; }

    /**
     * Each id is the BILIB_ stem, a letter and a four-digit number; numbers run 0001 to 0008 in
     * declaration order, and all constants are built once when the class is initialized.
     */
    public static final MessageLiteral ERR_STORE_TYPE = new MessageLiteral("BILIB_E0001", BiBridgeLibLiterals.ERR_STORE_TYPE, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral WRN_STORE_TYPE = new MessageLiteral("BILIB_W0002", BiBridgeLibLiterals.WRN_STORE_TYPE, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_SYSTEM_TYPE = new MessageLiteral("BILIB_W0003", BiBridgeLibLiterals.WRN_SYSTEM_TYPE, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral STS_BI_SUMMARIZER = new MessageLiteral("BILIB_S0004", BiBridgeLibLiterals.STS_BI_SUMMARIZER, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral DBG_PROCESSING_CONNECTION_MODEL = new MessageLiteral("BILIB_D0005", BiBridgeLibLiterals.DBG_PROCESSING_CONNECTION_MODEL, MessageLiteral.MessageLevel.DEBUG);
    public static final MessageLiteral ERR_CONNECTION_MODEL_MISSING_FILE = new MessageLiteral("BILIB_E0006", BiBridgeLibLiterals.ERR_CONNECTION_MODEL_MISSING_FILE, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_NAMESPACE_ELEMENT_CONFLICT = new MessageLiteral("BILIB_E0007", BiBridgeLibLiterals.ERR_NAMESPACE_ELEMENT_CONFLICT, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral ERR_NAMESPACE_ELEMENT_CONFLICT_DELETE = new MessageLiteral("BILIB_E0008", BiBridgeLibLiterals.ERR_NAMESPACE_ELEMENT_CONFLICT_DELETE, MessageLiteral.MessageLevel.WARNING);
}
