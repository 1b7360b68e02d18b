/*
 * Declares the option descriptors and warning messages that an import bridge uses, all as public
 * static constants with no per-instance state. Each option pairs a display label and a value type
 * with name, description and default text taken from JdbcSAPHanaImportLiterals. Each warning pairs
 * a fixed code string with a text literal from the same class, at WARNING level. prefix() hands
 * out the fixed key string. Static fields are set up in the order they are written, which matters
 * only where one constant reads another.
 */
package MITI.messages.MIRJdbcSAPHana;

import MITI.literals.JdbcSAPHanaImportLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;
import MITI.util.text.TextLiteralCollection;

public class MBI_JDBC4HANA
{
	/**
	 * Kept private so the only way to read it is prefix(), which returns this same string on every
	 * call.
	 */
	private static final String PREFIX = "JdbcSAPHanaImport";

	/**
	 * Stateless accessor; it reads nothing but the constant, so it gives the same value before or
	 * after any other constant of the class is initialized.
	 */
	public static String prefix()
	{
		return PREFIX;
	}

	/**
	 * Typed DIRECTORY, so the value is a folder path rather than free text, and unlike host and
	 * port its default is passed straight from the literals class.
	 */
	public static final BridgeOptionLiteral BP_DRIVER_LOCATION = new BridgeOptionLiteral(
			"Driver location", BridgeOptionLiteral.BridgeOptionType.DIRECTORY,
			JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_NAME, JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_DESC,
			JdbcSAPHanaImportLiterals.BP_DRIVER_LOCATION_DEFAULT);

	/**
	 * Declared above BP_HOST on purpose: static fields initialize in textual order, so moving this
	 * line below BP_HOST would pass a null default into that option. Being public, it also lets
	 * other code read the host default without going through the option.
	 */
	public static final TextLiteralCollection.TextLiteral BP_HOST_DEFAULT = JdbcSAPHanaImportLiterals.BP_HOST_DEFAULT;
	public static final BridgeOptionLiteral BP_HOST = new BridgeOptionLiteral(
			"Host", BridgeOptionLiteral.BridgeOptionType.STRING, JdbcSAPHanaImportLiterals.BP_HOST_NAME,
			JdbcSAPHanaImportLiterals.BP_HOST_DESC, BP_HOST_DEFAULT);

	/**
	 * Same pattern as the host default: it must stay above BP_PORT so it is already assigned when
	 * that option is built.
	 */
	public static final TextLiteralCollection.TextLiteral BP_PORT_DEFAULT = JdbcSAPHanaImportLiterals.BP_PORT_DEFAULT;
	/**
	 * Typed NUMERIC even though its default arrives as a text literal.
	 */
	public static final BridgeOptionLiteral BP_PORT = new BridgeOptionLiteral(
			"Port", BridgeOptionLiteral.BridgeOptionType.NUMERIC, JdbcSAPHanaImportLiterals.BP_PORT_NAME,
			JdbcSAPHanaImportLiterals.BP_PORT_DESC, BP_PORT_DEFAULT);

	public static final BridgeOptionLiteral BP_DATABASE_NAME = new BridgeOptionLiteral(
			"Database", BridgeOptionLiteral.BridgeOptionType.STRING,
			JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_NAME, JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_DESC,
			JdbcSAPHanaImportLiterals.BP_DATABASE_NAME_DEFAULT);

	public static final BridgeOptionLiteral BP_USER = new BridgeOptionLiteral(
			"User", BridgeOptionLiteral.BridgeOptionType.STRING,
			JdbcSAPHanaImportLiterals.BP_USER_NAME, JdbcSAPHanaImportLiterals.BP_USER_DESC,
			JdbcSAPHanaImportLiterals.BP_USER_DEFAULT);

	/**
	 * Schema and package are the two options typed REPOSITORY_SUBSET. Schema uses the plain schema
	 * default, not one named after this option.
	 */
	public static final BridgeOptionLiteral BP_SAP_HANA_SCHEMA = new BridgeOptionLiteral(
			"Schema", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
			JdbcSAPHanaImportLiterals.BP_SAP_HANA_SCHEMA_NAME, JdbcSAPHanaImportLiterals.BP_SAP_HANA_SCHEMA_DESC,
			JdbcSAPHanaImportLiterals.BP_SCHEMA_DEFAULT);

	/**
	 * Like schema, its default comes from a differently named literal, BP_PACKAGE_DEFAULT.
	 */
	public static final BridgeOptionLiteral BP_SAP_HANA_PACKAGE = new BridgeOptionLiteral(
			"Package", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
			JdbcSAPHanaImportLiterals.BP_SAP_HANA_PACKAGE_NAME, JdbcSAPHanaImportLiterals.BP_SAP_HANA_PACKAGE_DESC,
			JdbcSAPHanaImportLiterals.BP_PACKAGE_DEFAULT);

