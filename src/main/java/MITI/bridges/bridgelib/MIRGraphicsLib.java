package MITI.bridges.bridgelib;

/**
 * Sizes of text and shapes in MIR diagrams.
 */
public class MIRGraphicsLib {
}
