/*
 * Holds the texts of the content store import as TextLiteral constants: the names, descriptions
 * and defaults of its connection options, then its status, error and debug messages. As in the
 * other literal classes, the private constructor and the static COLLECTION instance come first,
 * because each constant is an inner-class object created through that instance in textual order.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals of the Cognos content store import.
 */
public class CognosRepositoryLiterals extends TextLiteralCollection {
    private CognosRepositoryLiterals() {
        super("CognosRepository");
    }

    /**
     * If this line moved below the constants, COLLECTION would still be null when they are built,
     * and class initialisation would fail with a NullPointerException.
     */
    private static TextLiteralCollection COLLECTION = new CognosRepositoryLiterals();

    public static final TextLiteral BP_DISPATCHER_URL_NAME = COLLECTION.new TextLiteral("bp_dispatcher_url_name", "Dispatcher URL");
    public static final TextLiteral BP_DISPATCHER_URL_DESC = COLLECTION.new TextLiteral("bp_dispatcher_url_desc", "The URL of the Cognos server's dispatcher, e.g. http://localhost:9300/p2pd/servlet/dispatch.");
    public static final TextLiteral BP_NAMESPACE_NAME = COLLECTION.new TextLiteral("bp_namespace_name", "Namespace");
    public static final TextLiteral BP_NAMESPACE_DESC = COLLECTION.new TextLiteral("bp_namespace_desc", "The security namespace the user logs on in.");
    public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");
    public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "The user name to log on with.");
    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password.");
    public static final TextLiteral BP_VERSION_NAME = COLLECTION.new TextLiteral("bp_version_name", "Version");
    /**
     * The description names the two server versions that the two enum literals below display, so a
     * change to either label means changing this text too.
     */
    public static final TextLiteral BP_VERSION_DESC = COLLECTION.new TextLiteral("bp_version_desc", "The version of the server: Cognos 8 or ReportNet.");
    public static final TextLiteral BP_VERSION_ENUM_COGNOS_8 = COLLECTION.new TextLiteral("bp_version_enum_cognos_8", "Cognos 8");
    public static final TextLiteral BP_VERSION_ENUM_REPORTNET = COLLECTION.new TextLiteral("bp_version_enum_reportnet", "ReportNet");
    public static final TextLiteral BP_CONTENT_NAME = COLLECTION.new TextLiteral("bp_content_name", "Content");
    public static final TextLiteral BP_CONTENT_DESC = COLLECTION.new TextLiteral("bp_content_desc", "The search paths of the content to browse and import, separated by ';'.");
    /**
     * Holds one search path; several paths would be separated by ';' as BP_CONTENT_DESC states.
     */
    public static final TextLiteral BP_CONTENT_DEFAULT = COLLECTION.new TextLiteral("bp_content_default", "/content");
    public static final TextLiteral ERR_CONNECTION_FAILED = COLLECTION.new TextLiteral("err_connection_failed", "Cannot connect to the dispatcher {0}: {1}");
    /**
     * Three arguments in sentence order: the dispatcher, the user and the failure text.
     * STS_LOGGED_ON uses the same first two, so one caller can pass the same values to either.
     */
    public static final TextLiteral ERR_LOGON_FAILED = COLLECTION.new TextLiteral("err_logon_failed", "Cannot log on to {0} as {1}: {2}");
    public static final TextLiteral STS_LOGGED_ON = COLLECTION.new TextLiteral("sts_logged_on", "Logged on to {0} as {1}.");
    public static final TextLiteral STS_DISPATCHER = COLLECTION.new TextLiteral("sts_dispatcher", "Dispatcher {0}: version {1}, components {2}.");
    public static final TextLiteral ERR_NO_DISPATCHER = COLLECTION.new TextLiteral("err_no_dispatcher", "No dispatcher answered with its version.");
    public static final TextLiteral ERR_SERVER_ERROR = COLLECTION.new TextLiteral("err_server_error", "The server returned an error: {0}");
    public static final TextLiteral STS_BROWSING = COLLECTION.new TextLiteral("sts_browsing", "Browsing {0}.");
    public static final TextLiteral STS_QUERY_TIME = COLLECTION.new TextLiteral("sts_query_time", "The content store queries took {0} ms.");
    public static final TextLiteral DBG_REFERENCE_NOT_BROWSED = COLLECTION.new TextLiteral("dbg_reference_not_browsed", "{0} refers to {1}, which is not in the content browsed.");
    public static final TextLiteral STS_IMPORTING = COLLECTION.new TextLiteral("sts_importing", "Importing the specification of {0}.");
    public static final TextLiteral WRN_NO_SPECIFICATION = COLLECTION.new TextLiteral("wrn_no_specification", "{0} has no specification.");
    /**
     * Two counts: imported models as {0} and failed ones as {1}, e.g. 12 and 2 for fourteen
     * attempts.
     */
    public static final TextLiteral STS_IMPORTED = COLLECTION.new TextLiteral("sts_imported", "{0} models imported, {1} failed.");
}
