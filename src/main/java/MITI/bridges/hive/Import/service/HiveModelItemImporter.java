/*
 * Handles caching of Hive models and updates a cached model incrementally by comparing table lists
 * stored in serialized checksum files. After an import, modelPostProcess writes the current
 * HiveDatabaseChecksumData to a lowercased '<cacheId>_<content name>.csm' file in the cache
 * directory. When a cached model is reused, cachedModelPostProcess reads that file back and asks
 * the old data which tables were added and which removed relative to the current data. It
 * re-imports only the added tables by narrowing the bridge's table filter, then deletes the
 * removed tables from the model's data package.
 */
package MITI.bridges.hive.Import.service;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.hive.Import.HiveSqlFilterPrinter;
import MITI.bridges.hive.Import.ImportBridge;
import MITI.bridges.jdbc4.Import.cache.ModelCacheManager;
import MITI.bridges.jdbc4.Import.database.IMultiModelDatabaseBridge;
import MITI.bridges.jdbc4.Import.database.IMultiModelDatabaseImporter;
import MITI.bridges.jdbc4.Import.database.ModelItemImporter;
import MITI.bridges.jdbc4.Import.database.SchemaChecksumData;
import MITI.bridges.sqlfilter.SqlFilterParser;
import MITI.bridges.sqlfilter.SqlFilterPrinter;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRNamespaceElement;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMixManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Hive specific mode item importer */
public class HiveModelItemImporter extends ModelItemImporter
{
    /** Constructor */
    public HiveModelItemImporter(IMultiModelDatabaseBridge bridge, boolean bImporting)
    {
        super(bridge, bImporting);
    }

	protected String buildCacheId(String sCacheID, SchemaChecksumData checksumData)
	{
		// Returns the given id unchanged and ignores checksumData. The cache id therefore never
		// varies with the checksum, and change detection relies on the .csm files instead.
		return String.format("%s", sCacheID);
	}

