package MITI.sdk;

import java.util.Iterator;

public abstract class MIRNamespace extends MIRNamespaceElement {
    public static final short ELEMENT_TYPE = 8;

    /**
     * An element has one namespace: adding it here removes it from the namespace that held it
     * before.
     */
    public boolean addNamespaceElement(MIRNamespaceElement element) { return own("NamespaceElement", element, "Namespace"); }

    public Iterator getNamespaceElementIterator() { return iterator("NamespaceElement"); }

    /**
     * Adds the element, renamed "name (n)" when another element of the namespace has its name.
     */
    public boolean addNamespaceElementUniqueName(MIRNamespaceElement element) { return ownUniqueName("NamespaceElement", element, "Namespace", " (", ")"); }

    /**
     * Adds the element, renamed name + separator + n when another element of the namespace has
     * its name.
     */
    public boolean addNamespaceElementUniqueName(MIRNamespaceElement element, char separator) { return ownUniqueName("NamespaceElement", element, "Namespace", String.valueOf(separator), ""); }

    /**
     * The namespace element of the name, or null.
     */
    public MIRNamespaceElement getNamespaceElement(String name) { return (MIRNamespaceElement) find("NamespaceElement", name); }
}
