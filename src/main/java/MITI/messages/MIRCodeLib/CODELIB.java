/*
 * Defines a fixed catalog of code-library messages, each a static MessageLiteral pairing an
 * identifier string, text taken from CodeLibLiterals and a severity level imported statically from
 * MessageLiteral.MessageLevel. The constants are built once when the class initializes and are
 * only read afterwards, so callers pick a message by field name instead of constructing one.
 */
package MITI.messages.MIRCodeLib;

import static MITI.util.text.MessageLiteral.MessageLevel.*;

import MITI.literals.CodeLibLiterals;
import MITI.util.text.MessageLiteral;

public class CODELIB {

	/**
	 * The mixed-case prefix is not the uppercase tag inside the identifiers below, so changing it
	 * renames no message.
	 */
	private static final String PREFIX = "CodeLib"; //$NON-NLS-1$
	/**
	 * Static accessor that returns the same constant on every call; the class holds no instance
	 * state.
	 */
	public static String prefix() { return PREFIX; }
	
	/**
	 * Identifiers take the form CODELIB_, one letter, then a four-digit number; numbers run from
	 * 0001 to 0021 in declaration order, so a new message takes 0022 to stay unique.
	 */
	public static final MessageLiteral ERR_CANNOT_REGISTER_MODULE			= new MessageLiteral("CODELIB_E0001", CodeLibLiterals.ERR_CANNOT_REGISTER_MODULE,			ERROR);
	public static final MessageLiteral DBG_CANNOT_LOAD_MODULE				= new MessageLiteral("CODELIB_D0002", CodeLibLiterals.DBG_CANNOT_LOAD_MODULE,				DEBUG);
	public static final MessageLiteral ERR_CANNOT_READ_MODULES				= new MessageLiteral("CODELIB_E0003", CodeLibLiterals.ERR_CANNOT_READ_MODULES,				ERROR);

	/**
	 * Blank lines only group the entries; numbering continues from 0004 without a gap.
	 */
	public static final MessageLiteral DBG_FUNCTION_NOTDOCUMENTED			= new MessageLiteral("CODELIB_D0004", CodeLibLiterals.DBG_FUNCTION_NOTDOCUMENTED,			DEBUG);
	public static final MessageLiteral DBG_FUNCTION_UNRESOLVED_PARAMETER	= new MessageLiteral("CODELIB_D0005", CodeLibLiterals.DBG_FUNCTION_UNRESOLVED_PARAMETER,	DEBUG);	
	public static final MessageLiteral ERR_LOAD_LIBRARIES					= new MessageLiteral("CODELIB_E0006", CodeLibLiterals.ERR_LOAD_LIBRARIES,					ERROR);	
	public static final MessageLiteral DBG_APPLY_PARAMETERS					= new MessageLiteral("CODELIB_D0007", CodeLibLiterals.DBG_APPLY_PARAMETERS,					DEBUG);
	public static final MessageLiteral WRN_PARSING_ERRORS					= new MessageLiteral("CODELIB_W0008", CodeLibLiterals.WRN_PARSING_ERRORS,					WARNING);
	public static final MessageLiteral DBG_PARSING_SYNTAX_ERROR_DETAILS		= new MessageLiteral("CODELIB_D0009", CodeLibLiterals.DBG_PARSING_SYNTAX_ERROR_DETAILS,		DEBUG);
	public static final MessageLiteral WRN_UNRESOLVED_PATH					= new MessageLiteral("CODELIB_W0010", CodeLibLiterals.WRN_UNRESOLVED_PATH,					WARNING);
	public static final MessageLiteral STS_OVERRIDING_FUNCTION				= new MessageLiteral("CODELIB_S0011", CodeLibLiterals.STS_OVERRIDING_FUNCTION,				STATUS);
	public static final MessageLiteral DBG_DETAILS					= new MessageLiteral("CODELIB_D0012", CodeLibLiterals.DBG_DETAILS,				DEBUG);

	/**
	 * Entries 0013 to 0019 are named for file handling, with levels ranging from STATUS for
	 * generating and loading to ERROR for failed loads, parses and saves.
	 */
	public static final MessageLiteral STS_PARAM_FILE_GENERATE	= new MessageLiteral("CODELIB_S0013", CodeLibLiterals.STS_PARAM_FILE_GENERATE,	STATUS);
	public static final MessageLiteral STS_PARAM_FILE_LOADED = new MessageLiteral("CODELIB_S0014", CodeLibLiterals.STS_PARAM_FILE_LOADED,	STATUS);
	public static final MessageLiteral DBG_PARAM_FILE = new MessageLiteral("CODELIB_D0015", CodeLibLiterals.DBG_PARAM_FILE, DEBUG);
	public static final MessageLiteral ERR_FAILED_LOAD_FILE = new MessageLiteral("CODELIB_E0016", CodeLibLiterals.ERR_FAILED_LOAD_FILE, ERROR);
	public static final MessageLiteral ERR_CANNOT_PARSE_FILE = new MessageLiteral("CODELIB_E0017", CodeLibLiterals.ERR_CANNOT_PARSE_FILE, ERROR);
	public static final MessageLiteral ERR_NOT_FILE = new MessageLiteral("CODELIB_E0018", CodeLibLiterals.ERR_NOT_FILE, ERROR);
	public static final MessageLiteral ERR_FAILED_SAVE_FILE = new MessageLiteral("CODELIB_E0019", CodeLibLiterals.ERR_FAILED_SAVE_FILE, ERROR);
	public static final MessageLiteral WRN_UNRESOLVED_FSTRING_VAR = new MessageLiteral("CODELIB_E0020", CodeLibLiterals.WRN_UNRESOLVED_FSTRING_VAR, WARNING);
	/**
	 * Holds 0021, the highest number in use.
	 */
	public static final MessageLiteral ERR_PYTHON_FSTRING = new MessageLiteral("CODELIB_E0021", CodeLibLiterals.ERR_PYTHON_FSTRING, ERROR);
	

}
