package MITI.bridges.TibcoSpotfire.Server.Common;

/**
 * A data connection of the library.
 */
public class DataConnection extends Item {
    private String connectorType;

    /**
     * The connector the item uses (the library property Spotfire.Connector).
     */
    public String getConnectorType() {
        return connectorType;
    }

    /**
     * Stored as given, with no check. Null before it is set.
     */
    public void setConnectorType(String connectorType) {
        this.connectorType = connectorType;
    }
}
