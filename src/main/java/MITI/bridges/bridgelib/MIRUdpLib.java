package MITI.bridges.bridgelib;

/**
 * User-defined properties (property types and values) of a MIR model.
 */
public class MIRUdpLib {
}
