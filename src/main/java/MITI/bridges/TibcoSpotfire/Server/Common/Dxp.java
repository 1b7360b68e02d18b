package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * An analysis file (.dxp) of the library.
 */
public class Dxp extends Item {
}
