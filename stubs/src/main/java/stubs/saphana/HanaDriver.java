package stubs.saphana;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import stubs.H2StandIn;

/**
 * Stands in for the SAP HANA JDBC driver (com.sap.db.jdbc.Driver): connects a
 * jdbc:sap://host:port[/?options] URL, with the user and password given, to the H2 database that
 * HanaStandIn serves on that host and port. The Driver location stubs/saphana/driver names it.
 */
public class HanaDriver extends H2StandIn.Driver {
    private static final String PREFIX = "jdbc:sap://";

    @Override
    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String address = url.substring(PREFIX.length()).split("[/?]", 2)[0];
        int colon = address.lastIndexOf(':');
        if (colon < 0) {
            throw new SQLException("No port in " + url);
        }
        String host = address.substring(0, colon);
        int port = Integer.parseInt(address.substring(colon + 1));
        return new org.h2.Driver().connect(HanaStandIn.databaseUrl(host, port), info);
    }

    @Override
    public int getMajorVersion() {
        return 2;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }
}
