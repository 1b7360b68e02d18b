package MITI.bridges.oracle.biee.Import;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.ModelImport;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.messages.MIROracleBIServer.MBI_OBI;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.util.MiscParams;

import stubs.obiee.PublisherImport;
import stubs.obiee.ReportImport;
import stubs.obiee.RpdImport;

/**
 * Converts one downloaded object into its model file with the sub-bridge of its kind: the
 * repository (RPD) import, the report XML import (Answers reports, KPIs, dashboard prompts) or the
 * BI Publisher import (data models and reports).
 */
class ObieeMIMBTask extends MIMBTask {
    private final MIRFolderContent content;
    private String variablesFile;
    private String optimizeForLargeModels;
    private String dataSourcesFile;

    /**
     * inputFile is the downloaded object and xmiResource the model file it is converted into.
     */
    public ObieeMIMBTask(MIRFolderContent content, String inputFile, MIMBCacheResourceFile xmiResource) {
        super(inputFile, xmiResource);
        this.content = content;
    }

    /**
     * Used only for an RPD; it stays null when never set and is passed as null.
     */
    public void setVariablesFile(String variablesFile) {
        this.variablesFile = variablesFile;
    }

    public void setOptimizeForLargeModels(String optimizeForLargeModels) {
        this.optimizeForLargeModels = optimizeForLargeModels;
    }

    /**
     * Used only for BI Publisher data models and reports.
     */
    public void setDataSourcesFile(String dataSourcesFile) {
        this.dataSourcesFile = dataSourcesFile;
    }

    @Override
    protected MIRModel importModel() throws MIRException {
        BridgeOptions options = new BridgeOptions();
        options.setValue(MBI_OBI.BP_FILE, getInputFile());
        options.setValue(MBI_OBI.BP_MISCELLANEOUS, getMiscellaneous());
        ModelImport bridge;
        // The native type picks the sub-bridge: only an RPD gets the variable values and
        // large-model options, and only BI Publisher objects get the data sources file.
        if (content.getNativeType().equals("RPD")) {
            options.setValue(MBI_OBI.BP_VARIABLE_VALUES_FILE, variablesFile);
            options.setValue(MBI_OBI.BP_OPTIMIZE_FOR_LARGE_MODELS, optimizeForLargeModels);
            bridge = new RpdImport();
        } else if (ObieeUtil.isPublisherDataModel(content) || ObieeUtil.isPublisherReport(content)) {
            options.setValue(MBI_OBIP.BP_DATASOURCES_FILE, dataSourcesFile);
            bridge = new PublisherImport();
        } else {
            // the downloaded file is named after a digest: the model is named after the report
            MiscParams miscParams = MiscParams.parse(getMiscellaneous());
            // The model name is added to the miscellaneous options already given, and the result
            // replaces the BP_MISCELLANEOUS value set above.
            miscParams.addValue("-model.name", content.getName());
            options.setValue(MBI_OBI.BP_MISCELLANEOUS, miscParams.toString());
            bridge = new ReportImport();
        }
        return bridge.run(options);
    }
}
