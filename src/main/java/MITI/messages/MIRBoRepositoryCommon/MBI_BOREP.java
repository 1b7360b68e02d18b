/*
 * Declares the logon options and messages of a repository bridge as constants whose texts come
 * from BoRepositoryCommonLiterals; prefix() exposes the private PREFIX.
 */
package MITI.messages.MIRBoRepositoryCommon;

import MITI.literals.BoRepositoryCommonLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the BusinessObjects repository bridge.
 */
public class MBI_BOREP {
	private static final String PREFIX = "BoRepositoryCommon";

	public static String prefix() {
		return PREFIX;
	}

	public static final BridgeOptionLiteral BP_CMS = new BridgeOptionLiteral("CMS", BridgeOptionLiteral.BridgeOptionType.STRING,
			BoRepositoryCommonLiterals.BP_CMS_NAME, BoRepositoryCommonLiterals.BP_CMS_DESC, BoRepositoryCommonLiterals.BP_CMS_DEFAULT);
	/**
	 * Unlike the other three options, User passes a trailing true, which selects another
	 * BridgeOptionLiteral constructor. CMS and Authentication carry default literals, while User
	 * and Password pass null.
	 */
	public static final BridgeOptionLiteral BP_USER = new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
			BoRepositoryCommonLiterals.BP_USER_NAME, BoRepositoryCommonLiterals.BP_USER_DESC, null, true);
	public static final BridgeOptionLiteral BP_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
			BoRepositoryCommonLiterals.BP_PASSWORD_NAME, BoRepositoryCommonLiterals.BP_PASSWORD_DESC, null);
	public static final BridgeOptionLiteral BP_AUTHENTICATION = new BridgeOptionLiteral("Authentication", BridgeOptionLiteral.BridgeOptionType.STRING,
			BoRepositoryCommonLiterals.BP_AUTHENTICATION_NAME, BoRepositoryCommonLiterals.BP_AUTHENTICATION_DESC, BoRepositoryCommonLiterals.BP_AUTHENTICATION_DEFAULT);

	/**
	 * The four ids share one number sequence across levels, 0001 to 0004, while the letter tracks
	 * the level: E0001 and E0002 are ERROR, S0003 and S0004 are STATUS.
	 */
	public static final MessageLiteral EXCEPTION = new MessageLiteral("MBI_BOREP_E0001", BoRepositoryCommonLiterals.EXCEPTION, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral ERR_LOGON_FAILED = new MessageLiteral("MBI_BOREP_E0002", BoRepositoryCommonLiterals.ERR_LOGON_FAILED, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral STS_LOGGED_ON = new MessageLiteral("MBI_BOREP_S0003", BoRepositoryCommonLiterals.STS_LOGGED_ON, MessageLiteral.MessageLevel.STATUS);
	public static final MessageLiteral STS_QUERY_TIME = new MessageLiteral("MBI_BOREP_S0004", BoRepositoryCommonLiterals.STS_QUERY_TIME, MessageLiteral.MessageLevel.STATUS);
}