	/**
	 * Warning codes run from W0001 to W0017 in declaration order with no gaps or repeats, so each
	 * code maps to exactly one constant. A new warning would take W0018 to keep the codes unique.
	 */
	public static final MessageLiteral WRN_IO_CALC_VIEW_XML = new MessageLiteral(
			"MBI_JDBC4HANA_W0001",
			JdbcSAPHanaImportLiterals.WRN_IO_CALC_VIEW_XML,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_SAX_PARSER_ERROR = new MessageLiteral(
			"MBI_JDBC4HANA_W0002",
			JdbcSAPHanaImportLiterals.WRN_SAX_PARSER_ERROR,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_SCHEMA_NOT_FOUND = new MessageLiteral(
			"MBI_JDBC4HANA_W0003",
			JdbcSAPHanaImportLiterals.WRN_SCHEMA_NOT_FOUND,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_NAMESPACE_ELEMENT_NOT_FOUND = new MessageLiteral(
			"MBI_JDBC4HANA_W0004",
			JdbcSAPHanaImportLiterals.WRN_NAMESPACE_ELEMENT_NOT_FOUND,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_FEATURE_NOT_FOUND = new MessageLiteral(
			"MBI_JDBC4HANA_W0005",
			JdbcSAPHanaImportLiterals.WRN_FEATURE_NOT_FOUND,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_LINEAGE_NOT_BUILT = new MessageLiteral(
			"MBI_JDBC4HANA_W0006",
			JdbcSAPHanaImportLiterals.WRN_LINEAGE_NOT_BUILT,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_CONTROL_LINK_NOT_BUILT = new MessageLiteral(
			"MBI_JDBC4HANA_W0007",
			JdbcSAPHanaImportLiterals.WRN_CONTROL_LINK_NOT_BUILT,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_DATA_SOURCE_FEATURE_NOT_FOUND = new MessageLiteral(
			"MBI_JDBC4HANA_W0008",
			JdbcSAPHanaImportLiterals.WRN_DATA_SOURCE_FEATURE_NOT_FOUND,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_COLUMN_NOT_RESOLVED = new MessageLiteral(
			"MBI_JDBC4HANA_W0009",
			JdbcSAPHanaImportLiterals.WRN_COLUMN_NOT_RESOLVED,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_ORDER_NOT_PARSED = new MessageLiteral(
			"MBI_JDBC4HANA_W0010",
			JdbcSAPHanaImportLiterals.WRN_ORDER_NOT_PARSED,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_INPUT_PARAMETER_NOT_ADDED = new MessageLiteral(
			"MBI_JDBC4HANA_W0011",
			JdbcSAPHanaImportLiterals.WRN_INPUT_PARAMETER_NOT_ADDED,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_FILTER_INPUT_PARAMETER_NOT_ADDED = new MessageLiteral(
			"MBI_JDBC4HANA_W0012",
			JdbcSAPHanaImportLiterals.WRN_FILTER_INPUT_PARAMETER_NOT_ADDED,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_SEVERAL_DB_SPECIFIED = new MessageLiteral(
			"MBI_JDBC4HANA_W0013",
			JdbcSAPHanaImportLiterals.WRN_SEVERAL_DB_SPECIFIED,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_REMOTE_SOURCE_NOT_FOUND = new MessageLiteral(
			"MBI_JDBC4HANA_W0014",
			JdbcSAPHanaImportLiterals.WRN_REMOTE_SOURCE_NOT_FOUND,
			MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND = new MessageLiteral(
			"MBI_JDBC4HANA_W0015",
			JdbcSAPHanaImportLiterals.WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND,
			MessageLiteral.MessageLevel.WARNING);
	
	/**
	 * Same shape as the other warnings; only the line breaks differ, and the level is still
	 * WARNING.
	 */
	public static final MessageLiteral WRN_NO_PRIVILEGES = new MessageLiteral(
			"MBI_JDBC4HANA_W0016",
			JdbcSAPHanaImportLiterals.WRN_NO_PRIVILEGES, MessageLiteral.MessageLevel.WARNING);

	public static final MessageLiteral WRN_VIRTUAL_TABLE_NOT_CREATED = new MessageLiteral(
			"MBI_JDBC4HANA_W0017",
			JdbcSAPHanaImportLiterals.WRN_VIRTUAL_TABLE_NOT_CREATED,
			MessageLiteral.MessageLevel.WARNING);

	/**
	 * Declared after the warnings, but it reads no other field of this class, so its place among
	 * the static initializers changes nothing.
	 */
	public static final BridgeOptionLiteral BP_MISCELLANEOUS = new BridgeOptionLiteral(
			"Miscellaneous", BridgeOptionLiteral.BridgeOptionType.STRING,
			JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_NAME, JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_DESC,
			JdbcSAPHanaImportLiterals.BP_MISCELLANEOUS_DEFAULT);
}
