package MITI.bridges.hive.Import.service.parser;

import MITI.bridges.hive.Import.HiveImportOptions;
import MITI.bridges.hive.Import.objects.Classifier;

import java.util.Hashtable;

/** Hive Table Description Loader for Azure */
public class HiveAzureTableDescriptionLoader extends HiveTableDescriptionLoader 
{
	
	/** Constructor */
	public HiveAzureTableDescriptionLoader(String sSchemaName, String sTableName, String sTableTypeAttr, HiveImportOptions options)
	{
		super(sSchemaName, sTableName, sTableTypeAttr, options);
	}

	/** Method to detect the row holding the table type */
	@Override
	protected boolean isTableTypeIdentifier(String firstColumnValue)
	{
		// Prefix match, so any row starting with "Type" is treated as the type row. The argument
		// must not be null.
		return firstColumnValue.startsWith("Type");
	}
	
	/** Method to detect a managed table type */
	@Override
	protected boolean isManagedTableType(String type)
	{
		// Exact match, case-sensitive.
		return type.equals("MANAGED");
	}

	/** Returns a list of handlers for path */
	@Override
	protected Hashtable<String, PropertyUDPBuilder> getPropertiesHandlers(Classifier Class)
	{
		Hashtable<String, PropertyUDPBuilder> toReturn =  super.getPropertiesHandlers(Class);
		// Replaces the inherited "Table Type:" handler with one keyed "Type" to match the Azure
		// row label.
		PropertyUDPBuilder udp = toReturn.get("Table Type:");
		if(udp != null)
			toReturn.remove("Table Type:");
		
		toReturn.put("Type", new TableTypePropertyUDPBuilder("Type", Class));
		return  toReturn;
	}
	
}
