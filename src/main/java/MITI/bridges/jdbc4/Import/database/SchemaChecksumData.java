package MITI.bridges.jdbc4.Import.database;

/**
 * The checksum data of one database schema.
 */
public class SchemaChecksumData {
}
