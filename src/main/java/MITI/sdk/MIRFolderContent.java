/*
 * Common base of folders and contents, giving each an owning folder, an author, creation and
 * modification dates, and the folders that reference it.
 */
package MITI.sdk;

import java.util.Iterator;

/**
 * What a folder of a directory structure holds: a folder or a content.
 */
public abstract class MIRFolderContent extends MIRModelObject {
    public static final short ELEMENT_TYPE = 63;

    public MIRFolder getFolder() { return (MIRFolder) get("Folder"); }

    /**
     * Starts empty and setAuthor turns null into empty, so getAuthor does not return null.
     */
    private String author = "";
    /**
     * Both dates start null and their setters store null as given, unlike author.
     */
    private MIRDate creationTime;
    private MIRDate lastModificationTime;

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author == null ? "" : author; }

    public MIRDate getCreationTime() { return creationTime; }

    public void setCreationTime(MIRDate time) { this.creationTime = time; }

    public MIRDate getLastModificationTime() { return lastModificationTime; }

    public void setLastModificationTime(MIRDate time) { this.lastModificationTime = time; }

    public Iterator getReferencedByFolderIterator() { return iterator("ReferencedByFolder"); }
}
