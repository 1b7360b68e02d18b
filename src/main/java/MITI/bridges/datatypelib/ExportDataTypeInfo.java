package MITI.bridges.datatypelib;

/**
 * The data type a MIR type is written as in a data store.
 */
public class ExportDataTypeInfo {
}
