/*
 * Declares the named texts of the Apache Hive and Databricks import. Each text is a key and an
 * English default: the option names, descriptions and defaults, and the error and status messages
 * with numbered placeholders.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals of the Apache Hive and Databricks import.
 */
public class ApacheHiveImportLiterals extends TextLiteralCollection {
    /**
     * The constructor is private, so the only instance is the static one below, made under the
     * collection name it passes.
     */
    private ApacheHiveImportLiterals() {
        super("ApacheHiveImport");
    }

    /**
     * Static fields are set in the order written, so this field must stay above the literals. Each
     * literal is created through it, and if it were moved below them it would still be null and
     * the first literal would throw a NullPointerException.
     */
    private static TextLiteralCollection COLLECTION = new ApacheHiveImportLiterals();

    public static final TextLiteral BP_URL_NAME = COLLECTION.new TextLiteral("bp_url_name", "JDBC URL");
    public static final TextLiteral BP_URL_DESC = COLLECTION.new TextLiteral("bp_url_desc", "The JDBC URL of the server: jdbc:hive2://host:port/database for a HiveServer2, jdbc:databricks://host:port/default for Databricks.");
    /**
     * The default is the local HiveServer2 form of the URL that the description gives.
     */
    public static final TextLiteral BP_URL_DEFAULT = COLLECTION.new TextLiteral("bp_url_default", "jdbc:hive2://127.0.0.1:10000/default");
    public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");
    public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "The user name of the connection.");
    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The password (or access token) of the connection.");
    public static final TextLiteral BP_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_schema_name", "Schema");
    /**
     * Schema and table filters share one format: several names, either separator, '*' as a
     * wildcard, and empty for everything.
     */
    public static final TextLiteral BP_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_schema_desc", "The databases to import, separated by ';' or ','; '*' matches any characters. Empty: all databases.");
    public static final TextLiteral BP_TABLES_NAME = COLLECTION.new TextLiteral("bp_tables_name", "Tables");
    public static final TextLiteral BP_TABLES_DESC = COLLECTION.new TextLiteral("bp_tables_desc", "The tables and views to import, separated by ';' or ','; '*' matches any characters. Empty: all tables.");
    public static final TextLiteral BP_TBLPROPERTIES_SKIP_NAME = COLLECTION.new TextLiteral("bp_tblproperties_skip_name", "Skip table properties");
    public static final TextLiteral BP_TBLPROPERTIES_SKIP_DESC = COLLECTION.new TextLiteral("bp_tblproperties_skip_desc", "True: read only the table type of each table, not its properties and comment.");
    /**
     * Like every default here, the flag is given as text: "false" keeps reading properties and
     * comments.
     */
    public static final TextLiteral BP_TBLPROPERTIES_SKIP_DEFAULT = COLLECTION.new TextLiteral("bp_tblproperties_skip_default", "false");
    public static final TextLiteral BP_CACHE_DIRECTORY_NAME = COLLECTION.new TextLiteral("bp_cache_directory_name", "Cache directory");
    public static final TextLiteral BP_CACHE_DIRECTORY_DESC = COLLECTION.new TextLiteral("bp_cache_directory_desc", "The directory of the imported models and their checksums; a later import re-imports only the tables added since.");
    public static final TextLiteral BP_CACHE_DIRECTORY_DEFAULT = COLLECTION.new TextLiteral("bp_cache_directory_default", "mimb-cache");
    public static final TextLiteral BP_METASTORE_BACKUP_NAME = COLLECTION.new TextLiteral("bp_metastore_backup_name", "Metastore backup");
    public static final TextLiteral BP_METASTORE_BACKUP_DESC = COLLECTION.new TextLiteral("bp_metastore_backup_desc", "A directory holding a backup of the models of a Hive metastore (a copy of a cache directory). When set, the models are restored from it, without a connection.");
    /**
     * {0} takes the query text and {1} the error. For example, "SHOW TABLES" and "timeout" give
     * "The query 'SHOW TABLES' failed: timeout".
     */
    public static final TextLiteral ERR_EXECUTING_QUERY_FAILED = COLLECTION.new TextLiteral("err_executing_query_failed", "The query '{0}' failed: {1}");
    public static final TextLiteral ERR_CONNECTION_FAILED = COLLECTION.new TextLiteral("err_connection_failed", "Cannot connect to '{0}': {1}");
    public static final TextLiteral STS_IMPORTING_SCHEMA = COLLECTION.new TextLiteral("sts_importing_schema", "Importing the database '{0}'.");
    /**
     * {0} is the backup directory named by the metastore backup option.
     */
    public static final TextLiteral ERR_BACKUP_NOT_FOUND = COLLECTION.new TextLiteral("err_backup_not_found", "The metastore backup '{0}' is not a directory.");
    /**
     * {0} is the database name, as in the live-import status message above.
     */
    public static final TextLiteral STS_RESTORING_SCHEMA = COLLECTION.new TextLiteral("sts_restoring_schema", "Restoring the database '{0}' from the backup.");
}
