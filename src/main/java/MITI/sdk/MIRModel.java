/*
 * Abstract root of a model: it owns a metadata origin and property types, keeps an author,
 * creation and modification times and a name case code, and walks everything it owns depth first.
 */
package MITI.sdk;

import java.util.Iterator;

public abstract class MIRModel extends MIRModelObject {
    public static final short ELEMENT_TYPE = 3;

    /**
     * The role is many-valued, so a second origin is added beside the first, and getMetadataOrigin
     * keeps returning the first one added.
     */
    public boolean addMetadataOrigin(MIRMetadataOrigin origin) { return own("MetadataOrigin", origin, "Model"); }

    public MIRMetadataOrigin getMetadataOrigin() { return (MIRMetadataOrigin) get("MetadataOrigin"); }

    private String author = "";
    private MIRDate lastModificationTime;

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author == null ? "" : author; }

    public MIRDate getLastModificationTime() { return lastModificationTime; }

    public void setLastModificationTime(MIRDate time) { this.lastModificationTime = time; }

    /**
     * Sets the same field as setLastModificationTime; both times start as null.
     */
    public void setModificationTime(MIRDate time) { setLastModificationTime(time); }

    private MIRDate creationTime;

    public MIRDate getCreationTime() { return creationTime; }

    public void setCreationTime(MIRDate time) { this.creationTime = time; }

    private byte systemCase;

    /**
     * How the names of the model's system compare: 0 as written, 1 upper case, 2 mixed case
     * (compared ignoring case).
     */
    public byte getSystemCase() { return systemCase; }

    public void setSystemCase(byte systemCase) { this.systemCase = systemCase; }

    /**
     * Visits the model, then each object it owns, depth first.
     */
    public void depthTraversal(MIRVisitor visitor) { visit(this, visitor); }

    /**
     * Visits o before its children, in the order getOwnedObjects gives them; the recursion goes as
     * deep as the ownership chain.
     */
    private static void visit(MIRObject o, MIRVisitor visitor) {
        visitor.visit(o);
        for (MIRObject child : o.getOwnedObjects()) {
            visit(child, visitor);
        }
    }

    public boolean addPropertyType(MIRPropertyType type) { return own("PropertyType", type, "Model"); }

    public Iterator getPropertyTypeIterator() { return iterator("PropertyType"); }
}
