package MITI.messages.MIRIbmRationalDataArchitectCommon;

/**
 * Catalogue of the options and messages of the IBM Rational Data Architect bridges.
 */
public class MBC_RDA {
}
