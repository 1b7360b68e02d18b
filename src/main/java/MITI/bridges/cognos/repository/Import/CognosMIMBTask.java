/*
 * Gives the shared task base a way to import one downloaded specification: importModel passes the
 * input file as the File option to a new Cognos specification import and returns its model, while
 * the base keeps the file path and the cache resource for the result.
 */
package MITI.bridges.cognos.repository.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.cognos.specification.Import.MIRCognosSpecificationImport;
import MITI.bridges.concurrent.MIMBTask;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.sdk.MIRModel;

/**
 * Turns a downloaded report or model specification into a model, through the Cognos
 * specification import.
 */
public class CognosMIMBTask extends MIMBTask {
    public CognosMIMBTask(String inputFile, MIMBCacheResourceFile xmiResource) {
        super(inputFile, xmiResource);
    }

    @Override
    protected MIRModel importModel() throws MIRException {
        BridgeOptions options = new BridgeOptions();
        options.setValue("File", getInputFile());
        return new MIRCognosSpecificationImport().run(options);
    }
}
