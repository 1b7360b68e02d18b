package stubs.hive;

import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.Server;

import stubs.H2StandIn;

/**
 * Stands in for a HiveServer2 and a Databricks SQL endpoint: an in-memory H2 database holding what
 * the servers would answer (catalog.sql: their databases, tables and DESCRIBE rows), filled from a
 * script, served over H2's TCP protocol on a loopback port. HiveDriver connects the
 * jdbc:hive2:// and jdbc:databricks:// URLs to it and answers their statements from it.
 *
 * usage: java -cp target/mimb.jar:target/lib/* stubs.hive.HiveStandIn port script.sql
 */
public class HiveStandIn extends H2StandIn {
    static final String USER = "hive";

    private HiveStandIn(Connection keeper, Server server) {
        super(keeper, server);
    }

    /**
     * The H2 URL of the database served on the port.
     */
    static String databaseUrl(String host, int port) {
        return "jdbc:h2:tcp://" + host + ":" + port + "/mem:hive" + port;
    }

    /**
     * Creates the database with its catalogue, runs the script and serves the database on the port.
     */
    public static HiveStandIn start(int port, String script) throws Exception {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        Connection keeper = DriverManager.getConnection("jdbc:h2:mem:hive" + port + ";DB_CLOSE_DELAY=-1", USER, "");
        return new HiveStandIn(keeper, serve(HiveStandIn.class, keeper, port, script));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 2) {
            System.out.println("usage: HiveStandIn port script.sql");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("Hive / Databricks stand-in listening on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }
}
