/*
 * Holds the texts of the data architect model bridges: option names, descriptions and choice
 * labels, then error, status and warning messages for reading and writing model files. The
 * constants are TextLiteral inner-class objects built through the single private instance in
 * COLLECTION, which Java initialises before them because it is declared first. Several texts
 * repeat facts stated elsewhere in the class, such as the three file extensions and the Project
 * option's label, so they have to be edited together.
 */
package MITI.literals;

import MITI.util.text.TextLiteralCollection;

/**
 * This class contain the text literals of the IBM Rational Data Architect bridges.
 */
public class IbmRationalDataArchitectLiterals extends TextLiteralCollection {
    /**
     * Private, so COLLECTION below holds the only instance and every constant is bound to it.
     */
    private IbmRationalDataArchitectLiterals() {
        super("IbmRationalDataArchitect");
    }

    private static TextLiteralCollection COLLECTION = new IbmRationalDataArchitectLiterals();

    public static final TextLiteral BP_FILE_NAME = COLLECTION.new TextLiteral("bp_file_name", "File");
    /**
     * The extensions listed here are the same three that ERR_UNKNOWN_FILE_EXTENSION names, so a
     * new file type means updating both texts.
     */
    public static final TextLiteral BP_FILE_DESC = COLLECTION.new TextLiteral("bp_file_desc", "The model file to import: a logical data model (.ldm), a domain model (.ddm) or a physical data model (.dbm); for the export, the logical data model (.ldm) to write.");
    public static final TextLiteral BP_PROJECT_NAME = COLLECTION.new TextLiteral("bp_project_name", "Project");
    public static final TextLiteral BP_PROJECT_DESC = COLLECTION.new TextLiteral("bp_project_desc", "The project folder of the model. The domain models (.ddm) named by its .references file are read, so that attributes typed by their domains resolve.");
    public static final TextLiteral BP_DIMENSIONAL_DIAGRAM_NAME = COLLECTION.new TextLiteral("bp_dimensional_diagram_name", "Dimensional diagram");
    /**
     * The three choices described here, in order, match the labels of the three enum literals that
     * follow: Dimensional, Relational and Both.
     */
    public static final TextLiteral BP_DIMENSIONAL_DIAGRAM_DESC = COLLECTION.new TextLiteral("bp_dimensional_diagram_desc", "What a dimensional diagram shows once imported: its dimensions only, its tables and entities only, or both.");
    public static final TextLiteral BP_DIMENSIONAL_DIAGRAM_ENUM_DIMENSIONAL = COLLECTION.new TextLiteral("bp_dimensional_diagram_enum_dimensional", "Dimensional");
    public static final TextLiteral BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL = COLLECTION.new TextLiteral("bp_dimensional_diagram_enum_relational", "Relational");
    public static final TextLiteral BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH = COLLECTION.new TextLiteral("bp_dimensional_diagram_enum_both", "Both");

