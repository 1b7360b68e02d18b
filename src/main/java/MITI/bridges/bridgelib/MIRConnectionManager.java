package MITI.bridges.bridgelib;

/**
 * The connection options a bridge is given in its Miscellaneous option.
 */
public class MIRConnectionManager {
    /**
     * Takes the connection options from the Miscellaneous text. No bridge of this build reads
     * them back, so none are kept.
     */
    public static void init(String miscellaneous) {
    }
}
