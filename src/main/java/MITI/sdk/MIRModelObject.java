/*
 * Base for named model objects: it keeps six text attributes and a design level, builds a dotted
 * path from its owners' names, and owns notes and property values.
 */
package MITI.sdk;

import java.util.Iterator;
import java.util.List;

/**
 * An object of a model with a name, a native id and type, a description and a comment.
 */
public abstract class MIRModelObject extends MIRObject {
    public static final short ELEMENT_TYPE = 1;

    /**
     * All six strings start empty and each setter stores null as an empty string, so find and
     * equals calls on these names never meet null.
     */
    private String name = "";
    private String nativeId = "";
    private String nativeType = "";
    private String description = "";
    private String comment = "";
    private String physicalName = "";

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name == null ? "" : name;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId == null ? "" : nativeId;
    }

    public String getNativeType() {
        return nativeType;
    }

    public void setNativeType(String nativeType) {
        this.nativeType = nativeType == null ? "" : nativeType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment == null ? "" : comment;
    }

    public String getPhysicalName() {
        return physicalName;
    }

    public void setPhysicalName(String physicalName) {
        this.physicalName = physicalName == null ? "" : physicalName;
    }

    /**
     * The names of the owners from the root down to this object, joined by '.'.
     */
    public String getPath() {
        MIRObject o = getOwner();
        // The walk stops below a model and leaves the model's name out, so a table T in package P
        // of model M gives "P.T".
        if (o == null || o instanceof MIRModel) {
            return getName();
        }
        // An owner that is not a model object adds only its own name, and the walk goes no further
        // up.
        return (o instanceof MIRModelObject ? ((MIRModelObject) o).getPath() : o.getName()) + "." + getName();
    }

    private byte designLevel;

    public byte getDesignLevel() { return designLevel; }

    public void setDesignLevel(byte designLevel) { this.designLevel = designLevel; }

    /**
     * Notes are owned under a many-valued role; MIRNote.getPosition reads a note's index in this
     * list.
     */
    public boolean addNote(MIRNote note) { return own("Note", note, "ModelObject"); }

    public Iterator getNoteIterator() { return iterator("Note"); }

    public boolean addPropertyValue(MIRPropertyValue value) { return own("PropertyValue", value, "ModelObject"); }

    @SuppressWarnings("unchecked")
    public List<MIRPropertyValue> getPropertyValues() { return (List<MIRPropertyValue>) (List<?>) list("PropertyValue"); }
}
