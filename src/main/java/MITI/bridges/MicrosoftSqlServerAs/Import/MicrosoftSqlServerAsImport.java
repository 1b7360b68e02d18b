/*
 * Imports an SSAS Tabular model from a JSON .bim or .asdatabase file into a MIRStoreModel. The
 * same class also acts as the bridge's option test and checksum provider. decodeOptions resolves
 * the input file and applies the miscellaneous flags. Both test and run call it first, and run
 * relies on the file field it sets. run parses the JSON, hands the root object to the tabular
 * import classes, then post-processes the model and stamps its date and metadata origin.
 */
package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.MIRConnectionManager;
import MITI.bridges.bridgelib.MIRTypeLib;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRMicrosoftSqlServerAs.MBC_SSASDX;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.powerquery.PowerQueryOptions;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRObjectCollections;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.checksum.DetailedChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class MicrosoftSqlServerAsImport extends JavaBridge implements ModelImport, ModelTest, ModelChecksum {
    /**
     * Passed to TabularModelImport, so the importer writes its messages through this same logger.
     */
    private MIRLogger logger = MIRLogger.getLogger();
    /**
     * Model file resolved by decodeOptions and read by run, so decodeOptions must run before it.
     * For a directory input it ends up as the model file chosen inside that directory.
     */
    private File file;

    /**
     * Resolves the input path and the PowerQuery settings. It throws MIRException when neither
     * File nor Directory has a value, when the path does not exist, or when a directory holds no
     * matching model file.
     */
    private void decodeOptions(BridgeOptions options) throws MIRException {
        if (!(options.hasValue(MBC_SSASDX.BP_FILE_I) || options.hasValue(MBC_SSASDX.BP_DIR_I))) {
            throw new MIRException(MBC_SSASDX.TOOL_INVALID_MANDATORY_OPTION.getMessage("'File' or 'Directory'"));
        }
        // File wins when both are set; Directory is used only as a fallback.
        String fileName = options.hasValue(MBC_SSASDX.BP_FILE_I) ? options.getValue(MBC_SSASDX.BP_FILE_I) : options.getValue(MBC_SSASDX.BP_DIR_I);
        file = new File(fileName);
        if (!file.exists()){
            throw new MIRException(new FileNotFoundException(fileName));
        }
        // A directory: the model file in it.
        File[] models = file.isDirectory() ? file.listFiles((d, n) -> n.endsWith(".bim") || n.endsWith(".asdatabase")) : null;
        if (models != null) {
            if (models.length == 0) {
                throw new MIRException(new FileNotFoundException(new File(file, "*.bim").getPath()));
            }
            // Sorting by path makes the choice repeatable: for a folder holding model.bim and
            // a.asdatabase, a.asdatabase sorts first and is imported, and any other matches are
            // ignored.
            Arrays.sort(models);
            file = models[0];
        }
        PowerQueryOptions powerQueryOptions = PowerQueryOptions.getInstance();
        // The raw Miscellaneous string feeds both the flag checks below and
        // MIRConnectionManager.init; neither happens when the option is absent.
        if (options.hasOption(MBC_SSASDX.BP_MISCELLANEOUS)) {
            String miscellaneous = options.getValue(MBC_SSASDX.BP_MISCELLANEOUS);
            MiscParams m = MiscParams.parse(miscellaneous);
            if (m.contains("-columns.notpropagated")){
                powerQueryOptions.setPropagateColumnsToLeft(false);
            }
            if (m.contains("-summarizePowerQuerySteps")){
                powerQueryOptions.setSummarizeAllSteps(true);
            }
            MIRConnectionManager.init(miscellaneous);
        }
    }

    @Override
    public boolean test(BridgeOptions options) throws MIRException {
        decodeOptions(options);
        return true;
    }
    
    @Override
    public MIRStoreModel run(BridgeOptions options) throws MIRException {

        MIRObjectCollections.__setSdkCaseSensitive(false);
        decodeOptions(options);
        MBC_SSASDX.MSG_PARSING_FILE.log(file.getPath());
        MIRStoreModel model = new MIRStoreModel();
        model.setSystemCase((byte) 2);

        // Read the file
        InputStream inStream = null;
        InputStreamReader inputReader = null;
        File tmpDir = null;
        if (file.exists() && file.length() > 0) {
            try {
                // Temporary directory named after the model file; it is passed to processModel and
                // removed in the finally block.
                tmpDir = MIRBridgeLib.makeTempDir(file.getName());
                inStream = new FileInputStream(file);
                // Reads the file as UTF-8 whatever the platform's default charset is.
                inputReader = new InputStreamReader(inStream, StandardCharsets.UTF_8);

                JSONParser parser = new JSONParser();
                Object obj = parser.parse(inputReader);
                if (obj instanceof JSONObject){
                    // The JSON tree becomes a DataModelSchema first; the cache and importer then
                    // fill the same model object that run returns.
                    DataModelSchema  dataModelSchema = DataModelSchema.parse((JSONObject)obj);
                    TabularModelObjectCache cache = new TabularModelObjectCache(model);
                    TabularModelImport profileImport = new TabularModelImport(model, cache, logger);
                    profileImport.processModel(dataModelSchema, tmpDir, true, null);
                    // Post-processing runs on the fully built model in this order: a depth
                    // traversal sets undefined base types, types are factorized, then empty design
                    // packages are removed.
                    model.depthTraversal(new UndefinedBaseTypeSetter(model));
                    MIRTypeLib.factorizeTypes(model);
                    MIRBridgeLib.deleteEmptyDesignPackages(model);
    
                    // Model date
                    MIRDate date = new MIRDate(file.lastModified());
                    model.setModificationTime(date);
    
                    // Attach metadata to model
                    if (model.getMetadataOrigin() == null) {
                        MIRMetadataOrigin mo = generateMetadataOrigin();
                        model.addMetadataOrigin(mo);
                        mo.setFormatName("XML");
                        mo.setEncoding(BLIB.BP_ENCODING_ENUM_UTF_8.getId());
                        mo.setProfileId(ProfileIds.MICROSOFT_SQL_SERVER_ASRS__TABULAR_MODEL);
                    }
                }
            } catch (IOException | ParseException e) {
                throw new MIRException(e);
            } finally {
                if (tmpDir != null && tmpDir.exists()) {
                    tmpDir.delete();
                }
                // Close failures are swallowed so they cannot replace an exception already thrown
                // from the try block.
                if (inputReader != null) {
                    try{inputReader.close();
                    } catch (IOException e) {}
                }
                if (inStream != null) {
                    try{inStream.close();
                    } catch (IOException e) {}
                }
            }
        }

        return model;
    }

    @Override
    public MixChecksum compute(MIRModel model) throws MIRException {
        // Computes a detailed checksum over the given model alone; the input file is not
        // consulted.
        DetailedChecksum c = new DetailedChecksum();
        c.compute(model);
        return c;
    }
}
