package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRStoreModel;

/**
 * A bridge that exports one model.
 */
public interface ModelExport {
    /**
     * Writes the model to the target the options name.
     */
    void run(MIRStoreModel model, BridgeOptions options) throws MIRException;
}