    /**
     * Each error text here takes one argument, except ERR_INVALID_FK, which takes two.
     */
    public static final TextLiteral ERR_COULD_NOT_CREATE_ENTITY = COLLECTION.new TextLiteral("err_could_not_create_entity", "The entity '{0}' could not be created.");
    public static final TextLiteral ERR_COULD_NOT_CREATE_FILE = COLLECTION.new TextLiteral("err_could_not_create_file", "The file '{0}' could not be created.");
    public static final TextLiteral ERR_EXCEPTION_OPENING_FILE = COLLECTION.new TextLiteral("err_exception_opening_file", "The file '{0}' could not be opened.");
    public static final TextLiteral ERR_EXCEPTION_SAVING_FILE = COLLECTION.new TextLiteral("err_exception_saving_file", "The file '{0}' could not be saved.");
    /**
     * The owner is {0} and the key is {1}, though the key is printed first, so callers pass the
     * owner first.
     */
    public static final TextLiteral ERR_INVALID_FK = COLLECTION.new TextLiteral("err_invalid_fk", "The foreign key '{1}' of '{0}' is invalid: it has no attributes or no key it refers to.");
    public static final TextLiteral ERR_UNKNOWN_FILE_EXTENSION = COLLECTION.new TextLiteral("err_unknown_file_extension", "The file '{0}' has an unknown extension: expected .ldm, .ddm or .dbm.");
    /**
     * The status texts from here on take at most one argument, the name of the item being created,
     * imported, loaded or saved; several take none.
     */
    public static final TextLiteral STS_CREATING_DIAGRAM = COLLECTION.new TextLiteral("sts_creating_diagram", "Creating diagram '{0}'.");
    public static final TextLiteral STS_CREATING_DOMAINS = COLLECTION.new TextLiteral("sts_creating_domains", "Creating domains.");
    public static final TextLiteral STS_CREATING_ENTITIES = COLLECTION.new TextLiteral("sts_creating_entities", "Creating entities.");
    public static final TextLiteral STS_CREATING_FOREIGN_KEYS = COLLECTION.new TextLiteral("sts_creating_foreign_keys", "Creating foreign keys.");
    public static final TextLiteral STS_CREATING_LOGICAL_MODEL = COLLECTION.new TextLiteral("sts_creating_logical_model", "Creating the logical model '{0}'.");
    public static final TextLiteral STS_CREATING_PACKAGE = COLLECTION.new TextLiteral("sts_creating_package", "Creating package '{0}'.");
    public static final TextLiteral STS_CREATING_RELATIONSHIPS = COLLECTION.new TextLiteral("sts_creating_relationships", "Creating relationships.");
    public static final TextLiteral STS_IMPORTING_DIAGRAM = COLLECTION.new TextLiteral("sts_importing_diagram", "Importing diagram '{0}'.");
    public static final TextLiteral STS_IMPORTING_PACKAGE = COLLECTION.new TextLiteral("sts_importing_package", "Importing package '{0}'.");
    public static final TextLiteral STS_LOADING_FILE = COLLECTION.new TextLiteral("sts_loading_file", "Loading file '{0}'.");
    public static final TextLiteral STS_LOADING_SUBMODEL = COLLECTION.new TextLiteral("sts_loading_submodel", "Loading sub-model '{0}'.");
    public static final TextLiteral STS_LOADING_SUBMODEL_DIAGRAM = COLLECTION.new TextLiteral("sts_loading_submodel_diagram", "Loading the diagrams of sub-model '{0}'.");
    public static final TextLiteral STS_PROCESSING_DATATYPES = COLLECTION.new TextLiteral("sts_processing_datatypes", "Processing data types.");
    public static final TextLiteral STS_PROCESSING_DOMAINS = COLLECTION.new TextLiteral("sts_processing_domains", "Processing domains.");
    public static final TextLiteral STS_PROCESSING_GENERALIZATIONS = COLLECTION.new TextLiteral("sts_processing_generalizations", "Processing generalizations.");
    public static final TextLiteral STS_PROCESSING_RELATIONSHIPS = COLLECTION.new TextLiteral("sts_processing_relationships", "Processing relationships.");
    public static final TextLiteral STS_SAVING_LOGICAL_MODEL = COLLECTION.new TextLiteral("sts_saving_logical_model", "Saving the logical model '{0}'.");
    /**
     * Three arguments: {0} the relationship, {1} the owner of the key and {2} the key, printed in
     * the order 0, 2, 1.
     */
    public static final TextLiteral WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK = COLLECTION.new TextLiteral("wrn_cannot_connect_association_role_to_fk", "The relationship '{0}' cannot be connected to the foreign key '{2}' of '{1}': the key already belongs to another relationship.");
    public static final TextLiteral WRN_CANNOT_READ_REFERENCES_FILE = COLLECTION.new TextLiteral("wrn_cannot_read_references_file", "The references file '{0}' cannot be read.");
    /**
     * Points to the Project option by the label BP_PROJECT_NAME gives it, so renaming that label
     * leaves this hint naming something the user no longer sees.
     */
    public static final TextLiteral WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN = COLLECTION.new TextLiteral("wrn_cannot_resolve_reference_to_domain", "The reference to the domain '{0}' cannot be resolved: set the Project option to the project folder of its domain model.");
    public static final TextLiteral WRN_DIAGRAM_NO_LAYOUT = COLLECTION.new TextLiteral("wrn_diagram_no_layout", "The model has no diagram layout.");
    public static final TextLiteral WRN_EMPTY_KEY = COLLECTION.new TextLiteral("wrn_empty_key", "The key '{0}' of '{1}' has no attributes and is ignored.");
    /**
     * Printed as {2}, {1}, {0}, so the argument after 'under' is still passed first and the
     * generalization last.
     */
    public static final TextLiteral WRN_GENERALIZATION_LOOP = COLLECTION.new TextLiteral("wrn_generalization_loop", "The generalization '{2}' of '{1}' under '{0}' makes a loop and is ignored.");
    /**
     * One text covers both the unset and the non-folder case, and ties back to BP_PROJECT_DESC,
     * which explains why domain models depend on that folder.
     */
    public static final TextLiteral WRN_INCORRECT_PROJECT_DIRECTORY = COLLECTION.new TextLiteral("wrn_incorrect_project_directory", "The project folder '{0}' is not set or not a folder: no domain models are read.");
    /**
     * {0} is the data type name and {1} the element that uses it.
     */
    public static final TextLiteral WRN_UNKNOWN_LDM_DATATYPE = COLLECTION.new TextLiteral("wrn_unknown_ldm_datatype", "The data type '{0}' of '{1}' is unknown.");
}
