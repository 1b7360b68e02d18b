package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages shared by all bridges.
 */
public class BLIB {
    private static final String PREFIX = "BridgeLib";

    public static String prefix() {
        return PREFIX;
    }

    public static final BridgeOptionLiteral.EnumValue BP_ENCODING_ENUM_UTF_8 = new BridgeOptionLiteral.EnumValue(BridgeLibLiterals.BP_ENCODING_ENUM_UTF_8.getText());

    public static final MessageLiteral DBG_DEBUG = new MessageLiteral("BLIB_D0001", BridgeLibLiterals.DBG_DEBUG, MessageLiteral.MessageLevel.DEBUG);
}
