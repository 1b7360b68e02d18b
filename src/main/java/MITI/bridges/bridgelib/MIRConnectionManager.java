package MITI.bridges.bridgelib;

import MITI.util.MiscParams;

/**
 * The connection options a bridge is given in its Miscellaneous option.
 */
public class MIRConnectionManager {
    private static MiscParams options = MiscParams.parse("");

    /**
     * Takes the connection options from the Miscellaneous text.
     */
    public static void init(String miscellaneous) {
        options = MiscParams.parse(miscellaneous);
    }
}
