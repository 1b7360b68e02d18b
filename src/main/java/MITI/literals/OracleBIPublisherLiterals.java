/*
 * Holds the user-facing text of one import's datasources-file option. The private constructor is
 * called once, for COLLECTION, and three TextLiterals form a name, description and default triple,
 * each keyed by its field name in lower case.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contains the text literals of the Oracle BI Publisher import.
 */
public class OracleBIPublisherLiterals extends TextLiteralCollection {
    private OracleBIPublisherLiterals() {
        super("OracleBIPublisher");
    }

    private static TextLiteralCollection COLLECTION = new OracleBIPublisherLiterals();

    public static final TextLiteral BP_DATASOURCES_FILE_NAME = COLLECTION.new TextLiteral("bp_datasources_file_name", "Data sources file");
    public static final TextLiteral BP_DATASOURCES_FILE_DESC = COLLECTION.new TextLiteral("bp_datasources_file_desc", "The BI Publisher data sources file (datasources.xml).");
    public static final TextLiteral BP_DATASOURCES_FILE_DEFAULT = COLLECTION.new TextLiteral("bp_datasources_file_default", "");
}
