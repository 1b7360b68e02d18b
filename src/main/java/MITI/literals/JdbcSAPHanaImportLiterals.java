/*
 * Holds the texts of the database JDBC import: a name, a description and a default for each
 * connection option, then warnings about objects the import cannot read, find or build. The
 * constants are TextLiteral inner-class objects created through the one private instance in
 * COLLECTION, which must stay above them so that it is set before they are initialised.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals of the SAP HANA JDBC import.
 */
public class JdbcSAPHanaImportLiterals extends TextLiteralCollection {
    private JdbcSAPHanaImportLiterals() {
        super("JdbcSAPHanaImport");
    }

    /**
     * Not final, yet nothing in the class assigns it after this line, so every constant below
     * shares this one instance.
     */
    private static TextLiteralCollection COLLECTION = new JdbcSAPHanaImportLiterals();

    public static final TextLiteral BP_DRIVER_LOCATION_NAME = COLLECTION.new TextLiteral("bp_driver_location_name", "Driver location");
    public static final TextLiteral BP_DRIVER_LOCATION_DESC = COLLECTION.new TextLiteral("bp_driver_location_desc", "The directory holding the SAP HANA JDBC driver (ngdbc.jar).");
    public static final TextLiteral BP_DRIVER_LOCATION_DEFAULT = COLLECTION.new TextLiteral("bp_driver_location_default", "");
    public static final TextLiteral BP_HOST_NAME = COLLECTION.new TextLiteral("bp_host_name", "Host");
    public static final TextLiteral BP_HOST_DESC = COLLECTION.new TextLiteral("bp_host_desc", "The host name or IP address of the SAP HANA server.");
    public static final TextLiteral BP_HOST_DEFAULT = COLLECTION.new TextLiteral("bp_host_default", "localhost");
    public static final TextLiteral BP_PORT_NAME = COLLECTION.new TextLiteral("bp_port_name", "Port");
    public static final TextLiteral BP_PORT_DESC = COLLECTION.new TextLiteral("bp_port_desc", "The SQL port of the SAP HANA server.");
    /**
     * The default port is kept as text, not as a number, so any code using it as a port has to
     * parse it first.
     */
    public static final TextLiteral BP_PORT_DEFAULT = COLLECTION.new TextLiteral("bp_port_default", "30015");
    public static final TextLiteral BP_DATABASE_NAME_NAME = COLLECTION.new TextLiteral("bp_database_name_name", "Database");
    public static final TextLiteral BP_DATABASE_NAME_DESC = COLLECTION.new TextLiteral("bp_database_name_desc", "The tenant database to connect to; empty: the server's default database.");
    public static final TextLiteral BP_DATABASE_NAME_DEFAULT = COLLECTION.new TextLiteral("bp_database_name_default", "");
    public static final TextLiteral BP_USER_NAME = COLLECTION.new TextLiteral("bp_user_name", "User");
    public static final TextLiteral BP_USER_DESC = COLLECTION.new TextLiteral("bp_user_desc", "The database user; its password is given by the Password option.");
    public static final TextLiteral BP_USER_DEFAULT = COLLECTION.new TextLiteral("bp_user_default", "");
    public static final TextLiteral BP_SAP_HANA_SCHEMA_NAME = COLLECTION.new TextLiteral("bp_sap_hana_schema_name", "Schema");
    /**
     * Several schemas go in one value separated by ';'; the package option below uses the same
     * separator.
     */
    public static final TextLiteral BP_SAP_HANA_SCHEMA_DESC = COLLECTION.new TextLiteral("bp_sap_hana_schema_desc", "The schemas to import, separated by ';'; empty: every schema but the system ones.");
    /**
     * Unlike the name and description keys above, this key drops their middle part, yet it is
     * still unique within the collection.
     */
    public static final TextLiteral BP_SCHEMA_DEFAULT = COLLECTION.new TextLiteral("bp_schema_default", "");
    public static final TextLiteral BP_SAP_HANA_PACKAGE_NAME = COLLECTION.new TextLiteral("bp_sap_hana_package_name", "Package");
    public static final TextLiteral BP_SAP_HANA_PACKAGE_DESC = COLLECTION.new TextLiteral("bp_sap_hana_package_desc", "The repository packages whose calculation views are imported, separated by ';'; empty: every package.");
    public static final TextLiteral BP_PACKAGE_DEFAULT = COLLECTION.new TextLiteral("bp_package_default", "");
    public static final TextLiteral BP_MISCELLANEOUS_NAME = COLLECTION.new TextLiteral("bp_miscellaneous_name", "Miscellaneous");
    /**
     * Unlike the ';'-separated schema and package lists, these switches are separated by spaces.
     */
    public static final TextLiteral BP_MISCELLANEOUS_DESC = COLLECTION.new TextLiteral("bp_miscellaneous_desc", "Further switches, separated by spaces: -system also imports the objects of the system schemas; -public also imports the public synonyms.");
    public static final TextLiteral BP_MISCELLANEOUS_DEFAULT = COLLECTION.new TextLiteral("bp_miscellaneous_default", "");

