/*
 * Defines the options used to reach a Spotfire server and the messages its import reports, as
 * static constants built when the class loads. Each option takes a key, a type, name and
 * description literals and a null default. Each message takes an id, a text and a severity.
 */
package MITI.messages.MIRTibcoSpotfire;

import MITI.literals.TibcoSpotfireServerLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the TIBCO Spotfire Server import bridge.
 */
public class MBI_TSFS {
	/**
	 * The catalogue name that prefix() returns; the ids below start with MBI_TSFS_ instead.
	 */
	private static final String PREFIX = "TibcoSpotfireServer";

	public static String prefix() {
		return PREFIX;
	}

	/**
	 * The server URL and client id options pass a sixth argument, true, which selects another
	 * constructor overload; the secret and library subset options do not pass it. All four options
	 * give null as the default.
	 */
	public static final BridgeOptionLiteral BP_SERVER_URL = new BridgeOptionLiteral("ServerUrl", BridgeOptionLiteral.BridgeOptionType.STRING,
			TibcoSpotfireServerLiterals.BP_SERVER_URL_NAME, TibcoSpotfireServerLiterals.BP_SERVER_URL_DESC, null, true);
	public static final BridgeOptionLiteral BP_CLIENT_ID = new BridgeOptionLiteral("ClientId", BridgeOptionLiteral.BridgeOptionType.STRING,
			TibcoSpotfireServerLiterals.BP_CLIENT_ID_NAME, TibcoSpotfireServerLiterals.BP_CLIENT_ID_DESC, null, true);
	/**
	 * Same PASSWORD type as the password options of BLIB and MBI_OBIEE, keyed ClientSecret.
	 */
	public static final BridgeOptionLiteral BP_CLIENT_SECRET = new BridgeOptionLiteral("ClientSecret", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
			TibcoSpotfireServerLiterals.BP_CLIENT_SECRET_NAME, TibcoSpotfireServerLiterals.BP_CLIENT_SECRET_DESC, null);
	/**
	 * REPOSITORY_SUBSET is the same type that the OBIEE repository subset option uses.
	 */
	public static final BridgeOptionLiteral BP_LIBRARY_SUBSET = new BridgeOptionLiteral("LibrarySubset", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
			TibcoSpotfireServerLiterals.BP_LIBRARY_SUBSET_NAME, TibcoSpotfireServerLiterals.BP_LIBRARY_SUBSET_DESC, null);

	public static final MessageLiteral STS_CONNECTED_TO_SERVER = new MessageLiteral("MBI_TSFS_S0701", TibcoSpotfireServerLiterals.STS_CONNECTED_TO_SERVER, MessageLiteral.MessageLevel.STATUS);
	public static final MessageLiteral ERR_ERROR_CONNECTING_TO_SERVER = new MessageLiteral("MBI_TSFS_E0702", TibcoSpotfireServerLiterals.ERR_ERROR_CONNECTING_TO_SERVER, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral ERROR_AUTHENTICATION = new MessageLiteral("MBI_TSFS_E0703", TibcoSpotfireServerLiterals.ERROR_AUTHENTICATION, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral ERROR_PARSING_AUTHENTICATION_RESPONSE = new MessageLiteral("MBI_TSFS_E0704", TibcoSpotfireServerLiterals.ERROR_PARSING_AUTHENTICATION_RESPONSE, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral ERROR_BROWSING_FOLDER = new MessageLiteral("MBI_TSFS_E0705", TibcoSpotfireServerLiterals.ERROR_BROWSING_FOLDER, MessageLiteral.MessageLevel.ERROR);
	/**
	 * The only DEBUG message in this catalogue.
	 */
	public static final MessageLiteral DETECTED_FOLDER_ITEM = new MessageLiteral("MBI_TSFS_D0706", TibcoSpotfireServerLiterals.DETECTED_FOLDER_ITEM, MessageLiteral.MessageLevel.DEBUG);
	public static final MessageLiteral ERR_LOGIN_FAILED = new MessageLiteral("MBI_TSFS_E0707", TibcoSpotfireServerLiterals.ERR_LOGIN_FAILED, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral STS_LOGIN_SUCCESS = new MessageLiteral("MBI_TSFS_S0708", TibcoSpotfireServerLiterals.STS_LOGIN_SUCCESS, MessageLiteral.MessageLevel.STATUS);
	public static final MessageLiteral OBJECT_NOT_FOUND = new MessageLiteral("MBI_TSFS_W0709", TibcoSpotfireServerLiterals.OBJECT_NOT_FOUND, MessageLiteral.MessageLevel.WARNING);
	/**
	 * ERR_DOWNLOADING_ITEM, 0711, sits between the import status and the import count, so the ids
	 * are not grouped by level.
	 */
	public static final MessageLiteral STS_IMPORTING_ANALYSES = new MessageLiteral("MBI_TSFS_S0710", TibcoSpotfireServerLiterals.STS_IMPORTING_ANALYSES, MessageLiteral.MessageLevel.STATUS);
	public static final MessageLiteral ERR_DOWNLOADING_ITEM = new MessageLiteral("MBI_TSFS_E0711", TibcoSpotfireServerLiterals.ERR_DOWNLOADING_ITEM, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral INFO_IMPORTED_ANALYSES = new MessageLiteral("MBI_TSFS_I0712", TibcoSpotfireServerLiterals.INFO_IMPORTED_ANALYSES, MessageLiteral.MessageLevel.INFO);
}
