package MITI.bridges.javabridge;

import MITI.MIRException;

/**
 * A bridge that can check its options and its source before an import.
 */
public interface ModelTest {
    /**
     * Checks the options and the source before an import is run.
     */
    boolean test(BridgeOptions options) throws MIRException;
}