    public static final TextLiteral WRN_IO_CALC_VIEW_XML = COLLECTION.new TextLiteral("wrn_io_calc_view_xml", "The XML of the calculation view '{0}' of the package '{1}' cannot be read.");
    public static final TextLiteral WRN_SAX_PARSER_ERROR = COLLECTION.new TextLiteral("wrn_sax_parser_error", "The XML of the calculation view '{0}' cannot be parsed: {1}");
    public static final TextLiteral WRN_SCHEMA_NOT_FOUND = COLLECTION.new TextLiteral("wrn_schema_not_found", "The schema '{0}' is not found in the database.");
    /**
     * {0} is the object named and {1} the element that names it.
     */
    public static final TextLiteral WRN_NAMESPACE_ELEMENT_NOT_FOUND = COLLECTION.new TextLiteral("wrn_namespace_element_not_found", "The object '{0}' that '{1}' names is not found in the model.");
    public static final TextLiteral WRN_FEATURE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_feature_not_found", "The column '{0}' of '{1}' is not found in the model.");
    /**
     * {0} is the object and {1} the reason; WRN_CONTROL_LINK_NOT_BUILT and
     * WRN_VIRTUAL_TABLE_NOT_CREATED take the same two arguments.
     */
    public static final TextLiteral WRN_LINEAGE_NOT_BUILT = COLLECTION.new TextLiteral("wrn_lineage_not_built", "The lineage of '{0}' is not built: {1}");
    public static final TextLiteral WRN_CONTROL_LINK_NOT_BUILT = COLLECTION.new TextLiteral("wrn_control_link_not_built", "The control link of '{0}' is not built: {1}");
    public static final TextLiteral WRN_DATA_SOURCE_FEATURE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_data_source_feature_not_found", "The column '{0}' of the data source '{1}' is not found.");
    public static final TextLiteral WRN_COLUMN_NOT_RESOLVED = COLLECTION.new TextLiteral("wrn_column_not_resolved", "The column '{0}' of '{1}' cannot be resolved.");
    /**
     * Four arguments: {0} and {1} are the two parts of the view path, printed with a slash between
     * them, {2} is the column and {3} the order value that is not a number, e.g. sales,
     * orders_view, amount and x.
     */
    public static final TextLiteral WRN_ORDER_NOT_PARSED = COLLECTION.new TextLiteral("wrn_order_not_parsed", "The order '{3}' of the column '{2}' of the calculation view '{0}/{1}' is not a number.");
    public static final TextLiteral WRN_INPUT_PARAMETER_NOT_ADDED = COLLECTION.new TextLiteral("wrn_input_parameter_not_added", "The input parameter '{0}' of '{1}' is not added.");
    public static final TextLiteral WRN_FILTER_INPUT_PARAMETER_NOT_ADDED = COLLECTION.new TextLiteral("wrn_filter_input_parameter_not_added", "The filter input parameter '{0}' of '{1}' is not added.");
    /**
     * {0} is the list of databases given and {1} the one that is imported.
     */
    public static final TextLiteral WRN_SEVERAL_DB_SPECIFIED = COLLECTION.new TextLiteral("wrn_several_db_specified", "Several databases are given ({0}); only '{1}' is imported.");
    public static final TextLiteral WRN_REMOTE_SOURCE_NOT_FOUND = COLLECTION.new TextLiteral("wrn_remote_source_not_found", "The remote source '{0}' of the virtual table '{1}' is not found.");
    public static final TextLiteral WRN_SRC_FEATURE_FOR_SHARED_DIM_NOT_FND = COLLECTION.new TextLiteral("wrn_src_feature_for_shared_dim_not_fnd", "The source column of '{0}' in the shared dimension '{1}' is not found.");
    /**
     * {0} is what could not be read, written without quotes so a whole phrase can be passed.
     */
    public static final TextLiteral WRN_NO_PRIVILEGES = COLLECTION.new TextLiteral("wrn_no_privileges", "There is no privilege to read {0}; what it holds is not imported.");
    public static final TextLiteral WRN_VIRTUAL_TABLE_NOT_CREATED = COLLECTION.new TextLiteral("wrn_virtual_table_not_created", "The virtual table '{0}' is not created: {1}");
}
