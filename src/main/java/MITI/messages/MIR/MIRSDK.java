package MITI.messages.MIR;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the messages of the MIR model.
 */
public class MIRSDK {
    /**
     * Borrows its text from BridgeLibLiterals, since this catalogue has no literal class of its
     * own.
     */
    public static final MessageLiteral EXCEPTION = new MessageLiteral("MIRSDK_E0300", BridgeLibLiterals.EXCEPTION, MessageLiteral.MessageLevel.ERROR);
}
