/*
 * Declares the options and messages of a tabular-model import as constants over
 * MicrosoftSqlServerAsLiterals texts. The static import of MessageLevel's members lets each
 * message name its level as STATUS, ERROR and so on without qualification. Options pair an id with
 * a value type, name and description literals, and a default. prefix() returns the private PREFIX.
 */
package MITI.messages.MIRMicrosoftSqlServerAs;

import static MITI.util.text.MessageLiteral.MessageLevel.*;

import MITI.literals.MicrosoftSqlServerAsLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.BridgeOptionLiteral.BridgeOptionType;
import MITI.util.text.MessageLiteral;

/**
 * Catalog of the options and messages of the Microsoft SSAS Tabular import. Each message pairs a
 * fixed id with its text from MicrosoftSqlServerAsLiterals and a severity level.
 */
public class MBC_SSASDX {

	/**
	 * The NON-NLS marker tells string-externalization tooling that this literal is not
	 * translatable text.
	 */
	private static final String PREFIX = "MicrosoftSqlServerAs"; //$NON-NLS-1$
	public static String prefix() { return PREFIX; }

	/**
	 * File and Miscellaneous take default literals, while Directory passes null.
	 */
	public static final BridgeOptionLiteral BP_FILE_I			= new BridgeOptionLiteral("File", BridgeOptionType.FILE, MicrosoftSqlServerAsLiterals.BP_FILE_I_NAME, MicrosoftSqlServerAsLiterals.BP_FILE_I_DESC, MicrosoftSqlServerAsLiterals.BP_FILE_I_DEFAULT);
	public static final BridgeOptionLiteral BP_DIR_I			= new BridgeOptionLiteral("Directory", BridgeOptionType.DIRECTORY, MicrosoftSqlServerAsLiterals.BP_DIR_I_NAME, MicrosoftSqlServerAsLiterals.BP_DIR_I_DESC, null);
	public static final BridgeOptionLiteral BP_MISCELLANEOUS	= new BridgeOptionLiteral("Miscellaneous", BridgeOptionType.STRING, MicrosoftSqlServerAsLiterals.BP_MISCELLANEOUS_NAME, MicrosoftSqlServerAsLiterals.BP_MISCELLANEOUS_DESC, MicrosoftSqlServerAsLiterals.BP_MISCELLANEOUS_DEFAULT);

	/**
	 * The numeric part of the ids runs as one sequence across all levels; the letter before it
	 * follows the level.
	 */
	public static final MessageLiteral MSG_PARSING_FILE						= new MessageLiteral("SSASDX_S0004", MicrosoftSqlServerAsLiterals.MSG_PARSING_FILE,						STATUS);
	/**
	 * Ids here start with SSASDX_, not with the class name MBC_SSASDX, whereas the other
	 * catalogues' ids start with their class name.
	 */
	public static final MessageLiteral MSG_PROCESSING_MODEL					= new MessageLiteral("SSASDX_S0005", MicrosoftSqlServerAsLiterals.MSG_PROCESSING_MODEL,					STATUS);
	public static final MessageLiteral TOOL_INVALID_MANDATORY_OPTION		= new MessageLiteral("SSASDX_E0009", MicrosoftSqlServerAsLiterals.TOOL_INVALID_MANDATORY_OPTION,		ERROR);
	public static final MessageLiteral MSG_PROCESSING_TABLE					= new MessageLiteral("SSASDX_S0012", MicrosoftSqlServerAsLiterals.MSG_PROCESSING_TABLE,					STATUS);
	public static final MessageLiteral WRN_EXPRESSION_PARSING_ERROR			= new MessageLiteral("SSASDX_W0013", MicrosoftSqlServerAsLiterals.WRN_EXPRESSION_PARSING_ERROR,			WARNING);
	public static final MessageLiteral DBG_EXPRESSION_PARSING_ERROR_DETAILED	= new MessageLiteral("SSASDX_D0014", MicrosoftSqlServerAsLiterals.DBG_EXPRESSION_PARSING_ERROR_DETAILED,	DEBUG);
	public static final MessageLiteral INF_COMPATIBILITY_LEVEL				= new MessageLiteral("SSASDX_I0016", MicrosoftSqlServerAsLiterals.INF_COMPATIBILITY_LEVEL,				INFO);
	/**
	 * Field-name prefixes vary (MSG_, TOOL_, ERROR_), so the level comes only from the last
	 * argument and not from the name; here, as with TOOL_INVALID_MANDATORY_OPTION, it is ERROR.
	 */
	public static final MessageLiteral ERROR_PROCESSING_POWERQUERY_STATEMENT	= new MessageLiteral("SSASDX_E0018", MicrosoftSqlServerAsLiterals.ERROR_PROCESSING_POWERQUERY_STATEMENT,	ERROR);
	public static final MessageLiteral INFO_MULTIPLE_PARTITIONS				= new MessageLiteral("SSASDX_I0019", MicrosoftSqlServerAsLiterals.INFO_MULTIPLE_PARTITIONS,				INFO);
}
