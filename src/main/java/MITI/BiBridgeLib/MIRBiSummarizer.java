package MITI.BiBridgeLib;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.messages.MIRBiBridgeLib.BILIB;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

/**
 * Summarizes the connections of a BI directory structure once its contents are imported: checks
 * that each connection content has its model file and that the model is a store model with a
 * system type.
 */
public class MIRBiSummarizer {
    /**
     * Only contents that are connections of the directory structure are checked. Each problem is
     * logged and the loop moves on, so one bad connection does not stop the rest.
     */
    public void run(MIRDirectoryStructureModel dsm, MIRMixManager mixManager) throws MIRException {
        BILIB.STS_BI_SUMMARIZER.log(dsm.getName());
        for (MIRStoreContent content : MIRBridgeLib.getDirectoryStoreContents(dsm)) {
            if (content.getConnectionOfDirectoryStructureModel() == null) {
                continue;
            }
            BILIB.DBG_PROCESSING_CONNECTION_MODEL.log(content.getName());
            // The file is checked first, so loadModel is never called for a content that has no
            // file.
            if (mixManager.getFile(content) == null) {
                BILIB.ERR_CONNECTION_MODEL_MISSING_FILE.log(content.getName());
                continue;
            }
            MIRModel model = mixManager.loadModel(content);
            if (!(model instanceof MIRStoreModel)) {
                BILIB.ERR_STORE_TYPE.log(content.getName());
                continue;
            }
            MIRStoreModel storeModel = (MIRStoreModel) model;
            // An empty system type is only a warning. The content still counts as a store model.
            if (storeModel.getSystemType().isEmpty()) {
                BILIB.WRN_SYSTEM_TYPE.log(content.getName());
            }
        }
    }
}
