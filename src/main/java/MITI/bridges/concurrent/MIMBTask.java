package MITI.bridges.concurrent;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRModel;
import MITI.sdk.mix.MIRMIXImport;

/**
 * A task that runs a sub-bridge on a file and writes the model it imports to a cache resource,
 * as a model file the model manager can copy. Subclasses run their sub-bridge in importModel.
 */
public abstract class MIMBTask implements Task {
    private final String inputFile;
    private final MIMBCacheResourceFile xmiResource;
    private String miscellaneous = "";
    /**
     * Volatile because call runs on a pool thread while isSuccessful is read by the thread that
     * submitted the task.
     */
    private volatile boolean successful = false;

    protected MIMBTask(String inputFile, MIMBCacheResourceFile xmiResource) {
        this.inputFile = inputFile;
        this.xmiResource = xmiResource;
    }

    public String getInputFile() {
        return inputFile;
    }

    public String getMiscellaneous() {
        return miscellaneous;
    }

    public void setMiscellaneous(String miscellaneous) {
        this.miscellaneous = miscellaneous == null ? "" : miscellaneous;
    }

    /**
     * Runs the sub-bridge on the input file; returns its model, or null when it made none.
     */
    protected abstract MIRModel importModel() throws MIRException;

    public void call() {
        try {
            MIRModel model = importModel();
            // A null model goes through the same catch as any failure, so it is logged and the
            // resource is marked unwritten.
            if (model == null) {
                throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage());
            }
            MIRMIXImport.write(model, xmiResource.getFile());
            // Set only after write returns, so a resource is never marked written while its file
            // is incomplete.
            xmiResource.setWritten(true);
            successful = true;
        } catch (MIRException | RuntimeException e) {
            MBCM.ERR_IMPORT_ERROR.log(e);
            xmiResource.setWritten(false);
            successful = false;
        }
    }

    public boolean isSuccessful() {
        return successful;
    }
}
