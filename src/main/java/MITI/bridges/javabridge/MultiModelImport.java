package MITI.bridges.javabridge;

import MITI.MIRException;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.mix.MIRMixManager;

/**
 * A bridge that imports a directory structure of models, kept by the model manager.
 */
public interface MultiModelImport {
    /**
     * The models go to the model manager; the returned structure lists them.
     */
    MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager modelManager) throws MIRException;
}
