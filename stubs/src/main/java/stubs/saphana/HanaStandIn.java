package stubs.saphana;

import java.sql.Connection;
import java.util.Properties;

import org.h2.tools.Server;

import stubs.H2StandIn;

/**
 * Stands in for a SAP HANA server: an in-memory H2 database holding the catalogue tables of the
 * SYS, _SYS_BI, _SYS_REPO and _SYS_RT schemas that the SAP HANA importer reads (catalog.sql),
 * filled from a script, served over H2's TCP protocol on a loopback port. HanaDriver connects
 * the jdbc:sap:// URLs to it.
 *
 * usage: java -cp target/mimb.jar:target/lib/* stubs.saphana.HanaStandIn port user password script.sql
 */
public class HanaStandIn extends H2StandIn {
    private HanaStandIn(Connection keeper, Server server) {
        super(keeper, server);
    }

    /**
     * The H2 URL of the database served on the port.
     */
    static String databaseUrl(String host, int port) {
        return "jdbc:h2:tcp://" + host + ":" + port + "/mem:hana" + port + ";NON_KEYWORDS=KEY,VALUE";
    }

    /**
     * Creates the database with its catalogue tables and the given user, runs the script and serves
     * the database on the port.
     */
    public static HanaStandIn start(int port, String user, String password, String script) throws Exception {
        System.setProperty("h2.bindAddress", "127.0.0.1");
        Properties credentials = new Properties();
        credentials.setProperty("user", user);
        credentials.setProperty("password", password);
        Connection keeper = new org.h2.Driver().connect("jdbc:h2:mem:hana" + port + ";DB_CLOSE_DELAY=-1;NON_KEYWORDS=KEY,VALUE", credentials);
        return new HanaStandIn(keeper, serve(HanaStandIn.class, keeper, port, script));
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 4) {
            System.out.println("usage: HanaStandIn port user password script.sql");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), args[1], args[2], args[3]);
        System.out.println("SAP HANA stand-in listening on 127.0.0.1:" + args[0]);
        Thread.currentThread().join();
    }
}
