/*
 * Abstract diagram that links the model elements it shows and owns its presentation elements, each
 * role with add, iterate, contains and remove calls. Both roles use the reverse name Diagram, and
 * the remove calls pass that same name so they address the same pair of roles that the add calls
 * wrote.
 */
package MITI.sdk;

import java.util.Iterator;

public abstract class MIRDiagram extends MIRModelElement {
    public static final short ELEMENT_TYPE = 32;

    /**
     * Passed true, like the other roles here that are read through iterator and contains rather
     * than get.
     */
    public boolean addModelElement(MIRModelElement element) { return link("ModelElement", true, element, "Diagram", true); }

    public Iterator getModelElementIterator() { return iterator("ModelElement"); }

    public boolean containsModelElement(MIRModelElement element) { return contains("ModelElement", element); }

    public boolean removeModelElement(MIRModelElement element) { return remove("ModelElement", element, "Diagram"); }

    /**
     * Owned, unlike model elements, which are only linked; MIRClassDiagram and other subclasses
     * inherit both roles.
     */
    public boolean addPresentationElement(MIRPresentationElement element) { return own("PresentationElement", element, "Diagram"); }

    public Iterator getPresentationElementIterator() { return iterator("PresentationElement"); }

    public int getPresentationElementCount() { return count("PresentationElement"); }

    public boolean containsPresentationElement(MIRPresentationElement element) { return contains("PresentationElement", element); }

    public boolean removePresentationElement(MIRPresentationElement element) { return remove("PresentationElement", element, "Diagram"); }
}
