/*
 * Defines the single option of the BI Publisher import, a FILE option keyed DataSourcesFile whose
 * name, description and default come from the BI Publisher literals; the class defines no
 * messages.
 */
package MITI.messages.MIROracleBIPublisher;

import MITI.literals.OracleBIPublisherLiterals;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Catalogue of the options of the Oracle BI Publisher import.
 */
public class MBI_OBIP {
    private static final String PREFIX = "OracleBIPublisher";

    public static String prefix() {
        return PREFIX;
    }

    public static final BridgeOptionLiteral BP_DATASOURCES_FILE = new BridgeOptionLiteral("DataSourcesFile", BridgeOptionLiteral.BridgeOptionType.FILE, OracleBIPublisherLiterals.BP_DATASOURCES_FILE_NAME, OracleBIPublisherLiterals.BP_DATASOURCES_FILE_DESC, OracleBIPublisherLiterals.BP_DATASOURCES_FILE_DEFAULT);
}
