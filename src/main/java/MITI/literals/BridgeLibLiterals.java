/*
 * Declares the named texts that every bridge shares: the headers of bridge specifications, common
 * errors, the incremental import, worker thread and password options, and database loading
 * messages.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals shared by all bridges.
 */
public class BridgeLibLiterals extends TextLiteralCollection {
    private BridgeLibLiterals() {
        super("BridgeLib");
    }

    /**
     * Static fields are set in order, so this instance must stay above the literals. Each literal
     * is made with COLLECTION.new, which would throw a NullPointerException while the field is
     * still null.
     */
    private static TextLiteralCollection COLLECTION = new BridgeLibLiterals();

    public static final TextLiteral IMPORT_BRIDGE_NAME = COLLECTION.new TextLiteral("import_bridge_name", "import bridge");
    public static final TextLiteral BRIDGE_SPEC_COMMON_REQUIREMENTS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_requirements_header", "REQUIREMENTS");
    public static final TextLiteral BRIDGE_SPEC_COMMON_FAQ_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_faq_header", "FREQUENTLY ASKED QUESTIONS");
    public static final TextLiteral BRIDGE_SPEC_COMMON_LIMITATIONS_HEADER = COLLECTION.new TextLiteral("bridge_spec_common_limitations_header", "LIMITATIONS");
    public static final TextLiteral ERR_MISSING_MANDATORY_OPTION = COLLECTION.new TextLiteral("err_missing_mandatory_option", "The mandatory option '{0}' has no value.");
    public static final TextLiteral ERR_BRIDGE_NOT_FOUND = COLLECTION.new TextLiteral("err_bridge_not_found", "The bridge class '{0}' cannot be found or created: {1}");
    public static final TextLiteral ERR_JOB_NOT_SUPPORTED = COLLECTION.new TextLiteral("err_job_not_supported", "The bridge '{0}' does not support the job '{1}'.");
    public static final TextLiteral ERR_IMPORT_ERROR = COLLECTION.new TextLiteral("err_import_error", "The import failed: no model was produced.");
    /**
     * {0} takes the exception text.
     */
    public static final TextLiteral EXCEPTION = COLLECTION.new TextLiteral("exception", "Exception: {0}");
    public static final TextLiteral DBG_DEBUG = COLLECTION.new TextLiteral("dbg_debug", "{0}");
    /**
     * No space or colon comes before {0}, so the argument brings its own separator. For example,
     * ": timeout" gives "The operation failed: timeout".
     */
    public static final TextLiteral ERR_OPERATION_FAILED = COLLECTION.new TextLiteral("err_operation_failed", "The operation failed{0}");
    /**
     * {0} names the work and {1}, {2} count tasks. For example, "Import", 3 and 10 give "Import: 3
     * of 10 tasks done."
     */
    public static final TextLiteral STS_TASKS_PROGRESS = COLLECTION.new TextLiteral("sts_tasks_progress", "{0}: {1} of {2} tasks done.");
    public static final TextLiteral ERR_CACHE_DIRECTORY = COLLECTION.new TextLiteral("err_cache_directory", "The cache directory '{0}' cannot be created.");
    public static final TextLiteral BP_INCREMENTAL_IMPORT_NAME = COLLECTION.new TextLiteral("bp_incremental_import_name", "Incremental import");
    public static final TextLiteral BP_INCREMENTAL_IMPORT_DESC = COLLECTION.new TextLiteral("bp_incremental_import_desc", "True: reuse the models of unchanged objects from the cache of earlier imports. False: import every object again.");
    /**
     * The default is given as text: "true" reuses cached models of unchanged objects.
     */
    public static final TextLiteral BP_INCREMENTAL_IMPORT_DEFAULT = COLLECTION.new TextLiteral("bp_incremental_import_default", "true");
    public static final TextLiteral BP_WORKER_THREADS_NAME = COLLECTION.new TextLiteral("bp_worker_threads_name", "Number of worker threads");
    public static final TextLiteral BP_WORKER_THREADS_DESC = COLLECTION.new TextLiteral("bp_worker_threads_desc", "The number of worker threads (and server sessions) that browse, download and import in parallel; empty: the number of processors.");
    public static final TextLiteral BP_ENCODING_ENUM_UTF_8 = COLLECTION.new TextLiteral("bp_encoding_enum_utf_8", "UTF-8");
    /**
     * The text breaks the line after the statement, so the database's message starts on its own
     * line.
     */
    public static final TextLiteral ERR_LOADING_DB_OBJECTS = COLLECTION.new TextLiteral("err_loading_db_objects", "Loading the database objects failed on the statement: {0}\nThe database said: {1}");
    public static final TextLiteral ERR_DB_OBJECTS_NOT_LOADED = COLLECTION.new TextLiteral("err_db_objects_not_loaded", "Some database objects were not loaded: {0}");
    /**
     * {0} is what the driver must accept and {1} the driver location.
     */
    public static final TextLiteral ERR_JDBC_DRIVER_NOT_FOUND = COLLECTION.new TextLiteral("err_jdbc_driver_not_found", "No JDBC driver accepting {0} was found in the driver location '{1}'.");
    /**
     * {0} names the database and {1} gives the failure.
     */
    public static final TextLiteral ERR_DB_CONNECTION_FAILED = COLLECTION.new TextLiteral("err_db_connection_failed", "The connection to {0} failed: {1}");
    /**
     * {0} is the table or view name.
     */
    public static final TextLiteral ERR_DB_OBJECT_NOT_FOUND = COLLECTION.new TextLiteral("err_db_object_not_found", "The table or view '{0}' is not found in the database catalogue.");
    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
    /**
     * This key also appears in the Apache Hive collection, where its text reads differently; each
     * collection keeps its own.
     */
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The password of the database user.");
}
