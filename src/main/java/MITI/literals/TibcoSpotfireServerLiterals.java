/*
 * Holds the user-facing text of an import whose options describe a server URL, OAuth client
 * credentials and library paths, followed by status and error texts with numbered placeholders.
 * The private constructor is called once, for COLLECTION, which encloses every TextLiteral. Each
 * key is its field name in lower case, for example sts_login_success for STS_LOGIN_SUCCESS.
 * Options here get only NAME and DESC literals and no DEFAULT.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals used by the TIBCO Spotfire Server import bridge.
 */
public class TibcoSpotfireServerLiterals extends TextLiteralCollection {
    private TibcoSpotfireServerLiterals() {
        super("TibcoSpotfireServer");
    }

    /**
     * COLLECTION is declared ahead of the literals because static fields initialize top to bottom.
     * A qualified inner-class creation on a COLLECTION that is still null throws a
     * NullPointerException.
     */
    private static TextLiteralCollection COLLECTION = new TibcoSpotfireServerLiterals();

    public static final TextLiteral BP_SERVER_URL_NAME = COLLECTION.new TextLiteral("bp_server_url_name", "Server URL");
    public static final TextLiteral BP_SERVER_URL_DESC = COLLECTION.new TextLiteral("bp_server_url_desc", "The base URL of the Spotfire Server, with its context, e.g. https://host/spotfire.");
    public static final TextLiteral BP_CLIENT_ID_NAME = COLLECTION.new TextLiteral("bp_client_id_name", "Client ID");
    public static final TextLiteral BP_CLIENT_ID_DESC = COLLECTION.new TextLiteral("bp_client_id_desc", "The OAuth client id registered on the server for the library web service.");
    public static final TextLiteral BP_CLIENT_SECRET_NAME = COLLECTION.new TextLiteral("bp_client_secret_name", "Client secret");
    public static final TextLiteral BP_CLIENT_SECRET_DESC = COLLECTION.new TextLiteral("bp_client_secret_desc", "The secret of the OAuth client.");
    public static final TextLiteral BP_LIBRARY_SUBSET_NAME = COLLECTION.new TextLiteral("bp_library_subset_name", "Library subset");
    /**
     * The description tells users to separate library paths with ';', so its own example names two
     * paths, /Sales and /Finance/Budget.
     */
    public static final TextLiteral BP_LIBRARY_SUBSET_DESC = COLLECTION.new TextLiteral("bp_library_subset_desc", "The library paths to import (folders or analysis files), separated by ';', e.g. /Sales;/Finance/Budget. Empty imports the whole library.");
    public static final TextLiteral STS_CONNECTED_TO_SERVER = COLLECTION.new TextLiteral("sts_connected_to_server", "Connected to Spotfire Server version {0} (release {1}).");
    public static final TextLiteral ERR_ERROR_CONNECTING_TO_SERVER = COLLECTION.new TextLiteral("err_error_connecting_to_server", "Error connecting to the Spotfire Server at '{0}': {1}");
    public static final TextLiteral ERROR_AUTHENTICATION = COLLECTION.new TextLiteral("error_authentication", "Error authenticating at '{0}': {1}");
    public static final TextLiteral ERROR_PARSING_AUTHENTICATION_RESPONSE = COLLECTION.new TextLiteral("error_parsing_authentication_response", "Error parsing the authentication response '{0}': {1}");
    public static final TextLiteral ERROR_BROWSING_FOLDER = COLLECTION.new TextLiteral("error_browsing_folder", "Error browsing the library folder '{0}': {1}");
    /**
     * Takes four placeholders: {0} is the folder, {1} the item, {2} its type and {3} the text in
     * parentheses.
     */
    public static final TextLiteral DETECTED_FOLDER_ITEM = COLLECTION.new TextLiteral("detected_folder_item", "Folder '{0}' holds '{1}' of type {2} ({3}).");
    /**
     * Here {1} is the client and {0} the server, so the placeholder read first in the sentence has
     * the higher index. STS_LOGIN_SUCCESS uses the same order.
     */
    public static final TextLiteral ERR_LOGIN_FAILED = COLLECTION.new TextLiteral("err_login_failed", "The client '{1}' could not log on to the Spotfire Server at '{0}': check the client id and secret.");
    public static final TextLiteral STS_LOGIN_SUCCESS = COLLECTION.new TextLiteral("sts_login_success", "The client '{1}' logged on to the Spotfire Server at '{0}'.");
    public static final TextLiteral OBJECT_NOT_FOUND = COLLECTION.new TextLiteral("object_not_found", "The library path '{0}' was not found.");
    public static final TextLiteral STS_IMPORTING_ANALYSES = COLLECTION.new TextLiteral("sts_importing_analyses", "Importing {0} analysis files.");
    public static final TextLiteral ERR_DOWNLOADING_ITEM = COLLECTION.new TextLiteral("err_downloading_item", "Error downloading the library item '{0}': {1}");
    /**
     * {0} counts imported analysis files and {1} failed ones, giving, for example, 'Imported 12
     * analysis files, 2 failed.'
     */
    public static final TextLiteral INFO_IMPORTED_ANALYSES = COLLECTION.new TextLiteral("info_imported_analyses", "Imported {0} analysis files, {1} failed.");
}
