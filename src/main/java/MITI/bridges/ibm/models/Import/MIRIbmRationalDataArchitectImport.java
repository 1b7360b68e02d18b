/*
 * Bridge entry class that picks a physical or logical model import from the input file's extension
 * and returns the resulting model store. run and test share the same dispatch, .dbm to the
 * physical importer and .ldm or .ddm to the logical one, but test only asks the importer to check
 * itself. Failures are logged rather than passed on, and run turns a missing result into a
 * MIRException; compute fills a detailed checksum of a model.
 */
package MITI.bridges.ibm.models.Import;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.checksum.DetailedChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.log.MIRLogger;

import java.io.File;

// *********************************************************************
//  MIRIbmRationalDataArchitectImport Class
// *********************************************************************
/**
*  Main class of the bridge to Rational Data Architect
*/

public class MIRIbmRationalDataArchitectImport extends JavaBridge implements ModelImport, ModelTest, ModelChecksum
{
	/**
	 * Any Throwable from the options or the import is logged and swallowed; with no store built,
	 * including an unknown extension, the method ends by throwing an import-error MIRException.
	 */
	public MIRStoreModel run(BridgeOptions Options) throws MIRException
	{
	    MIRStoreModel modelStore = null;

		try
		{           
		     // Get options
			String sFile = Options.getValue(MBC_RDA.BP_FILE, true);
			// Only the file name is lower-cased for the extension test, so "MODEL.DBM" matches
			// ".dbm" while the original path is passed on.
			String sFileName = new File(sFile).getName().toLowerCase();
		    String sDim = Options.getValue(MBC_RDA.BP_DIMENSIONAL_DIAGRAM, false);
		    String sProject = Options.getValue(MBC_RDA.BP_PROJECT, false);

			// Get Logger and metadata origin
			MIRLogger Logger = MIRLogger.getLogger();
			MIRMetadataOrigin MetaDataOrigin = generateMetadataOrigin();

			// Run the corresponding import
			if( sFileName.endsWith(".dbm") )
			{
			    PhysicalModelImport pmi = new PhysicalModelImport(Logger);
			    modelStore = pmi.importPhysicalModel(sFile, MetaDataOrigin, sDim);
			}
			else
            if( sFileName.endsWith(".ldm") )
			{
			    LogicalModelImport lmi = new LogicalModelImport(Logger);
			    // The logical importer is given the extension so it can tell .ldm from .ddm input.
			    modelStore = lmi.importLogicalModel(sFile, MetaDataOrigin, sProject, sDim, ".ldm");
			}
            else
            if( sFileName.endsWith(".ddm") )
			{
			    LogicalModelImport lmi = new LogicalModelImport(Logger);
			    modelStore = lmi.importLogicalModel(sFile, MetaDataOrigin, sProject, sDim, ".ddm");
			}
            else
	        {
	            // Unknown extension
	            MBC_RDA.ERR_UNKNOWN_FILE_EXTENSION.log(new Object[]{sFile});
	        }
		}
		catch (Throwable e)
		{
			String sMsg = e.toString();
			MIRSDK.EXCEPTION.log(e, new Object[]{sMsg});
		}

		// Reached both after success and after a logged failure, so this is the one place a failed
		// import is reported to the caller.
		if( modelStore == null )
		    throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage(new Object[0]));

		return modelStore;
	}


    /**
	 *  Implements the function within the ModelTest interface
	 */
    public boolean test(BridgeOptions Options) throws MIRException
    {
    	// Stays false for an unknown extension or an exception, which are only logged.
    	boolean result = false;

        try
        {
            // The file path is required here too, although the importers' test methods are not
            // given it.
            String sFile = Options.getValue(MBC_RDA.BP_FILE, true);
            String sFileName = new File(sFile).getName().toLowerCase();

            // Run the corresponding import
            if( sFileName.endsWith(".dbm") )
			{
			    PhysicalModelImport pmi = new PhysicalModelImport(MIRLogger.getLogger());
			    result = pmi.test();
			}
			else
            if( sFileName.endsWith(".ldm") )
			{
			    LogicalModelImport lmi = new LogicalModelImport(MIRLogger.getLogger());
			    result = lmi.test();
			}
            else
	        if( sFileName.endsWith(".ddm") )
			{
			    LogicalModelImport lmi = new LogicalModelImport(MIRLogger.getLogger());
			    result = lmi.test();
			}
	        else
	        {
	            // Unknown extension
	            MBC_RDA.ERR_UNKNOWN_FILE_EXTENSION.log(new Object[]{sFile});
	        }
        }
		catch (Throwable t)
		{
		    //log message
			String sMsg = t.toString();
			MIRSDK.EXCEPTION.log(t, new Object[]{sMsg});

		}

		return result;
    }

	/**
	 *  Implements the function within the ModelChecksum interface
	 */
	public MixChecksum compute(MIRModel model) throws MIRException
	{
		// Computes the checksum over the given model and returns it as a MixChecksum.
		DetailedChecksum checksum = new DetailedChecksum();
		checksum.compute(model);
		return checksum;
	}

	/**
	 *	Main method, only used for information
	 */
	public static void main(String[] args)
	{
		// Prints a note and exits; the bridge does nothing when run directly.
		System.out.println("Please use test cases to test this bridge.");
	}

}
