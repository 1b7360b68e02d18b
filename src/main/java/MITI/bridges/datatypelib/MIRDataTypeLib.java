package MITI.bridges.datatypelib;

/**
 * The data stores and their data type maps.
 */
public class MIRDataTypeLib {
}
