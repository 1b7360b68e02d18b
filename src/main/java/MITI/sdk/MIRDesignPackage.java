/*
 * Namespace that owns diagrams and carries a user-defined flag; diagrams can be added under their
 * own name or renamed on a clash, and imported namespace elements are read through an iterator.
 */
package MITI.sdk;

import java.util.Iterator;

public class MIRDesignPackage extends MIRNamespace {
    public static final short ELEMENT_TYPE = 9;

    private boolean userDefined;

    public boolean getUserDefined() { return userDefined; }

    public void setUserDefined(boolean userDefined) { this.userDefined = userDefined; }

    /**
     * Uses the same role and reverse name, DesignPackage, as addDiagramUniqueName, so both routes
     * leave the diagram owned the same way.
     */
    public boolean addDiagram(MIRDiagram diagram) { return own("Diagram", diagram, "DesignPackage"); }

    /**
     * Adds the diagram, renamed "name (n)" when another diagram of the package has its name.
     */
    public boolean addDiagramUniqueName(MIRDiagram diagram) { return ownUniqueName("Diagram", diagram, "DesignPackage", " (", ")"); }

    public Iterator getDiagramIterator() { return iterator("Diagram"); }

    public Iterator getImportedNamespaceElementIterator() { return iterator("ImportedNamespaceElement"); }
}
