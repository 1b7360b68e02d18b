/*
 * Stands in for the Hive and Databricks JDBC drivers over a local H2 database. Connect wraps the
 * H2 connection in a proxy whose statements turn the few supported Hive commands into H2 queries
 * on a catalogue schema. Any connection call that Server does not define goes straight to H2.
 */
package stubs.hive;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.H2StandIn;

/**
 * Stands in for the Hive JDBC driver (jdbc:hive2://host:port/db) and the Databricks JDBC driver
 * (jdbc:databricks://host:port/...): connects to the H2 database HiveStandIn serves on that host
 * and port, and answers the statements the Hive importers send (SHOW DATABASES / TABLES / VIEWS
 * [LIKE pattern], DESCRIBE DATABASE, DESC DATABASE EXTENDED, DESCRIBE FORMATTED) by queries on the
 * catalogue of that kind of server (schema HIVE or DATABRICKS), with the result columns that server
 * names. Any other statement fails as the server's parser would. The user and password are not
 * checked. Registered in META-INF/services/java.sql.Driver.
 */
public class HiveDriver extends H2StandIn.Driver {
    static {
        try {
            DriverManager.registerDriver(new HiveDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private static final Pattern URL = Pattern.compile("jdbc:(hive2|databricks)://([^:/;?]+):(\\d+).*");
    private static final String NAME = "(?:`((?:[^`]|``)+)`|([\\w]+))";
    private static final String LIKE = "(?:\\s+LIKE\\s+(?:(\\?)|'((?:[^']|'')*)'))?";
    private static final Pattern SHOW_DATABASES = Pattern.compile("SHOW\\s+(?:DATABASES|SCHEMAS)" + LIKE, Pattern.CASE_INSENSITIVE);
    private static final Pattern SHOW_TABLES = Pattern.compile("SHOW\\s+(TABLES|VIEWS)\\s+(?:IN|FROM)\\s+" + NAME + LIKE, Pattern.CASE_INSENSITIVE);
    private static final Pattern DESCRIBE_DATABASE = Pattern.compile("DESC(?:RIBE)?\\s+(?:DATABASE|SCHEMA)\\s+(EXTENDED\\s+)?" + NAME, Pattern.CASE_INSENSITIVE);
    private static final Pattern DESCRIBE_TABLE = Pattern.compile("DESC(?:RIBE)?\\s+(?:TABLE\\s+)?(?:FORMATTED|EXTENDED)\\s+" + NAME + "\\." + NAME, Pattern.CASE_INSENSITIVE);

    @Override
    public boolean acceptsURL(String url) {
        return url != null && URL.matcher(url).matches();
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Matcher m = URL.matcher(url);
        m.matches();
        Connection h2 = new org.h2.Driver().connect(HiveStandIn.databaseUrl(m.group(2), Integer.parseInt(m.group(3))), user());
        String kind = m.group(1).equals("hive2") ? "HIVE" : "DATABRICKS";
        return (Connection) proxy(Connection.class, new Server(h2, kind), h2);
    }

    private static Properties user() {
        Properties p = new Properties();
        p.setProperty("user", HiveStandIn.USER);
        p.setProperty("password", "");
        return p;
    }

    /**
     * A proxy of the interface whose calls go to the handler's method of the same name and
     * parameters, else to the target.
     */
    private static Object proxy(Class<?> type, Object handler, Object target) {
        InvocationHandler h = (p, method, args) -> {
            try {
                try {
                    return handler.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(handler, args);
                } catch (NoSuchMethodException e) {
                    if (target == null) {
                        throw new SQLFeatureNotSupportedException(method.getName());
                    }
                    return method.invoke(target, args);
                }
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        };
        return Proxy.newProxyInstance(HiveDriver.class.getClassLoader(), new Class<?>[] { type }, h);
    }

    /** What the connection of one kind of server answers */
    public static class Server {
        private final Connection h2;
        private final String kind;

        Server(Connection h2, String kind) {
            this.h2 = h2;
            this.kind = kind;
        }

        public Statement createStatement() {
            // Only executeQuery and close work on these statements. Any other Statement call, such
            // as execute or setFetchSize, throws SQLFeatureNotSupportedException, where the Hive
            // driver supports them.
            return (Statement) proxy(Statement.class, new Query(this, null), null);
        }

        public PreparedStatement prepareStatement(String sql) {
            return (PreparedStatement) proxy(PreparedStatement.class, new Query(this, sql), null);
        }

        /** The product and version of the server, from its catalogue */
        public DatabaseMetaData getMetaData() throws SQLException {
            DatabaseMetaData target = h2.getMetaData();
            try (Statement s = h2.createStatement(); ResultSet rs = s.executeQuery("SELECT PRODUCT, VERSION, MAJOR, MINOR FROM " + kind + ".SERVER")) {
                rs.next();
                // Only the product name and the version methods come from the catalogue. Other
                // metadata calls, such as getDriverName or getURL, answer as H2's driver would,
                // not as Hive's.
                return (DatabaseMetaData) proxy(DatabaseMetaData.class, new MetaData(rs.getString(1), rs.getString(2), rs.getInt(3), rs.getInt(4)), target);
            }
        }

        /** Runs a statement of the server's dialect, with the values of its ? parameters */
        ResultSet execute(String sql, List<String> parameters) throws SQLException {
            String query;
            List<String> values = new ArrayList<>();
            boolean databricks = kind.equals("DATABRICKS");
            String text = sql.trim();
            Matcher m;
            if ((m = SHOW_DATABASES.matcher(text)).matches()) {
                query = "SELECT NAME AS \"" + (databricks ? "databaseName" : "database_name") + "\" FROM " + kind + ".DATABASES"
                        + like(m.group(1), m.group(2), parameters, values, " WHERE") + " ORDER BY NAME";
            } else if ((m = SHOW_TABLES.matcher(text)).matches()) {
                String db = name(m.group(2), m.group(3));
                requireDatabase(db);
                boolean views = m.group(1).equalsIgnoreCase("VIEWS");
                // isTemporary is always false here, while Databricks reports true for a temporary
                // view.
                query = "SELECT " + (databricks ? "DB AS \"database\", NAME AS \"" + (views ? "viewName" : "tableName") + "\", FALSE AS \"isTemporary\"" : "NAME AS \"tab_name\"")
                        + " FROM " + kind + ".TABLES WHERE DB = ?" + (views ? " AND TYPE IN ('VIEW', 'VIRTUAL_VIEW')" : "");
                values.add(db);
                query += like(m.group(4), m.group(5), parameters, values, " AND") + " ORDER BY NAME";
            } else if ((m = DESCRIBE_DATABASE.matcher(text)).matches() && m.group(1) != null) {
                String db = name(m.group(2), m.group(3));
                requireDatabase(db);
                query = "SELECT ITEM AS \"database_description_item\", VAL AS \"database_description_value\" FROM ("
                        + "SELECT 1 SEQ, 'Database Name' ITEM, NAME VAL FROM " + kind + ".DATABASES WHERE NAME = ?1"
                        + " UNION ALL SELECT 2, 'Description', COMMENT FROM " + kind + ".DATABASES WHERE NAME = ?1"
                        + " UNION ALL SELECT 3, 'Location', LOCATION FROM " + kind + ".DATABASES WHERE NAME = ?1"
                        + " UNION ALL SELECT 4, 'Properties', '' FROM " + kind + ".DATABASES WHERE NAME = ?1) ORDER BY SEQ";
                values.add(db);
            } else if (m.matches()) {
                String db = name(m.group(2), m.group(3));
                requireDatabase(db);
                query = "SELECT NAME AS \"db_name\", COMMENT AS \"comment\", LOCATION AS \"location\", OWNER AS \"owner_name\", 'USER' AS \"owner_type\", '' AS \"parameters\" FROM "
                        + kind + ".DATABASES WHERE NAME = ?";
                values.add(db);
            } else if ((m = DESCRIBE_TABLE.matcher(text)).matches()) {
                String db = name(m.group(1), m.group(2));
                String table = name(m.group(3), m.group(4));
                if (!exists("SELECT 1 FROM " + kind + ".TABLES WHERE DB = ? AND NAME = ?", db, table)) {
                    throw new SQLException("Error while compiling statement: FAILED: SemanticException [Error 10001]: Table not found " + db + "." + table, "42S02", 10001);
                }
                query = "SELECT COL_NAME AS \"col_name\", DATA_TYPE AS \"data_type\", COMMENT AS \"comment\" FROM " + kind
                        + ".DESCRIBE_ROWS WHERE DB = ? AND TBL = ? ORDER BY SEQ";
                values.add(db);
                values.add(table);
            } else {
                throw new SQLException("Error while compiling statement: FAILED: ParseException line 1:0 cannot recognize input near '" + text + "'", "42000", 40000);
            }
            PreparedStatement ps = h2.prepareStatement(query);
            for (int i = 0; i < values.size(); i++) {
                ps.setString(i + 1, values.get(i));
            }
            ps.closeOnCompletion();
            return ps.executeQuery();
        }

        /**
         * The condition of a LIKE pattern (given as ? or as a literal): Hive's '*' for any
         * characters and '|' between alternatives, without regard to case.
         */
        private static String like(String parameter, String literal, List<String> parameters, List<String> values, String keyword) throws SQLException {
            String pattern = parameter != null ? (parameters.isEmpty() ? null : parameters.get(0)) : literal == null ? null : literal.replace("''", "'");
            if (pattern == null) {
                if (parameter != null) {
                    throw new SQLException("No value specified for parameter 1", "07001");
                }
                return "";
            }
            StringBuilder regex = new StringBuilder("^(?:");
            for (char c : pattern.toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '|' ? "|" : Pattern.quote(String.valueOf(c)));
            }
            values.add(regex.append(")$").toString());
            return keyword + " REGEXP_LIKE(NAME, ?, 'i')";
        }

        private static String name(String quoted, String plain) {
            return quoted != null ? quoted.replace("``", "`") : plain;
        }

        private void requireDatabase(String db) throws SQLException {
            if (!exists("SELECT 1 FROM " + kind + ".DATABASES WHERE NAME = ?", db)) {
                throw new SQLException("Error while compiling statement: FAILED: SemanticException [Error 10072]: Database does not exist: " + db, "42000", 10072);
            }
        }

        private boolean exists(String query, String... values) throws SQLException {
            try (PreparedStatement ps = h2.prepareStatement(query)) {
                for (int i = 0; i < values.length; i++) {
                    ps.setString(i + 1, values[i]);
                }
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next();
                }
            }
        }
    }

    /** A statement, or a prepared one with its SQL and parameter values */
    public static class Query {
        private final Server server;
        private final String sql;
        private final List<String> parameters = new ArrayList<>();

        Query(Server server, String sql) {
            this.server = server;
            this.sql = sql;
        }

        public ResultSet executeQuery(String sql) throws SQLException {
            return server.execute(sql, parameters);
        }

        public ResultSet executeQuery() throws SQLException {
            return server.execute(sql, parameters);
        }

        /**
         * Only setString exists. setInt, setObject and the other setters throw
         * SQLFeatureNotSupportedException, unlike the Hive driver's prepared statement.
         */
        public void setString(int index, String value) {
            while (parameters.size() < index) {
                parameters.add(null);
            }
            parameters.set(index - 1, value);
        }

        /** Nothing to free: each result set closes its H2 statement */
        public void close() {
        }
    }

    /** The server's product and version */
    public static class MetaData {
        private final String product;
        private final String version;
        private final int major;
        private final int minor;

        MetaData(String product, String version, int major, int minor) {
            this.product = product;
            this.version = version;
            this.major = major;
            this.minor = minor;
        }

        public String getDatabaseProductName() {
            return product;
        }

        public String getDatabaseProductVersion() {
            return version;
        }

        public int getDatabaseMajorVersion() {
            return major;
        }

        public int getDatabaseMinorVersion() {
            return minor;
        }
    }

    @Override
    public int getMajorVersion() {
        return 3;
    }

    @Override
    public int getMinorVersion() {
        return 1;
    }
}
