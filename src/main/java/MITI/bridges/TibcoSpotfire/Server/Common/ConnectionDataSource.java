package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * A connection data source of the library.
 */
public class ConnectionDataSource extends Item {
    private String connectorType;

    /**
     * The connector the item uses (the library property Spotfire.Connector).
     */
    public String getConnectorType() {
        return connectorType;
    }

    /**
     * Stored as given, with no check. The getter returns null before it is set.
     */
    public void setConnectorType(String connectorType) {
        this.connectorType = connectorType;
    }
}
