/*
 * Holds the texts of the BI presentation server import: the server and login options, the progress
 * and count messages of its download and import stages, and errors about the repository model and
 * its cache. Each constant is a TextLiteral inner-class object created through the one private
 * instance in COLLECTION, which is declared first so that it is set when they are built. Many
 * messages come in groups that take the same arguments, such as the downloading and importing
 * counts for each kind of content and the timing lines at the end.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contains the text literals of the Oracle BI (OBIEE 11g) import bridge.
 */
public class OracleBIEELiterals extends TextLiteralCollection {
    private OracleBIEELiterals() {
        super("OracleBIEE");
    }

    private static TextLiteralCollection COLLECTION = new OracleBIEELiterals();

    public static final TextLiteral BP_SERVER_URL_NAME = COLLECTION.new TextLiteral("bp_server_url_name", "Server URL");
    public static final TextLiteral BP_SERVER_URL_DESC = COLLECTION.new TextLiteral("bp_server_url_desc", "The URL of the Oracle BI Presentation Services, e.g. http://host:9704/analytics/saw.dll");
    /**
     * Each option's default here is empty text, kept under its own key beside the option's name
     * and description.
     */
    public static final TextLiteral BP_SERVER_URL_DEFAULT = COLLECTION.new TextLiteral("bp_server_url_default", "");
    public static final TextLiteral BP_LOGIN_USER_NAME = COLLECTION.new TextLiteral("bp_login_user_name", "Login user");
    public static final TextLiteral BP_LOGIN_USER_DESC = COLLECTION.new TextLiteral("bp_login_user_desc", "The user that logs on to the server.");
    public static final TextLiteral BP_LOGIN_USER_DEFAULT = COLLECTION.new TextLiteral("bp_login_user_default", "");
    public static final TextLiteral BP_LOGIN_PASSWORD_NAME = COLLECTION.new TextLiteral("bp_login_password_name", "Login password");
    public static final TextLiteral BP_LOGIN_PASSWORD_DESC = COLLECTION.new TextLiteral("bp_login_password_desc", "The password of the login user.");
    public static final TextLiteral BP_LOGIN_PASSWORD_DEFAULT = COLLECTION.new TextLiteral("bp_login_password_default", "");
    public static final TextLiteral BP_REPOSITORY_SUBSET_NAME = COLLECTION.new TextLiteral("bp_repository_subset_name", "Repository subset");
    /**
     * Several catalog paths go in one value separated by ';'.
     */
    public static final TextLiteral BP_REPOSITORY_SUBSET_DESC = COLLECTION.new TextLiteral("bp_repository_subset_desc", "The web catalog paths to import, separated by ';' (e.g. /shared/Sales); empty: the whole catalog.");
    public static final TextLiteral BP_REPOSITORY_SUBSET_DEFAULT = COLLECTION.new TextLiteral("bp_repository_subset_default", "");
    /**
     * The three login texts take the user as {0} and the server as {1}, so one pair of arguments
     * serves all of them.
     */
    public static final TextLiteral STS_LOGIN_IN_PROGRESS = COLLECTION.new TextLiteral("sts_login_in_progress", "Logging on as user '{0}' to the server '{1}'.");
    public static final TextLiteral STS_LOGIN_SUCCESS = COLLECTION.new TextLiteral("sts_login_success", "Logged on as user '{0}' to the server '{1}'.");
    public static final TextLiteral ERR_LOGIN_FAILED = COLLECTION.new TextLiteral("err_login_failed", "Cannot log on as user '{0}' to the server '{1}'.");
    /**
     * {0} is the certificate store that could not be read.
     */
    public static final TextLiteral WRN_NO_SSL_STORE = COLLECTION.new TextLiteral("wrn_no_ssl_store", "Cannot read the SSL certificate store '{0}'; the Java default trust store is used.");
    /**
     * Each downloading text pairs with an STS_IMPORTING_ text for the same kind of content, and
     * each takes one count as {0}.
     */
    public static final TextLiteral STS_DOWNLOADING_DASHBOARDS = COLLECTION.new TextLiteral("sts_downloading_dashboards", "Downloading {0} dashboard pages.");
    public static final TextLiteral STS_DOWNLOADING_REPORTS = COLLECTION.new TextLiteral("sts_downloading_reports", "Downloading {0} reports.");
    public static final TextLiteral STS_DOWNLOADING_PUBLISHER_DATAMODELS = COLLECTION.new TextLiteral("sts_downloading_publisher_datamodels", "Downloading {0} BI Publisher data models.");
    public static final TextLiteral STS_DOWNLOADING_PUBLISHER_REPORTS = COLLECTION.new TextLiteral("sts_downloading_publisher_reports", "Downloading {0} BI Publisher reports.");
    public static final TextLiteral STS_IMPORTING_DASHBOARDS = COLLECTION.new TextLiteral("sts_importing_dashboards", "Importing {0} dashboard pages.");
    public static final TextLiteral STS_IMPORTING_REPORTS = COLLECTION.new TextLiteral("sts_importing_reports", "Importing {0} reports.");
    public static final TextLiteral STS_IMPORTING_PUBLISHER_DATAMODELS = COLLECTION.new TextLiteral("sts_importing_publisher_datamodels", "Importing {0} BI Publisher data models.");
    public static final TextLiteral STS_IMPORTING_PUBLISHER_REPORTS = COLLECTION.new TextLiteral("sts_importing_publisher_reports", "Importing {0} BI Publisher reports.");
    public static final TextLiteral STS_IMPORTING_DASHBOARD_PAGE = COLLECTION.new TextLiteral("sts_importing_dashboard_page", "Importing the dashboard page '{0}'.");
    public static final TextLiteral WARN_PARSING_DASHBOARD_PAGE = COLLECTION.new TextLiteral("warn_parsing_dashboard_page", "Cannot parse the dashboard page '{0}'.");
    public static final TextLiteral MSG_NO_DASHBOARD_PAGE_XML = COLLECTION.new TextLiteral("msg_no_dashboard_page_xml", "The dashboard page '{0}' has no downloaded definition.");
    public static final TextLiteral MSG_NO_DASHBOARD_PAGE_REF_CONTENT = COLLECTION.new TextLiteral("msg_no_dashboard_page_ref_content", "The dashboard page '{0}' refers to '{1}', which is not in the web catalog.");
    /**
     * Three counts: imported, failed and ignored pages, e.g. 40, 2 and 3 for 45 pages; the other
     * INFO_IMPORTED_ texts take only the first two.
     */
    public static final TextLiteral INFO_IMPORTED_DASHBOARDS = COLLECTION.new TextLiteral("info_imported_dashboards", "Dashboard pages: {0} imported, {1} failed, {2} ignored.");
    public static final TextLiteral INFO_IMPORTED_REPORTS = COLLECTION.new TextLiteral("info_imported_reports", "Reports: {0} imported, {1} failed.");
    public static final TextLiteral INFO_IMPORTED_PUBLISHER_DATAMODELS = COLLECTION.new TextLiteral("info_imported_publisher_datamodels", "BI Publisher data models: {0} imported, {1} failed.");
    public static final TextLiteral INFO_IMPORTED_PUBLISHER_REPORTS = COLLECTION.new TextLiteral("info_imported_publisher_reports", "BI Publisher reports: {0} imported, {1} failed.");
    /**
     * No placeholder; it marks a further pass over the dashboard pages that pages already imported
     * refer to.
     */
    public static final TextLiteral INFO_DASHBOARD_DEPENDENCIES = COLLECTION.new TextLiteral("info_dashboard_dependencies", "Importing the dashboard pages referenced by the pages imported so far.");
    /**
     * ERR_RETRIEVING_RPD, MSG_USING_CACHED_RPD and MSG_NON_CACHED_RPD all take the repository name
     * as {0}.
     */
    public static final TextLiteral ERR_RETRIEVING_RPD = COLLECTION.new TextLiteral("err_retrieving_rpd", "Cannot retrieve the model of the repository '{0}' from the cache.");
    public static final TextLiteral MSG_USING_CACHED_RPD = COLLECTION.new TextLiteral("msg_using_cached_rpd", "Using the cached model of the repository '{0}'.");
    public static final TextLiteral MSG_NON_CACHED_RPD = COLLECTION.new TextLiteral("msg_non_cached_rpd", "Imported the repository '{0}'.");
    /**
     * {0} is the model and {1} the cause; ERR_GENERIC_ERROR keeps only the cause.
     */
    public static final TextLiteral ERR_ERROR_IMPORTING_MODEL = COLLECTION.new TextLiteral("err_error_importing_model", "Error importing the model '{0}': {1}");
    public static final TextLiteral ERR_GENERIC_ERROR = COLLECTION.new TextLiteral("err_generic_error", "Error: {0}");
    public static final TextLiteral STS_IMPORTING_FOLDER_STRUCTURE = COLLECTION.new TextLiteral("sts_importing_folder_structure", "Importing the web catalog folder structure.");
    /**
     * Has no category prefix, and its key likewise starts with object.
     */
    public static final TextLiteral OBJECT_NOT_FOUND = COLLECTION.new TextLiteral("object_not_found", "The object '{0}' is not found.");
    public static final TextLiteral STS_IMPORTING_MODEL = COLLECTION.new TextLiteral("sts_importing_model", "Importing the model '{0}'.");
    /**
     * No placeholder, unlike ERR_ERROR_IMPORTING_MODEL, so it names no model.
     */
    public static final TextLiteral ERR_NO_OBISERVER_IMPORTED = COLLECTION.new TextLiteral("err_no_obiserver_imported", "The repository (RPD) model could not be imported.");
    /**
     * This and the next warning cover the two directions of a mismatch between the repository's
     * and the server's subject areas, each naming the area as {0}.
     */
    public static final TextLiteral WRN_SUBJECT_AREA_NOT_FOUND_ON_SERVER = COLLECTION.new TextLiteral("wrn_subject_area_not_found_on_server", "The subject area '{0}' of the repository is not on the server.");
    public static final TextLiteral WRN_SUBJECT_AREA_NOT_FOUND_IN_RPD = COLLECTION.new TextLiteral("wrn_subject_area_not_found_in_rpd", "The subject area '{0}' of the server is not in the repository.");
    public static final TextLiteral ERR_RPD_MISMATCH = COLLECTION.new TextLiteral("err_rpd_mismatch", "The repository (RPD) file does not match the repository of the server.");
    public static final TextLiteral MSG_NUM_WORKER_THREADS = COLLECTION.new TextLiteral("msg_num_worker_threads", "Using {0} worker threads.");
    public static final TextLiteral WARN_NON_XML_RPD = COLLECTION.new TextLiteral("warn_non_xml_rpd", "The repository file is not an XML (.xml) file.");
    /**
     * Takes only the elapsed time as {0}, with no share, unlike the three lines after it.
     */
    public static final TextLiteral MSG_IMPORT_ELAPSED_TIME = COLLECTION.new TextLiteral("msg_import_elapsed_time", "Import time: {0}.");
    /**
     * The percent sign is plain text after {1}, so {1} is a bare number such as 30 and {0} the
     * elapsed time; the download and model import lines below have the same form.
     */
    public static final TextLiteral MSG_BROWSE_TIME = COLLECTION.new TextLiteral("msg_browse_time", "Browse time: {0} ({1}%).");
    public static final TextLiteral MSG_DOWNLOAD_TIME = COLLECTION.new TextLiteral("msg_download_time", "Download time: {0} ({1}%).");
    public static final TextLiteral MSG_MIMB_TIME = COLLECTION.new TextLiteral("msg_mimb_time", "Model import time: {0} ({1}%).");
}
