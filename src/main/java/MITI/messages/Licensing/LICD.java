/*
 * Defines the licensing message catalogue as static constants, each a MessageLiteral that pairs a
 * fixed identifier with its text from LicensingLiterals and a severity level. The prefix accessor
 * returns the group name "Licensing".
 */
package MITI.messages.Licensing;

import MITI.literals.LicensingLiterals;
import MITI.util.text.MessageLiteral;

public class LICD
{
	/**
	 * Returns the same string on every call, because PREFIX is a static final constant.
	 */
	public static String prefix()
	{
		return PREFIX;
	}
	
	private static final String						PREFIX = "Licensing";
	
	/**
	 * In each identifier the letter after LICD_ matches the level passed beside it: E goes with
	 * ERROR and F with FATAL.
	 */
	public static final MessageLiteral				ERR_INVALID_LICENSE_KEY		= new MessageLiteral("LICD_E0002", LicensingLiterals.ERR_INVALID_LICENSE_KEY, MessageLiteral.MessageLevel.ERROR);
	/**
	 * This is the only FATAL entry in the class; every other constant is at ERROR level.
	 */
	public static final MessageLiteral				FTL_LICENSE_FILE			= new MessageLiteral("LICD_F0003", LicensingLiterals.FTL_LICENSE_FILE, MessageLiteral.MessageLevel.FATAL);
	public static final MessageLiteral				ERR_INVALID_HOST			= new MessageLiteral("LICD_E0004", LicensingLiterals.ERR_INVALID_HOST, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_EMPTY_LICENSE			= new MessageLiteral("LICD_E0005", LicensingLiterals.ERR_EMPTY_LICENSE, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_INVALID_LICENSE			= new MessageLiteral("LICD_E0006", LicensingLiterals.ERR_INVALID_LICENSE, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_EXPIRED_LICENSE			= new MessageLiteral("LICD_E0007", LicensingLiterals.ERR_EXPIRED_LICENSE, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_INVALID_USERS			= new MessageLiteral("LICD_E0008", LicensingLiterals.ERR_INVALID_USERS, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_INVALID_VERSION			= new MessageLiteral("LICD_E0010", LicensingLiterals.ERR_INVALID_VERSION, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_IMPORT_BRIDGE_NOT_LICENSED	= new MessageLiteral("LICD_E0012", LicensingLiterals.ERR_IMPORT_BRIDGE_NOT_LICENSED, MessageLiteral.MessageLevel.ERROR);
	public static final MessageLiteral				ERR_EXPORT_BRIDGE_NOT_LICENSED	= new MessageLiteral("LICD_E0013", LicensingLiterals.ERR_EXPORT_BRIDGE_NOT_LICENSED, MessageLiteral.MessageLevel.ERROR);
	/**
	 * Every identifier in the class is distinct; this one, 0014, is the highest.
	 */
	public static final MessageLiteral				ERR_HIGH_AVAILIBILITY			= new MessageLiteral("LICD_E0014", LicensingLiterals.ERR_HIGH_AVAILIBILITY, MessageLiteral.MessageLevel.ERROR);
}
