package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * A column of the library's information model.
 */
public class Column extends Item {
}
