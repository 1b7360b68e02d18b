package MITI.sdk;

import java.util.Iterator;

/**
 * A directory structure: folders and contents (models) with the connections between them.
 */
public class MIRDirectoryStructureModel extends MIRModel {
    public static final short ELEMENT_TYPE = 4;

    /**
     * Top-level contents see this model under DirectoryStructureModel, not under the Folder role
     * that MIRFolderContent.getFolder reads.
     */
    public boolean addFolderContent(MIRFolderContent content) { return own("FolderContent", content, "DirectoryStructureModel"); }

    public boolean containsFolderContent(MIRFolderContent content) { return contains("FolderContent", content); }

    public Iterator getFolderContentIterator() { return iterator("FolderContent"); }

    /**
     * Null until setImportDate is called.
     */
    private MIRDate importDate;
    private byte type;

    public MIRDate getImportDate() { return importDate; }

    public void setImportDate(MIRDate importDate) { this.importDate = importDate; }

    public byte getType() { return type; }

    public void setType(byte type) { this.type = type; }

    /**
     * Adds a connection content (the model of a connection the contents use), renamed "name (n)"
     * when another connection content has its name.
     */
    public boolean addConnectionStoreContentUniqueName(MIRStoreContent content) { return ownUniqueName("ConnectionStoreContent", content, "ConnectionOfDirectoryStructureModel", " (", ")"); }

    /**
     * Null when no connection content has that name, as with MIRDimension.getLevel.
     */
    public MIRStoreContent getConnectionStoreContent(String name) { return (MIRStoreContent) find("ConnectionStoreContent", name); }

    public Iterator getConnectionStoreContentIterator() { return iterator("ConnectionStoreContent"); }
}
