/*
 * Declares the options and messages of data-architect model bridges as constants over
 * IbmRationalDataArchitectLiterals texts: three options, the three EnumValue choices of the
 * enumerated one, and messages grouped by level. Each option pairs an id with a value type, name
 * and description literals, and a default. Each message pairs a fixed id with a text and a
 * MessageLevel. prefix() returns the private PREFIX.
 */
package MITI.messages.MIRIbmRationalDataArchitectCommon;

import MITI.literals.IbmRationalDataArchitectLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the IBM Rational Data Architect bridges.
 */
public class MBC_RDA {
    private static final String PREFIX = "IbmRationalDataArchitect";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * File is typed FILE and passes a trailing true, so it uses a different constructor overload
     * from Project, which is typed DIRECTORY; both pass null as their default.
     */
    public static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE, IbmRationalDataArchitectLiterals.BP_FILE_NAME, IbmRationalDataArchitectLiterals.BP_FILE_DESC, null, true);
    public static final BridgeOptionLiteral BP_PROJECT = new BridgeOptionLiteral("Project", BridgeOptionLiteral.BridgeOptionType.DIRECTORY, IbmRationalDataArchitectLiterals.BP_PROJECT_NAME, IbmRationalDataArchitectLiterals.BP_PROJECT_DESC, null);
    /**
     * The default is the ENUM_BOTH TextLiteral, and BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH below wraps
     * that same literal's getText(), so the default and that choice both read one literal. The
     * EnumValue fields come later in the class, which is harmless because this line refers only to
     * the literals class.
     */
    public static final BridgeOptionLiteral BP_DIMENSIONAL_DIAGRAM = new BridgeOptionLiteral("DimensionalDiagram", BridgeOptionLiteral.BridgeOptionType.ENUMERATED, IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_NAME, IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_DESC, IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH);
    /**
     * Each of the three choices is an EnumValue over the text of the like-named literal; for
     * example, ENUM_RELATIONAL wraps
     * IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL.
     */
    public static final BridgeOptionLiteral.EnumValue BP_DIMENSIONAL_DIAGRAM_ENUM_DIMENSIONAL = new BridgeOptionLiteral.EnumValue(IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_ENUM_DIMENSIONAL.getText());
    public static final BridgeOptionLiteral.EnumValue BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL = new BridgeOptionLiteral.EnumValue(IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_ENUM_RELATIONAL.getText());
    public static final BridgeOptionLiteral.EnumValue BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH = new BridgeOptionLiteral.EnumValue(IbmRationalDataArchitectLiterals.BP_DIMENSIONAL_DIAGRAM_ENUM_BOTH.getText());

    /**
     * Numbering restarts at 0001 for each level, so MBC_RDA_E0001, MBC_RDA_S0001 and MBC_RDA_W0001
     * all exist and only the letter tells them apart. Within a level, numbers follow the
     * alphabetical order of the field names.
     */
    public static final MessageLiteral ERR_COULD_NOT_CREATE_ENTITY = new MessageLiteral("MBC_RDA_E0001", IbmRationalDataArchitectLiterals.ERR_COULD_NOT_CREATE_ENTITY, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_COULD_NOT_CREATE_FILE = new MessageLiteral("MBC_RDA_E0002", IbmRationalDataArchitectLiterals.ERR_COULD_NOT_CREATE_FILE, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_EXCEPTION_OPENING_FILE = new MessageLiteral("MBC_RDA_E0003", IbmRationalDataArchitectLiterals.ERR_EXCEPTION_OPENING_FILE, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_EXCEPTION_SAVING_FILE = new MessageLiteral("MBC_RDA_E0004", IbmRationalDataArchitectLiterals.ERR_EXCEPTION_SAVING_FILE, MessageLiteral.MessageLevel.ERROR);
    /**
     * ERR_INVALID_FK takes E0005 because INVALID sorts after the two EXCEPTION_ names and before
     * UNKNOWN.
     */
    public static final MessageLiteral ERR_INVALID_FK = new MessageLiteral("MBC_RDA_E0005", IbmRationalDataArchitectLiterals.ERR_INVALID_FK, MessageLiteral.MessageLevel.ERROR);
    /**
     * This is the last of the six ERROR messages, E0001 to E0006.
     */
    public static final MessageLiteral ERR_UNKNOWN_FILE_EXTENSION = new MessageLiteral("MBC_RDA_E0006", IbmRationalDataArchitectLiterals.ERR_UNKNOWN_FILE_EXTENSION, MessageLiteral.MessageLevel.ERROR);
    /**
     * STATUS messages run S0001 to S0017 in the alphabetical order of their names: CREATING_
     * entries first, then IMPORTING_, LOADING_, PROCESSING_ and SAVING_.
     */
    public static final MessageLiteral STS_CREATING_DIAGRAM = new MessageLiteral("MBC_RDA_S0001", IbmRationalDataArchitectLiterals.STS_CREATING_DIAGRAM, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_DOMAINS = new MessageLiteral("MBC_RDA_S0002", IbmRationalDataArchitectLiterals.STS_CREATING_DOMAINS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_ENTITIES = new MessageLiteral("MBC_RDA_S0003", IbmRationalDataArchitectLiterals.STS_CREATING_ENTITIES, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_FOREIGN_KEYS = new MessageLiteral("MBC_RDA_S0004", IbmRationalDataArchitectLiterals.STS_CREATING_FOREIGN_KEYS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_LOGICAL_MODEL = new MessageLiteral("MBC_RDA_S0005", IbmRationalDataArchitectLiterals.STS_CREATING_LOGICAL_MODEL, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_PACKAGE = new MessageLiteral("MBC_RDA_S0006", IbmRationalDataArchitectLiterals.STS_CREATING_PACKAGE, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_CREATING_RELATIONSHIPS = new MessageLiteral("MBC_RDA_S0007", IbmRationalDataArchitectLiterals.STS_CREATING_RELATIONSHIPS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_DIAGRAM = new MessageLiteral("MBC_RDA_S0008", IbmRationalDataArchitectLiterals.STS_IMPORTING_DIAGRAM, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_IMPORTING_PACKAGE = new MessageLiteral("MBC_RDA_S0009", IbmRationalDataArchitectLiterals.STS_IMPORTING_PACKAGE, MessageLiteral.MessageLevel.STATUS);
    /**
     * LOADING_FILE precedes LOADING_SUBMODEL and LOADING_SUBMODEL_DIAGRAM because a name sorts
     * before its own longer forms, giving S0010, S0011 and S0012.
     */
    public static final MessageLiteral STS_LOADING_FILE = new MessageLiteral("MBC_RDA_S0010", IbmRationalDataArchitectLiterals.STS_LOADING_FILE, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_LOADING_SUBMODEL = new MessageLiteral("MBC_RDA_S0011", IbmRationalDataArchitectLiterals.STS_LOADING_SUBMODEL, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_LOADING_SUBMODEL_DIAGRAM = new MessageLiteral("MBC_RDA_S0012", IbmRationalDataArchitectLiterals.STS_LOADING_SUBMODEL_DIAGRAM, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_PROCESSING_DATATYPES = new MessageLiteral("MBC_RDA_S0013", IbmRationalDataArchitectLiterals.STS_PROCESSING_DATATYPES, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_PROCESSING_DOMAINS = new MessageLiteral("MBC_RDA_S0014", IbmRationalDataArchitectLiterals.STS_PROCESSING_DOMAINS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_PROCESSING_GENERALIZATIONS = new MessageLiteral("MBC_RDA_S0015", IbmRationalDataArchitectLiterals.STS_PROCESSING_GENERALIZATIONS, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_PROCESSING_RELATIONSHIPS = new MessageLiteral("MBC_RDA_S0016", IbmRationalDataArchitectLiterals.STS_PROCESSING_RELATIONSHIPS, MessageLiteral.MessageLevel.STATUS);
    /**
     * This is the last STATUS message, S0017; the seventeen STATUS ids run without gaps.
     */
    public static final MessageLiteral STS_SAVING_LOGICAL_MODEL = new MessageLiteral("MBC_RDA_S0017", IbmRationalDataArchitectLiterals.STS_SAVING_LOGICAL_MODEL, MessageLiteral.MessageLevel.STATUS);
    /**
     * WARNING messages run W0001 to W0008, again alphabetical by name, from
     * CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK to UNKNOWN_LDM_DATATYPE.
     */
    public static final MessageLiteral WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK = new MessageLiteral("MBC_RDA_W0001", IbmRationalDataArchitectLiterals.WRN_CANNOT_CONNECT_ASSOCIATION_ROLE_TO_FK, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_CANNOT_READ_REFERENCES_FILE = new MessageLiteral("MBC_RDA_W0002", IbmRationalDataArchitectLiterals.WRN_CANNOT_READ_REFERENCES_FILE, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN = new MessageLiteral("MBC_RDA_W0003", IbmRationalDataArchitectLiterals.WRN_CANNOT_RESOLVE_REFERENCE_TO_DOMAIN, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_DIAGRAM_NO_LAYOUT = new MessageLiteral("MBC_RDA_W0004", IbmRationalDataArchitectLiterals.WRN_DIAGRAM_NO_LAYOUT, MessageLiteral.MessageLevel.WARNING);
    /**
     * WRN_EMPTY_KEY takes W0005, after the three CANNOT_ entries and DIAGRAM_NO_LAYOUT.
     */
    public static final MessageLiteral WRN_EMPTY_KEY = new MessageLiteral("MBC_RDA_W0005", IbmRationalDataArchitectLiterals.WRN_EMPTY_KEY, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_GENERALIZATION_LOOP = new MessageLiteral("MBC_RDA_W0006", IbmRationalDataArchitectLiterals.WRN_GENERALIZATION_LOOP, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral WRN_INCORRECT_PROJECT_DIRECTORY = new MessageLiteral("MBC_RDA_W0007", IbmRationalDataArchitectLiterals.WRN_INCORRECT_PROJECT_DIRECTORY, MessageLiteral.MessageLevel.WARNING);
    /**
     * This is the last warning. The class defines 6 ERROR, 17 STATUS and 8 WARNING messages, 31 in
     * all, and no DEBUG or INFO ones.
     */
    public static final MessageLiteral WRN_UNKNOWN_LDM_DATATYPE = new MessageLiteral("MBC_RDA_W0008", IbmRationalDataArchitectLiterals.WRN_UNKNOWN_LDM_DATATYPE, MessageLiteral.MessageLevel.WARNING);
}
