/*
 * Holds a schema's last modification date, checksum and case sensitivity as a serializable value
 * that cannot change after construction. ModelItemImporter passes it to the subclass hooks that
 * build the cache id and post-process models.
 */
package MITI.bridges.jdbc4.Import.database;

/**
 * The checksum data of one database schema.
 */
public class SchemaChecksumData implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final MITI.sdk.MIRDate lastModificationDate;
    private final int checksum;
    private final boolean caseSensitive;

    public SchemaChecksumData(MITI.sdk.MIRDate lastModificationDate, int checksum, boolean caseSensitive) {
        this.lastModificationDate = lastModificationDate;
        this.checksum = checksum;
        this.caseSensitive = caseSensitive;
    }
}
