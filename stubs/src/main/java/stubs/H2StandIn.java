package stubs;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * The base of the stand-ins for database servers (stubs.hive.HiveStandIn, stubs.saphana.HanaStandIn):
 * an in-memory H2 database holding the catalogue of its class's catalog.sql, filled from a script,
 * served over H2's TCP protocol; and of their JDBC drivers.
 */
public class H2StandIn {
    private final Connection keeper;
    private final Server server;

    protected H2StandIn(Connection keeper, Server server) {
        this.keeper = keeper;
        this.server = server;
    }

    /**
     * Runs the catalogue beside the class and the script on the database, then serves it on the port.
     */
    protected static Server serve(Class<?> type, Connection keeper, int port, String script) throws Exception {
        try (Reader catalog = new InputStreamReader(type.getResourceAsStream("catalog.sql"), StandardCharsets.UTF_8);
                Reader data = new FileReader(script, StandardCharsets.UTF_8)) {
            RunScript.execute(keeper, catalog);
            RunScript.execute(keeper, data);
            return Server.createTcpServer("-tcpPort", String.valueOf(port)).start();
        } catch (Exception e) {
            keeper.close();
            throw e;
        }
    }

    /**
     * A connection of the stand-in's own, to change what it holds.
     */
    public Connection getConnection() {
        return keeper;
    }

    public void stop() throws SQLException {
        server.stop();
        keeper.createStatement().execute("SHUTDOWN");
    }

    /** The base of the stand-ins' drivers */
    public abstract static class Driver implements java.sql.Driver {
        @Override
        public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
            return new DriverPropertyInfo[0];
        }

        @Override
        public boolean jdbcCompliant() {
            return false;
        }

        @Override
        public Logger getParentLogger() throws SQLFeatureNotSupportedException {
            throw new SQLFeatureNotSupportedException();
        }
    }
}
