/*
 * Holds, as static constants built once when the class loads, the option and message definitions
 * that several bridges share. Each definition pairs a fixed key or message id with text from the
 * shared bridge literals, and each message also carries its severity. Callers read the constants
 * directly and need no instance.
 */
package MITI.messages.MIRModelBridge;

import MITI.literals.BridgeLibLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages shared by all bridges.
 */
public class BLIB {
    /**
     * The catalogue name that prefix() returns; it differs from the BLIB_ letters that start the
     * message ids below.
     */
    private static final String PREFIX = "BridgeLib";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Unlike the other constants, this one takes the literal's plain text through getText()
     * instead of the literal object.
     */
    public static final BridgeOptionLiteral.EnumValue BP_ENCODING_ENUM_UTF_8 = new BridgeOptionLiteral.EnumValue(BridgeLibLiterals.BP_ENCODING_ENUM_UTF_8.getText());

    /**
     * A message id reads catalogue, level letter and number, and the letter matches the level
     * argument: D for DEBUG, E for ERROR, S for STATUS. The numbers fall in separate ranges: 0001,
     * 0400 to 0410, 0500 and 0600.
     */
    public static final MessageLiteral DBG_DEBUG = new MessageLiteral("BLIB_D0001", BridgeLibLiterals.DBG_DEBUG, MessageLiteral.MessageLevel.DEBUG);
    public static final MessageLiteral ERR_LOADING_DB_OBJECTS = new MessageLiteral("BLIB_E0400", BridgeLibLiterals.ERR_LOADING_DB_OBJECTS, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_DB_OBJECTS_NOT_LOADED = new MessageLiteral("BLIB_E0401", BridgeLibLiterals.ERR_DB_OBJECTS_NOT_LOADED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_JDBC_DRIVER_NOT_FOUND = new MessageLiteral("BLIB_E0402", BridgeLibLiterals.ERR_JDBC_DRIVER_NOT_FOUND, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_DB_CONNECTION_FAILED = new MessageLiteral("BLIB_E0403", BridgeLibLiterals.ERR_DB_CONNECTION_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_DB_OBJECT_NOT_FOUND = new MessageLiteral("BLIB_E0410", BridgeLibLiterals.ERR_DB_OBJECT_NOT_FOUND, MessageLiteral.MessageLevel.ERROR);
    /**
     * An option takes a key, a type, a name and a description literal, and a default. This one and
     * the worker threads option pass null as the default, while the incremental import option
     * passes a default literal.
     */
    public static final BridgeOptionLiteral BP_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD, BridgeLibLiterals.BP_PASSWORD_NAME, BridgeLibLiterals.BP_PASSWORD_DESC, null);
    public static final MessageLiteral ERR_OPERATION_FAILED = new MessageLiteral("BLIB_E0500", BridgeLibLiterals.ERR_OPERATION_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral STS_TASKS_PROGRESS = new MessageLiteral("BLIB_S0600", BridgeLibLiterals.STS_TASKS_PROGRESS, MessageLiteral.MessageLevel.STATUS);
    public static final BridgeOptionLiteral BP_INCREMENTAL_IMPORT = new BridgeOptionLiteral("IncrementalImport", BridgeOptionLiteral.BridgeOptionType.BOOLEAN, BridgeLibLiterals.BP_INCREMENTAL_IMPORT_NAME, BridgeLibLiterals.BP_INCREMENTAL_IMPORT_DESC, BridgeLibLiterals.BP_INCREMENTAL_IMPORT_DEFAULT);
    public static final BridgeOptionLiteral BP_WORKER_THREADS = new BridgeOptionLiteral("WorkerThreads", BridgeOptionLiteral.BridgeOptionType.NUMERIC, BridgeLibLiterals.BP_WORKER_THREADS_NAME, BridgeLibLiterals.BP_WORKER_THREADS_DESC, null);
}
