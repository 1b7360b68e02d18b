/*
 * Holds the profile ids as string constants.
 */
package MITI.bridges.profiles;

/**
 * The ids of the profiles a model's metadata origin names.
 */
public class ProfileIds {

    /**
     * Each value spells its constant's own name exactly, so a constant and its text can stand for
     * each other.
     */
    public static final String DATA_MODELING__BUSINESS = "DATA_MODELING__BUSINESS";
    public static final String MICROSOFT_SQL_SERVER_ASRS__TABULAR_MODEL = "MICROSOFT_SQL_SERVER_ASRS__TABULAR_MODEL";
    public static final String ORACLE_BUSINESS_INTELLIGENCE__CONNECTION = "ORACLE_BUSINESS_INTELLIGENCE__CONNECTION";
    public static final String ORACLE_BUSINESS_INTELLIGENCE__XSA_CONNECTION = "ORACLE_BUSINESS_INTELLIGENCE__XSA_CONNECTION";
    public static final String ORACLE_BUSINESS_INTELLIGENCE__WEB_CATALOG = "ORACLE_BUSINESS_INTELLIGENCE__WEB_CATALOG";
}
