package MITI.sdk;

import java.util.Iterator;

public class MIRDesignPackage extends MIRNamespace {
    public static final short ELEMENT_TYPE = 9;

    private boolean userDefined;

    public boolean getUserDefined() { return userDefined; }

    public void setUserDefined(boolean userDefined) { this.userDefined = userDefined; }

    public boolean addDiagram(MIRDiagram diagram) { return own("Diagram", diagram, "DesignPackage"); }

    /**
     * Adds the diagram, renamed "name (n)" when another diagram of the package has its name.
     */
    public boolean addDiagramUniqueName(MIRDiagram diagram) {
        String name = diagram.getName();
        for (int n = 2; hasDiagramNamed(diagram); n++) {
            diagram.setName(name + " (" + n + ")");
        }
        return addDiagram(diagram);
    }

    private boolean hasDiagramNamed(MIRDiagram diagram) {
        for (MIRObject o : list("Diagram")) {
            if (o != diagram && o.getName().equals(diagram.getName())) {
                return true;
            }
        }
        return false;
    }

    public Iterator getDiagramIterator() { return iterator("Diagram"); }

    public boolean addImportedNamespaceElement(MIRNamespaceElement element) { return link("ImportedNamespaceElement", true, element, "ImportingDesignPackage", true); }

    public Iterator getImportedNamespaceElementIterator() { return iterator("ImportedNamespaceElement"); }
}
