package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * A query (information link) of the library.
 */
public class Query extends Item {
}
