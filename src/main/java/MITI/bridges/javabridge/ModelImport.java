package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;

/**
 * A bridge that imports one model.
 */
public interface ModelImport {
    /**
     * Builds one model from the source the options name.
     */
    MIRStoreModel run(BridgeOptions options) throws MIRException;
}
