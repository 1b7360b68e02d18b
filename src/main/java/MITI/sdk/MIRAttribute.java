/*
 * Attribute element that carries a cppDerived flag and lists the keys using it under the Key role,
 * which is the reverse name MIRKey.addAttribute passes.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRAttribute extends MIRStructuralFeature {
    public static final short ELEMENT_TYPE = 14;

    private boolean cppDerived;

    public boolean getCppDerived() { return cppDerived; }

    public void setCppDerived(boolean cppDerived) { this.cppDerived = cppDerived; }

    public Iterator getKeyIterator() { return iterator("Key"); }
}
