package MITI.bridges.bridgelib;

/**
 * Helpers over the data types of a MIR model.
 */
public class MIRTypeLib {
}
