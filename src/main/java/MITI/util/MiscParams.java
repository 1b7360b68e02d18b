package MITI.util;

/**
 * The Miscellaneous option of a bridge, parsed into its -switches and their values.
 */
public class MiscParams {
}
