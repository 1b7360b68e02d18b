/*
 * Defines the connection options of the OBIEE import and the status, info, warning and error
 * messages it reports, as static constants created when the class loads. Each option couples a key
 * string and a type with name, description and default texts from the OBIEE literals. Each message
 * couples an id with a text and a severity. Callers use the constants directly, so renaming one
 * means changing every reference to it.
 */
package MITI.messages.MIROracleBIEE;

import MITI.literals.OracleBIEELiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the Oracle BI (OBIEE 11g) import bridge.
 */
public class MBI_OBIEE {
    /**
     * The catalogue name that prefix() returns; the message ids use MBI_OBIEE_ instead.
     */
    private static final String PREFIX = "OracleBIEE";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * Unlike BLIB.BP_PASSWORD, each of the four options here passes a default literal instead of
     * null. The key strings Server, User, Password and RepositorySubset are separate from the
     * display names, which come from the literals.
     */
    public static final BridgeOptionLiteral BP_SERVER_URL = new BridgeOptionLiteral("Server", BridgeOptionLiteral.BridgeOptionType.STRING, OracleBIEELiterals.BP_SERVER_URL_NAME, OracleBIEELiterals.BP_SERVER_URL_DESC, OracleBIEELiterals.BP_SERVER_URL_DEFAULT);
    public static final BridgeOptionLiteral BP_LOGIN_USER = new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING, OracleBIEELiterals.BP_LOGIN_USER_NAME, OracleBIEELiterals.BP_LOGIN_USER_DESC, OracleBIEELiterals.BP_LOGIN_USER_DEFAULT);
    /**
     * Same PASSWORD type and same key string, Password, as BLIB.BP_PASSWORD, but a different name,
     * description and default.
     */
    public static final BridgeOptionLiteral BP_LOGIN_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD, OracleBIEELiterals.BP_LOGIN_PASSWORD_NAME, OracleBIEELiterals.BP_LOGIN_PASSWORD_DESC, OracleBIEELiterals.BP_LOGIN_PASSWORD_DEFAULT);
    /**
     * REPOSITORY_SUBSET is the same type that the Spotfire library subset option uses.
     */
    public static final BridgeOptionLiteral BP_REPOSITORY_SUBSET = new BridgeOptionLiteral("RepositorySubset", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET, OracleBIEELiterals.BP_REPOSITORY_SUBSET_NAME, OracleBIEELiterals.BP_REPOSITORY_SUBSET_DESC, OracleBIEELiterals.BP_REPOSITORY_SUBSET_DEFAULT);

    public static final MessageLiteral STS_LOGIN_IN_PROGRESS = new MessageLiteral("MBI_OBIEE_S0001", OracleBIEELiterals.STS_LOGIN_IN_PROGRESS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_LOGIN_SUCCESS = new MessageLiteral("MBI_OBIEE_S0002", OracleBIEELiterals.STS_LOGIN_SUCCESS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral ERR_LOGIN_FAILED = new MessageLiteral("MBI_OBIEE_E0003", OracleBIEELiterals.ERR_LOGIN_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral WRN_NO_SSL_STORE = new MessageLiteral("MBI_OBIEE_W0004", OracleBIEELiterals.WRN_NO_SSL_STORE, MessageLiteral.MessageLevel.WARNING);
    /**
     * The download messages, 0005 to 0008, and the import messages, 0009 to 0012, cover the same
     * four kinds of content in the same order: dashboards, reports, publisher data models and
     * publisher reports.
     */
    public static final MessageLiteral STS_DOWNLOADING_DASHBOARDS = new MessageLiteral("MBI_OBIEE_S0005", OracleBIEELiterals.STS_DOWNLOADING_DASHBOARDS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_DOWNLOADING_REPORTS = new MessageLiteral("MBI_OBIEE_S0006", OracleBIEELiterals.STS_DOWNLOADING_REPORTS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_DOWNLOADING_PUBLISHER_DATAMODELS = new MessageLiteral("MBI_OBIEE_S0007", OracleBIEELiterals.STS_DOWNLOADING_PUBLISHER_DATAMODELS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_DOWNLOADING_PUBLISHER_REPORTS = new MessageLiteral("MBI_OBIEE_S0008", OracleBIEELiterals.STS_DOWNLOADING_PUBLISHER_REPORTS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_DASHBOARDS = new MessageLiteral("MBI_OBIEE_S0009", OracleBIEELiterals.STS_IMPORTING_DASHBOARDS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_REPORTS = new MessageLiteral("MBI_OBIEE_S0010", OracleBIEELiterals.STS_IMPORTING_REPORTS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_PUBLISHER_DATAMODELS = new MessageLiteral("MBI_OBIEE_S0011", OracleBIEELiterals.STS_IMPORTING_PUBLISHER_DATAMODELS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_PUBLISHER_REPORTS = new MessageLiteral("MBI_OBIEE_S0012", OracleBIEELiterals.STS_IMPORTING_PUBLISHER_REPORTS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_DASHBOARD_PAGE = new MessageLiteral("MBI_OBIEE_S0013", OracleBIEELiterals.STS_IMPORTING_DASHBOARD_PAGE, MessageLiteral.MessageLevel.STATUS);
    /**
     * Name prefixes do not set the level. WARN_, MSG_NO_ and OBJECT_NOT_FOUND are all WARNING
     * here, while the MSG_ entries from 0023 on are INFO, so only the level argument and the id
     * letter decide.
     */
    public static final MessageLiteral WARN_PARSING_DASHBOARD_PAGE = new MessageLiteral("MBI_OBIEE_W0014", OracleBIEELiterals.WARN_PARSING_DASHBOARD_PAGE, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral MSG_NO_DASHBOARD_PAGE_XML = new MessageLiteral("MBI_OBIEE_W0015", OracleBIEELiterals.MSG_NO_DASHBOARD_PAGE_XML, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral MSG_NO_DASHBOARD_PAGE_REF_CONTENT = new MessageLiteral("MBI_OBIEE_W0016", OracleBIEELiterals.MSG_NO_DASHBOARD_PAGE_REF_CONTENT, MessageLiteral.MessageLevel.WARNING);
    /**
     * The INFO counts 0017 to 0020 follow the same four content kinds, in the same order, as the
     * download and import status messages.
     */
    public static final MessageLiteral INFO_IMPORTED_DASHBOARDS = new MessageLiteral("MBI_OBIEE_I0017", OracleBIEELiterals.INFO_IMPORTED_DASHBOARDS, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral INFO_IMPORTED_REPORTS = new MessageLiteral("MBI_OBIEE_I0018", OracleBIEELiterals.INFO_IMPORTED_REPORTS, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral INFO_IMPORTED_PUBLISHER_DATAMODELS = new MessageLiteral("MBI_OBIEE_I0019", OracleBIEELiterals.INFO_IMPORTED_PUBLISHER_DATAMODELS, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral INFO_IMPORTED_PUBLISHER_REPORTS = new MessageLiteral("MBI_OBIEE_I0020", OracleBIEELiterals.INFO_IMPORTED_PUBLISHER_REPORTS, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral INFO_DASHBOARD_DEPENDENCIES = new MessageLiteral("MBI_OBIEE_I0021", OracleBIEELiterals.INFO_DASHBOARD_DEPENDENCIES, MessageLiteral.MessageLevel.INFO);
    /**
     * One ERROR for RPD retrieval, followed by two INFO entries, 0023 and 0024, for the cached and
     * non-cached cases.
     */
    public static final MessageLiteral ERR_RETRIEVING_RPD = new MessageLiteral("MBI_OBIEE_E0022", OracleBIEELiterals.ERR_RETRIEVING_RPD, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral MSG_USING_CACHED_RPD = new MessageLiteral("MBI_OBIEE_I0023", OracleBIEELiterals.MSG_USING_CACHED_RPD, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MSG_NON_CACHED_RPD = new MessageLiteral("MBI_OBIEE_I0024", OracleBIEELiterals.MSG_NON_CACHED_RPD, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral ERR_ERROR_IMPORTING_MODEL = new MessageLiteral("MBI_OBIEE_E0025", OracleBIEELiterals.ERR_ERROR_IMPORTING_MODEL, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_GENERIC_ERROR = new MessageLiteral("MBI_OBIEE_E0026", OracleBIEELiterals.ERR_GENERIC_ERROR, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral STS_IMPORTING_FOLDER_STRUCTURE = new MessageLiteral("MBI_OBIEE_S0027", OracleBIEELiterals.STS_IMPORTING_FOLDER_STRUCTURE, MessageLiteral.MessageLevel.STATUS);
    /**
     * A separate field from MBI_TSFS.OBJECT_NOT_FOUND despite the same name; the two have
     * different ids, W0028 here and W0709 there.
     */
    public static final MessageLiteral OBJECT_NOT_FOUND = new MessageLiteral("MBI_OBIEE_W0028", OracleBIEELiterals.OBJECT_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral STS_IMPORTING_MODEL = new MessageLiteral("MBI_OBIEE_S0029", OracleBIEELiterals.STS_IMPORTING_MODEL, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral ERR_NO_OBISERVER_IMPORTED = new MessageLiteral("MBI_OBIEE_E0030", OracleBIEELiterals.ERR_NO_OBISERVER_IMPORTED, MessageLiteral.MessageLevel.ERROR);
    /**
     * Two WARNING messages for a subject area missing on one side or the other, followed by an
     * ERROR, 0033, for the RPD mismatch.
     */
    public static final MessageLiteral WRN_SUBJECT_AREA_NOT_FOUND_ON_SERVER = new MessageLiteral("MBI_OBIEE_W0031", OracleBIEELiterals.WRN_SUBJECT_AREA_NOT_FOUND_ON_SERVER, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_SUBJECT_AREA_NOT_FOUND_IN_RPD = new MessageLiteral("MBI_OBIEE_W0032", OracleBIEELiterals.WRN_SUBJECT_AREA_NOT_FOUND_IN_RPD, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral ERR_RPD_MISMATCH = new MessageLiteral("MBI_OBIEE_E0033", OracleBIEELiterals.ERR_RPD_MISMATCH, MessageLiteral.MessageLevel.ERROR);
    /**
     * INFO, while the WARN_NON_XML_RPD entry that follows is WARNING, so levels interleave within
     * the sequence.
     */
    public static final MessageLiteral MSG_NUM_WORKER_THREADS = new MessageLiteral("MBI_OBIEE_I0034", OracleBIEELiterals.MSG_NUM_WORKER_THREADS, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral WARN_NON_XML_RPD = new MessageLiteral("MBI_OBIEE_W0035", OracleBIEELiterals.WARN_NON_XML_RPD, MessageLiteral.MessageLevel.WARNING);
    /**
     * The timing messages 0036 to 0039 are all INFO and close the sequence, so the next new id
     * would be 0040.
     */
    public static final MessageLiteral MSG_IMPORT_ELAPSED_TIME = new MessageLiteral("MBI_OBIEE_I0036", OracleBIEELiterals.MSG_IMPORT_ELAPSED_TIME, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MSG_BROWSE_TIME = new MessageLiteral("MBI_OBIEE_I0037", OracleBIEELiterals.MSG_BROWSE_TIME, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MSG_DOWNLOAD_TIME = new MessageLiteral("MBI_OBIEE_I0038", OracleBIEELiterals.MSG_DOWNLOAD_TIME, MessageLiteral.MessageLevel.INFO);
    public static final MessageLiteral MSG_MIMB_TIME = new MessageLiteral("MBI_OBIEE_I0039", OracleBIEELiterals.MSG_MIMB_TIME, MessageLiteral.MessageLevel.INFO);
}