	/** Implement the delta import for the cached models */
	protected boolean cachedModelPostProcess(IMultiModelDatabaseBridge bridge, MIRMixManager mixManager, MIMBCache cache,
			ModelCacheManager cacheManager, SchemaChecksumData checksumData, String cacheId, MIRStoreContent content, MIRStoreModel model)
	{
		BLIB.DBG_DEBUG.log("Post-processing cached model "+ cacheManager.getCachedFileName() +" phase #1 ...");

		// This cast has no type check, so checksum data of another type fails here with
		// ClassCastException. modelPostProcess, by contrast, checks the type first.
		HiveDatabaseChecksumData current = (HiveDatabaseChecksumData)checksumData;
		// Uses the same name pattern modelPostProcess writes. For example, cacheId 'Hive1' and
		// content 'sales' give 'hive1_sales.csm' once lowercased.
		String eachCacheId= cacheId + "_" + content.getName() + ".csm";

		// Throws IllegalStateException if the file is missing or cannot be deserialized.
		HiveDatabaseChecksumData old = readCachedCheckSumData(cacheManager.getCacheDir(), eachCacheId.toLowerCase());

		List<String> newList	= old.getNewTables(current);
		List<String> removed	= old.getRemovedTables(current);
		
		// When both lists are empty, the method returns false to show nothing changed. It returns
		// true after handling any added or removed tables.
		if(!newList.isEmpty() || !removed.isEmpty())
		{
			// [1] import new tables/columns				
			if(newList.isEmpty())
			{
				BLIB.DBG_DEBUG.log("Hive model post-processing: not detected new tables");  
			}
			else 
			{
				BLIB.DBG_DEBUG.log("Hive model post-processing: importing new tables");  
				try
				{
					StringBuilder filterTables = new StringBuilder();
					for(String table:newList)
					{
						filterTables.append(table).append(",");
					}
					
					// Drops the trailing comma. newList is non-empty in this branch, so the
					// builder holds at least one name and a comma; for example, 't1,t2,' becomes
					// 't1,t2'.
					filterTables.setLength(filterTables.length()-1);
					
					String endStrFilter= filterTables.toString();
					
					// The comma-separated names replace the bridge's table filter so that
					// loadMetadata below loads only the new tables. This method does not restore
					// the previous filter afterwards.
					HiveSqlFilterPrinter fp = new HiveSqlFilterPrinter(new SqlFilterParser(endStrFilter), SqlFilterPrinter.TargetType.Table);
					((ImportBridge)bridge).getOptions().setTablePrinter(fp);
					BLIB.DBG_DEBUG.log("Tables filter was changed to '"+endStrFilter+"'");
				
					IMultiModelDatabaseImporter dbImporter = bridge.loadMetadata();
					((ImportBridge)bridge).updateMultiModel (dbImporter, content, model);
				}
				catch (MIRException e)
				{
					// A failed import of new tables is printed and stops the post-processing.
					e.printStackTrace();
					throw new IllegalStateException(e);
				}
				
			}
			// [2] remove deleted table/columns
			if(removed.isEmpty())
			{
				BLIB.DBG_DEBUG.log("Hive model post-processing: not detected deleted tables");
			}
			else 
			{ 
				BLIB.DBG_DEBUG.log("Hive model post-processing: removing deleted tables ...");
				// Deletes the elements from the model and also trims the old checksum's table list
				// in memory.
				removeDeletedTables(model, content.getName(), removed, old);
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Read old checksum file
	 * @param cacheDir : folder
	 * @param cacheId
	 * @return
	 */
	@SuppressWarnings("resource")
	private HiveDatabaseChecksumData readCachedCheckSumData(File cacheDir, String cacheId)
	{
		HiveDatabaseChecksumData old = null;
		
		File csmFile = new File(cacheDir, cacheId);
		if(!csmFile.exists())
			throw new IllegalStateException("The cached checksum file '"+csmFile.getAbsolutePath() + "' doesn't exists ...");
		
		try {
		
			// The file must contain an object written by saveCheckSumFile. The stream is closed
			// only when reading succeeds.
			FileInputStream fileInputIn	= new FileInputStream(csmFile);
			ObjectInputStream in		= new ObjectInputStream(fileInputIn);
			old = (HiveDatabaseChecksumData)in.readObject();
			in.close();
		} catch (IOException | ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
			
		// Read errors above are only printed and leave old null, so every read failure ends in
		// this IllegalStateException.
		if(old == null)
		{
			BLIB.DBG_DEBUG.log("Can't restore old checksum file " + csmFile.getAbsolutePath());
			throw new IllegalStateException();
		}
		else 
		{
			BLIB.DBG_DEBUG.log("Restored old checksum file " + csmFile.getAbsolutePath());
		}
		
		return old;
	}


	protected void modelPostProcess(IMultiModelDatabaseBridge bridge, MIRMixManager mixManager, MIMBCache cache,
			ModelCacheManager cacheManager, SchemaChecksumData checksumData, String cacheId, MIRStoreContent content, MIRStoreModel model)
	{
		BLIB.DBG_DEBUG.log("Post-processing model "+cacheManager.getCachedFileName()+" - phase #2 ..."); 
		
		// On a type mismatch this only logs guidance and saves no checksum file.
		if(!(checksumData instanceof HiveDatabaseChecksumData))
		{		
		    BLIB.ERR_OPERATION_FAILED.log(":[The checksum has incompatible type. For the '-restore' operation: please use the Metastore bridge to restore the Metastore bridge backup and Hive bridge to restore the Hive bridge backup.]");
		    return;
		}
		
		HiveDatabaseChecksumData chSm		= (HiveDatabaseChecksumData) checksumData; // new
		File cacheDir		= cacheManager.getCacheDir();
		String name			= cacheId + "_" + content.getName();
		
		// The name is lowercased just as cachedModelPostProcess lowercases it when reading.
		// Otherwise the next cached run would not find the file.
		File csmFile = new File(cacheDir,name.toLowerCase() + ".csm");
		saveCheckSumFile(csmFile, chSm);
			
	}
	
	/**
	 * Save file after import
	 * @param checksumFile
	 * @param checksumData : current
	 */
	private void saveCheckSumFile(File checksumFile, HiveDatabaseChecksumData checksumData) 
	{
		 	try 
		 	{
		 		// An existing file with the same name is overwritten. A write failure is only
		 		// printed and not rethrown, so the import itself still completes.
		 		FileOutputStream outFile=new FileOutputStream(checksumFile);
		 		ObjectOutputStream out=new ObjectOutputStream(outFile);
		 		out.writeObject(checksumData);
		 		out.flush();
		 		out.close();
		 		BLIB.DBG_DEBUG.log("Saved the checksum file "+checksumFile.getAbsolutePath());
		 	} 
		 	catch (IOException e) 
		 	{			
		 		e.printStackTrace();			 	
		 }
	}
	
	/**
	 * Remove deleted tables
	 * @param model
	 * @param contentName
	 * @param removed : names
	 * @param old
	 */
	private void removeDeletedTables(MIRStoreModel model, String contentName, List<String> removed, HiveDatabaseChecksumData old)
	{
		MIRDataPackage dataPackage = model.getDataPackage(contentName);
		
		for(String entityName:removed)
		{
			// Names with no matching element in the data package are skipped.
			MIRNamespaceElement element = dataPackage.getNamespaceElement(entityName);
			if(element != null)
			{
				BLIB.DBG_DEBUG.log("\tremoved table "+ element);
				element.delete();
			}
		}
		
		// Rebuilds the old table list without the removed names and stores it back in old. For
		// example, tables [a, b, c] with removed [b] leave [a, c].
		List<String> newList = new ArrayList<String>();
		for(String name:old.getTables())
		{
			if(!removed.contains(name))
			{
				newList.add(name);
			}
		}
		old.setTables(newList);
	}   
}
