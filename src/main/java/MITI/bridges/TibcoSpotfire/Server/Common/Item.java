/*
 * Holds the fields that every library item class shares: its id, name, type, description, who
 * created and last changed it and when, and its parent folder. The getters and setters do no
 * checks, so any field may be null until it is set.
 */
package MITI.bridges.TibcoSpotfire.Server.Common;

import java.util.Calendar;

/**
 * An item of the Spotfire library, as the library service describes it.
 */
public abstract class Item {
    private String id;
    private String name;
    private String type;
    private String description;
    /**
     * The setters store the given Calendar and the getters return that same object, so a caller
     * that changes the returned value changes the item.
     */
    private Calendar created;
    private String createdBy;
    private Calendar modified;
    private String modifiedBy;
    /**
     * The link back to the folder that holds the item. Folder.addChildItem does not set it, so a
     * caller that adds an item to a folder must also set this field to keep the two sides
     * consistent.
     */
    private Folder parentFolder;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Calendar getCreated() {
        return created;
    }

    public void setCreated(Calendar created) {
        this.created = created;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public Calendar getModified() {
        return modified;
    }

    public void setModified(Calendar modified) {
        this.modified = modified;
    }

    public String getModifiedBy() {
        return modifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public Folder getParentFolder() {
        return parentFolder;
    }

    public void setParentFolder(Folder parentFolder) {
        this.parentFolder = parentFolder;
    }
}
