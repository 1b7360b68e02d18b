package MITI.messages.MIR;

/**
 * Catalogue of the messages of the MIR model.
 */
public class MIRSDK {
}
