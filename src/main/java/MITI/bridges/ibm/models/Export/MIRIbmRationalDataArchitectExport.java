package MITI.bridges.ibm.models.Export;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelExport;
import MITI.messages.MIR.MIRSDK;
import MITI.messages.MIRIbmRationalDataArchitectCommon.MBC_RDA;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import com.ibm.db.models.logical.Attribute;
import com.ibm.db.models.logical.Domain;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// *********************************************************************
//  MIRIbmRationalDataArchitectExport Class
// *********************************************************************
/**
*  Main class of the export bridge to Rational Data Architect
*/

public class MIRIbmRationalDataArchitectExport extends JavaBridge implements ModelExport
{
	/** The domains written for the MIR domains. */
	public static Map<MIRDerivedType, Domain> Mir2RdaDomains = new HashMap<MIRDerivedType, Domain>();

	/** The attributes written, by the native id of their MIR attribute. */
	public static Map<String, Attribute> Mir2RdaEntityAttributes = new HashMap<String, Attribute>();

	/**
	 * Writes the model as a logical data model (.ldm), the only file kind this bridge writes.
	 */
	public void run(MIRStoreModel model, BridgeOptions Options) throws MIRException
	{
		// Only the file name is checked, ignoring case, so "Model.LDM" passes. A rejected file is
		// refused before the maps are cleared, so the previous run's objects stay in place.
		String sFile = Options.getValue(MBC_RDA.BP_FILE, true);
		if( !new File(sFile).getName().toLowerCase().endsWith(".ldm") )
		{
			throw new MIRException(MBC_RDA.ERR_UNKNOWN_FILE_EXTENSION.getMessage(new Object[]{sFile}));
		}

		// The maps hold the objects of one run only
		Mir2RdaDomains.clear();
		Mir2RdaEntityAttributes.clear();
		try
		{
			new LogicalModelExport(MIRLogger.getLogger()).exportModel(model, sFile);
		}
		catch (MIRException e)
		{
			// A MIRException from the export already carries its own message, so it passes through
			// unwrapped.
			throw e;
		}
		catch (Exception e)
		{
			// Any other failure is logged, then reported as the file not being created, with the
			// original kept as the cause.
			MIRSDK.EXCEPTION.log(e, new Object[]{e.toString()});
			throw new MIRException(MBC_RDA.ERR_COULD_NOT_CREATE_FILE.getMessage(new Object[]{sFile}), e);
		}
	}
}
