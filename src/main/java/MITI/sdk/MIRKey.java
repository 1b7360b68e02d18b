/*
 * Abstract key that links several attributes, read through iterator, count and contains, and a
 * single index; its class is read under AssociatedClass, which MIRClass.addKey writes when it owns
 * the key.
 */
package MITI.sdk;

import java.util.Iterator;

public abstract class MIRKey extends MIRModelElement {
    public static final short ELEMENT_TYPE = 23;

    public boolean addAttribute(MIRAttribute attribute) { return link("Attribute", true, attribute, "Key", true); }

    public Iterator getAttributeIterator() { return iterator("Attribute"); }

    public int getAttributeCount() { return count("Attribute"); }

    public boolean containsAttribute(MIRAttribute attribute) { return contains("Attribute", attribute); }

    public MIRClass getAssociatedClass() { return (MIRClass) get("AssociatedClass"); }

    public boolean addIndex(MIRIndex index) { return link("Index", false, index, "Key", false); }

    public MIRIndex getIndex() { return (MIRIndex) get("Index"); }
}
