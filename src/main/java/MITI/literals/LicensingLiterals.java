/*
 * Holds the licensing messages as TextLiteral constants, built through the single private instance
 * in COLLECTION, which is declared before them so that it exists when they are initialised.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals of the licensing messages.
 */
public class LicensingLiterals extends TextLiteralCollection {
    private LicensingLiterals() {
        super("Licensing");
    }

    private static TextLiteralCollection COLLECTION = new LicensingLiterals();

    /**
     * None of these texts has a placeholder, so each is shown as written and takes no arguments.
     */
    public static final TextLiteral ERR_INVALID_LICENSE_KEY = COLLECTION.new TextLiteral("err_invalid_license_key", "The license key is invalid.");
    public static final TextLiteral FTL_LICENSE_FILE = COLLECTION.new TextLiteral("ftl_license_file", "The license file cannot be read.");
    public static final TextLiteral ERR_INVALID_HOST = COLLECTION.new TextLiteral("err_invalid_host", "The license is not valid on this host.");
    public static final TextLiteral ERR_EMPTY_LICENSE = COLLECTION.new TextLiteral("err_empty_license", "The license is empty.");
    /**
     * Kept apart from ERR_INVALID_LICENSE_KEY under its own key, so the two failures can be told
     * apart in output.
     */
    public static final TextLiteral ERR_INVALID_LICENSE = COLLECTION.new TextLiteral("err_invalid_license", "The license is invalid.");
    public static final TextLiteral ERR_EXPIRED_LICENSE = COLLECTION.new TextLiteral("err_expired_license", "The license has expired.");
    public static final TextLiteral ERR_INVALID_USERS = COLLECTION.new TextLiteral("err_invalid_users", "The license does not cover this number of users.");
    public static final TextLiteral ERR_INVALID_VERSION = COLLECTION.new TextLiteral("err_invalid_version", "The license is not valid for this version.");
    /**
     * The import and export texts are separate keys, one for each direction of bridge.
     */
    public static final TextLiteral ERR_IMPORT_BRIDGE_NOT_LICENSED = COLLECTION.new TextLiteral("err_import_bridge_not_licensed", "This import bridge is not licensed.");
    public static final TextLiteral ERR_EXPORT_BRIDGE_NOT_LICENSED = COLLECTION.new TextLiteral("err_export_bridge_not_licensed", "This export bridge is not licensed.");
    public static final TextLiteral ERR_HIGH_AVAILIBILITY = COLLECTION.new TextLiteral("err_high_availibility", "The license does not allow high availability.");
}
