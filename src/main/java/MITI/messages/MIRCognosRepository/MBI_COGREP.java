/*
 * Declares the options and messages of a content-store import as constants over
 * CognosRepositoryLiterals texts. Each option carries an id, a value type, and name, description
 * and default literals. Version is the only ENUMERATED option, and its allowed values come from
 * two EnumValue constants built from those literals' getText(). Each message pairs a fixed id with
 * a text and a MessageLevel.
 */
package MITI.messages.MIRCognosRepository;

import MITI.literals.CognosRepositoryLiterals;
import MITI.util.text.BridgeOptionLiteral;
import MITI.util.text.MessageLiteral;

/**
 * Catalogue of the options and messages of the Cognos content store import.
 */
public class MBI_COGREP {
    private static final String PREFIX = "CognosRepository";

    public static String prefix() {
        return PREFIX;
    }

    /**
     * This is the only option here passing a trailing true, which picks another
     * BridgeOptionLiteral constructor overload; its default is null.
     */
    public static final BridgeOptionLiteral BP_DISPATCHER_URL = new BridgeOptionLiteral("DispatcherUrl", BridgeOptionLiteral.BridgeOptionType.STRING,
            CognosRepositoryLiterals.BP_DISPATCHER_URL_NAME, CognosRepositoryLiterals.BP_DISPATCHER_URL_DESC, null, true);
    public static final BridgeOptionLiteral BP_NAMESPACE = new BridgeOptionLiteral("Namespace", BridgeOptionLiteral.BridgeOptionType.STRING,
            CognosRepositoryLiterals.BP_NAMESPACE_NAME, CognosRepositoryLiterals.BP_NAMESPACE_DESC, null);
    public static final BridgeOptionLiteral BP_USER = new BridgeOptionLiteral("User", BridgeOptionLiteral.BridgeOptionType.STRING,
            CognosRepositoryLiterals.BP_USER_NAME, CognosRepositoryLiterals.BP_USER_DESC, null);
    public static final BridgeOptionLiteral BP_PASSWORD = new BridgeOptionLiteral("Password", BridgeOptionLiteral.BridgeOptionType.PASSWORD,
            CognosRepositoryLiterals.BP_PASSWORD_NAME, CognosRepositoryLiterals.BP_PASSWORD_DESC, null);
    /**
     * The default is the TextLiteral BP_VERSION_ENUM_COGNOS_8 itself, while the EnumValue
     * BP_VERSION_ENUM_COGNOS_8 below wraps that literal's getText(), so the default and that
     * allowed value come from one literal. Declaring the EnumValues after this line is harmless,
     * because the default refers to the literals class, not to them.
     */
    public static final BridgeOptionLiteral BP_VERSION = new BridgeOptionLiteral("Version", BridgeOptionLiteral.BridgeOptionType.ENUMERATED,
            CognosRepositoryLiterals.BP_VERSION_NAME, CognosRepositoryLiterals.BP_VERSION_DESC, CognosRepositoryLiterals.BP_VERSION_ENUM_COGNOS_8);
    public static final BridgeOptionLiteral.EnumValue BP_VERSION_ENUM_COGNOS_8 = new BridgeOptionLiteral.EnumValue(CognosRepositoryLiterals.BP_VERSION_ENUM_COGNOS_8.getText());
    public static final BridgeOptionLiteral.EnumValue BP_VERSION_ENUM_REPORTNET = new BridgeOptionLiteral.EnumValue(CognosRepositoryLiterals.BP_VERSION_ENUM_REPORTNET.getText());
    /**
     * Content is the only REPOSITORY_SUBSET option here and, with Version, one of the two options
     * given a default.
     */
    public static final BridgeOptionLiteral BP_CONTENT = new BridgeOptionLiteral("Content", BridgeOptionLiteral.BridgeOptionType.REPOSITORY_SUBSET,
            CognosRepositoryLiterals.BP_CONTENT_NAME, CognosRepositoryLiterals.BP_CONTENT_DESC, CognosRepositoryLiterals.BP_CONTENT_DEFAULT);

    /**
     * Ids run as one sequence from 0800 to 0811 across all levels, with the letter following the
     * level; for example, D0808 is DEBUG and W0810 is WARNING. The numbers rise in declaration
     * order.
     */
    public static final MessageLiteral ERR_CONNECTION_FAILED = new MessageLiteral("MBI_COGREP_E0800", CognosRepositoryLiterals.ERR_CONNECTION_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_LOGON_FAILED = new MessageLiteral("MBI_COGREP_E0801", CognosRepositoryLiterals.ERR_LOGON_FAILED, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral STS_LOGGED_ON = new MessageLiteral("MBI_COGREP_S0802", CognosRepositoryLiterals.STS_LOGGED_ON, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_DISPATCHER = new MessageLiteral("MBI_COGREP_S0803", CognosRepositoryLiterals.STS_DISPATCHER, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral ERR_NO_DISPATCHER = new MessageLiteral("MBI_COGREP_E0804", CognosRepositoryLiterals.ERR_NO_DISPATCHER, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral ERR_SERVER_ERROR = new MessageLiteral("MBI_COGREP_E0805", CognosRepositoryLiterals.ERR_SERVER_ERROR, MessageLiteral.MessageLevel.ERROR);
    public static final MessageLiteral STS_BROWSING = new MessageLiteral("MBI_COGREP_S0806", CognosRepositoryLiterals.STS_BROWSING, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral STS_QUERY_TIME = new MessageLiteral("MBI_COGREP_S0807", CognosRepositoryLiterals.STS_QUERY_TIME, MessageLiteral.MessageLevel.STATUS);
    /**
     * This is the only DEBUG message in this class.
     */
    public static final MessageLiteral DBG_REFERENCE_NOT_BROWSED = new MessageLiteral("MBI_COGREP_D0808", CognosRepositoryLiterals.DBG_REFERENCE_NOT_BROWSED, MessageLiteral.MessageLevel.DEBUG);
    public static final MessageLiteral STS_IMPORTING = new MessageLiteral("MBI_COGREP_S0809", CognosRepositoryLiterals.STS_IMPORTING, MessageLiteral.MessageLevel.STATUS);
    public static final MessageLiteral WRN_NO_SPECIFICATION = new MessageLiteral("MBI_COGREP_W0810", CognosRepositoryLiterals.WRN_NO_SPECIFICATION, MessageLiteral.MessageLevel.WARNING);
    public static final MessageLiteral STS_IMPORTED = new MessageLiteral("MBI_COGREP_S0811", CognosRepositoryLiterals.STS_IMPORTED, MessageLiteral.MessageLevel.STATUS);
}
