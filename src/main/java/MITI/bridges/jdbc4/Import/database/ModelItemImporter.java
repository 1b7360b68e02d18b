package MITI.bridges.jdbc4.Import.database;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.jdbc4.Import.cache.ModelCacheManager;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;

/**
 * Imports the model of one content (schema) of a multi-model database import through the cache:
 * a model the cache holds under the content's cache id is taken from it and brought up to date by
 * cachedModelPostProcess; any other is imported from the database (bridge.loadMetadata() and
 * bridge.updateMultiModel()) and cached. Restoring (not importing) takes the cached model as it is.
 */
public abstract class ModelItemImporter
{
	protected final IMultiModelDatabaseBridge bridge;
	protected final boolean importing;

	public ModelItemImporter(IMultiModelDatabaseBridge bridge, boolean importing)
	{
		this.bridge = bridge;
		this.importing = importing;
	}

	public MIRStoreContent importModelItem(MIRMixManager mixManager, MIMBCache cache, File cacheDir, String baseCacheId,
			String contentName, SchemaChecksumData checksumData) throws MIRException
	{
		String cacheId = buildCacheId(baseCacheId, checksumData);
		ModelCacheManager cacheManager = new ModelCacheManager(cacheDir, cacheId, contentName);
		File cachedFile = cacheManager.getCachedFile();

		MIRStoreContent content = new MIRStoreContent();
		content.setName(contentName);
		MIRStoreModel model;
		// A cached file is used both when importing and when restoring.
		if(cachedFile.isFile())
		{
			BLIB.DBG_DEBUG.log("Taking the model of '" + contentName + "' from the cache " + cachedFile.getAbsolutePath());
			model = (MIRStoreModel) MIRMIXImport.load(cachedFile);
			content.addModel(model);
			// Written back only when importing and the post-process reports a change; restoring
			// never rewrites the file.
			if(importing && cachedModelPostProcess(bridge, mixManager, cache, cacheManager, checksumData, cacheId, content, model))
			{
				MIRMIXImport.write(model, cachedFile);
			}
		}
		else if(importing)
		{
			model = new MIRStoreModel();
			model.setName(contentName);
			content.addModel(model);
			// The database is read only when the cache has no file for the content.
			bridge.updateMultiModel(bridge.loadMetadata(), content, model);
			// Cached before modelPostProcess runs, so the file holds the model without what that
			// step adds.
			MIRMIXImport.write(model, cachedFile);
		}
		else
		{
			// Restoring without a cached file fails; it never falls back to the database.
			throw new MIRException(BLIB.ERR_OPERATION_FAILED.getMessage(": the model file " + cachedFile.getAbsolutePath() + " is missing"));
		}
		if(importing)
		{
			// Runs for cached and new models alike, after any write to the cache.
			modelPostProcess(bridge, mixManager, cache, cacheManager, checksumData, cacheId, content, model);
		}
		// Every path that reaches here saves the content, restoring included.
		mixManager.savePartialModel(content);
		return content;
	}

	/** The id the content's model is cached under */
	protected abstract String buildCacheId(String cacheId, SchemaChecksumData checksumData);

	/** Brings a cached model up to date; true when it changed it */
	protected abstract boolean cachedModelPostProcess(IMultiModelDatabaseBridge bridge, MIRMixManager mixManager, MIMBCache cache,
			ModelCacheManager cacheManager, SchemaChecksumData checksumData, String cacheId, MIRStoreContent content, MIRStoreModel model);

	/** Runs after each import of a content's model, cached or not */
	protected abstract void modelPostProcess(IMultiModelDatabaseBridge bridge, MIRMixManager mixManager, MIMBCache cache,
			ModelCacheManager cacheManager, SchemaChecksumData checksumData, String cacheId, MIRStoreContent content, MIRStoreModel model);
}
