package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * A data source of the library's information model.
 */
public class DataSource extends Item {
}
