package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;

/**
 * A bridge that lists what its source holds, for the option the filter names.
 */
public interface Browse {
    /**
     * The options give the connection details; the filter picks what to list.
     */
    MIRDirectoryStructureModel browse(String filter, BridgeOptions options) throws MIRException;
}
