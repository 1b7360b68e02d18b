package MITI.bridges.bridgelib;

/**
 * Static helpers over MIR models shared by the bridges.
 */
public class MIRBridgeLib {
}
