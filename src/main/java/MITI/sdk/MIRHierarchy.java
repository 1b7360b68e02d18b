/*
 * Hierarchy with a type code whose hierarchy-level associations are read through an iterator and a
 * count; MIRHierarchyLevelAssociation.addHierarchy fills that role.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRHierarchy extends MIRModelElement {
    public static final short ELEMENT_TYPE = 43;

    private byte type;

    public byte getType() { return type; }

    public void setType(byte type) { this.type = type; }

    public Iterator getHierarchyLevelAssociationIterator() { return iterator("HierarchyLevelAssociation"); }

    public int getHierarchyLevelAssociationCount() { return count("HierarchyLevelAssociation"); }
}
