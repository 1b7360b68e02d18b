package MITI.bridges.jdbc4.Import.database;

import MITI.MIRException;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;

/**
 * A database bridge that imports a multi-model: one content (and model) per schema.
 */
public interface IMultiModelDatabaseBridge {

	/** Loads the objects the bridge's options select into a new importer */
	IMultiModelDatabaseImporter loadMetadata() throws MIRException;

	/** Adds the importer's objects to the model of the content */
	void updateMultiModel(IMultiModelDatabaseImporter importer, MIRStoreContent content, MIRStoreModel model) throws MIRException;
}
