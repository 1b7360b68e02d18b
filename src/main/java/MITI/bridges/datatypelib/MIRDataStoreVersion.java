package MITI.bridges.datatypelib;

/**
 * A data store (product) and its version.
 */
public class MIRDataStoreVersion {
}
