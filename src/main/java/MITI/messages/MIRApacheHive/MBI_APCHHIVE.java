/*
 * Declares the options and messages of a database import as constants built from
 * ApacheHiveImportLiterals texts. Each BridgeOptionLiteral pairs an option id such as Url with a
 * value type and with name, description and default literals. Each MessageLiteral pairs a fixed
 * message id with a text and a level. prefix() hands the constant PREFIX to callers.
 */
package MITI.messages.MIRApacheHive;

import MITI.literals.ApacheHiveImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the Apache Hive and Databricks import.
 */
public class MBI_APCHHIVE {
    /**
     * PREFIX is private, so prefix() is the only way to read it from outside the class.
     */
    private static final String PREFIX = "ApacheHiveImport";

    public static String prefix() {
        return PREFIX;
    }

    public static final BridgeOptionLiteral BP_URL = new BridgeOptionLiteral("Url", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheHiveImportLiterals.BP_URL_NAME, ApacheHiveImportLiterals.BP_URL_DESC, ApacheHiveImportLiterals.BP_URL_DEFAULT);
    /**
     * This option, Password, Schema, Tables and MetastoreBackup pass null where Url,
     * SkipTableProperties and CacheDirectory pass a default literal.
     */
    public static final BridgeOptionLiteral BP_USER = new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheHiveImportLiterals.BP_USER_NAME, ApacheHiveImportLiterals.BP_USER_DESC, null);
    public static final BridgeOptionLiteral BP_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
            ApacheHiveImportLiterals.BP_PASSWORD_NAME, ApacheHiveImportLiterals.BP_PASSWORD_DESC, null);
    /**
     * This is the only option here typed REPOSITORY_SUBSET; Tables, below, is a plain STRING.
     */
    public static final BridgeOptionLiteral BP_SCHEMA = new BridgeOptionLiteral("Schema", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
            ApacheHiveImportLiterals.BP_SCHEMA_NAME, ApacheHiveImportLiterals.BP_SCHEMA_DESC, null);
    public static final BridgeOptionLiteral BP_TABLES = new BridgeOptionLiteral("Tables", BridgeOptionLiteral.BridgeOptionType.STRING,
            ApacheHiveImportLiterals.BP_TABLES_NAME, ApacheHiveImportLiterals.BP_TABLES_DESC, null);
    public static final BridgeOptionLiteral BP_TBLPROPERTIES_SKIP = new BridgeOptionLiteral("SkipTableProperties", BridgeOptionLiteral.BridgeOptionType.BOOLEAN,
            ApacheHiveImportLiterals.BP_TBLPROPERTIES_SKIP_NAME, ApacheHiveImportLiterals.BP_TBLPROPERTIES_SKIP_DESC, ApacheHiveImportLiterals.BP_TBLPROPERTIES_SKIP_DEFAULT);
    /**
     * CacheDirectory and MetastoreBackup both take the DIRECTORY type, but only CacheDirectory has
     * a default.
     */
    public static final BridgeOptionLiteral BP_CACHE_DIRECTORY = new BridgeOptionLiteral("CacheDirectory", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
            ApacheHiveImportLiterals.BP_CACHE_DIRECTORY_NAME, ApacheHiveImportLiterals.BP_CACHE_DIRECTORY_DESC, ApacheHiveImportLiterals.BP_CACHE_DIRECTORY_DEFAULT);
    public static final BridgeOptionLiteral BP_METASTORE_BACKUP = new BridgeOptionLiteral("MetastoreBackup", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
            ApacheHiveImportLiterals.BP_METASTORE_BACKUP_NAME, ApacheHiveImportLiterals.BP_METASTORE_BACKUP_DESC, null);

    /**
     * Each id is the class name, then a letter matching the MessageLevel (E for ERROR, S for
     * STATUS), then a number in the 0500 range. For example, MBI_APCHHIVE_S0502 is a STATUS
     * message.
     */
    public static final MessageLiteral ERR_EXECUTING_QUERY_FAILED = new MessageLiteral("MBI_APCHHIVE_E0500", ApacheHiveImportLiterals.ERR_EXECUTING_QUERY_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_CONNECTION_FAILED = new MessageLiteral("MBI_APCHHIVE_E0501", ApacheHiveImportLiterals.ERR_CONNECTION_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral STS_IMPORTING_SCHEMA = new MessageLiteral("MBI_APCHHIVE_S0502", ApacheHiveImportLiterals.STS_IMPORTING_SCHEMA, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_RESTORING_SCHEMA = new MessageLiteral("MBI_APCHHIVE_S0504", ApacheHiveImportLiterals.STS_RESTORING_SCHEMA, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral ERR_BACKUP_NOT_FOUND = new MessageLiteral("MBI_APCHHIVE_E0505", ApacheHiveImportLiterals.ERR_BACKUP_NOT_FOUND, MessageLiteral.MessageLevel.ERROR);
}
