package MITI.bridges.jdbc4.Import.database;

/**
 * A database importer whose objects a multi-model database bridge turns into the model of one
 * content (schema) of its multi-model.
 */
public interface IMultiModelDatabaseImporter {
}
