/*
 * Declares the named texts of the BusinessObjects repository module: logon options with their
 * defaults, and error and status messages.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals used by the BusinessObjects repository module.
 */
public class BoRepositoryCommonLiterals extends TextLiteralCollection {
    private BoRepositoryCommonLiterals() {
        super("BoRepositoryCommon");
    }

    /**
     * Static fields are set in order, so this instance must come before the literals created
     * through it.
     */
    private static TextLiteralCollection COLLECTION = new BoRepositoryCommonLiterals();

    public static final TextLiteral BP_CMS_NAME = COLLECTION.new TextLiteral("bp_cms_name", "CMS");
    public static final TextLiteral BP_CMS_DESC = COLLECTION.new TextLiteral("bp_cms_desc", "The Central Management Server to log on to, as host[:port].");
    /**
     * The default follows the host[:port] form of the description, naming the port.
     */
    public static final TextLiteral BP_CMS_DEFAULT = COLLECTION.new TextLiteral("bp_cms_default", "localhost:6400");
    public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");
    public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "The user name to log on with.");
    public static final TextLiteral BP_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_password_name", "Password");
    public static final TextLiteral BP_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_password_desc", "The user's password.");
    public static final TextLiteral BP_AUTHENTICATION_NAME = COLLECTION.new TextLiteral("bp_authentication_name", "Authentication");
    public static final TextLiteral BP_AUTHENTICATION_DESC = COLLECTION.new TextLiteral("bp_authentication_desc", "The authentication mode of the logon.");
    /**
     * The default authentication mode is given as text.
     */
    public static final TextLiteral BP_AUTHENTICATION_DEFAULT = COLLECTION.new TextLiteral("bp_authentication_default", "secEnterprise");
    public static final TextLiteral EXCEPTION = COLLECTION.new TextLiteral("exception", "The repository returned an error: {0}");
    public static final TextLiteral ERR_LOGON_FAILED = COLLECTION.new TextLiteral("err_logon_failed", "Logon of user '{0}' to the CMS '{1}' failed: {2}");
    /**
     * The placeholders appear in reverse, but the arguments keep the order of the logon failure
     * message: {0} is the user and {1} the CMS.
     */
    public static final TextLiteral STS_LOGGED_ON = COLLECTION.new TextLiteral("sts_logged_on", "Logged on to the CMS '{1}' as '{0}'.");
    /**
     * {0} is a time in milliseconds.
     */
    public static final TextLiteral STS_QUERY_TIME = COLLECTION.new TextLiteral("sts_query_time", "The repository queries took {0} ms.");
}
