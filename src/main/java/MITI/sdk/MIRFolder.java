/*
 * Folder of a directory structure that owns folder contents, renaming them on a name clash when
 * asked, and also links contents it only references. Owned contents read this folder back through
 * MIRFolderContent.getFolder.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRFolder extends MIRFolderContent {
    public static final short ELEMENT_TYPE = 60;

    public boolean addFolderContent(MIRFolderContent content) { return own("FolderContent", content, "Folder"); }

    /**
     * Adds the content, renamed "name (n)" when another content of the folder has its name.
     */
    public boolean addFolderContentUniqueName(MIRFolderContent content) { return ownUniqueName("FolderContent", content, "Folder", " (", ")"); }

    public Iterator getFolderContentIterator() { return iterator("FolderContent"); }

    /**
     * Links without owning; the content lists this folder under the ReferencedByFolder reverse
     * role that its getReferencedByFolderIterator reads.
     */
    public boolean addReferencedFolderContent(MIRFolderContent content) { return link("ReferencedFolderContent", true, content, "ReferencedByFolder", true); }

    public boolean containsReferencedFolderContent(MIRFolderContent content) { return contains("ReferencedFolderContent", content); }

    public Iterator getReferencedFolderContentIterator() { return iterator("ReferencedFolderContent"); }
}
