package MITI.bridges.datatypelib;

/**
 * Converts data types between a data store and the MIR model.
 */
public class MIRDataTypeConverter {
}
