package MITI.bridges.dom;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An element of a parsed XML file.
 */
public class MIRDOMElement {
    private final Element element;

    MIRDOMElement(Element element) {
        this.element = element;
    }

    public String getTagName() {
        // The local name is null for an element built without namespace support; the qualified tag
        // name is used then. With namespaces, "x:table" matches "table".
        return element.getLocalName() != null ? element.getLocalName() : element.getTagName();
    }

    /**
     * The first child element with the tag name, or null.
     */
    public MIRDOMElement getFirstElement(String tagName) {
        // Only direct children are searched, in document order; deeper descendants are not.
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                MIRDOMElement child = new MIRDOMElement((Element) n);
                if (child.getTagName().equals(tagName)) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * The text of the first child element with the tag name, or null.
     */
    public String getFirstElementValue(String tagName) {
        MIRDOMElement child = getFirstElement(tagName);
        // getTextContent joins the text of all descendants. An empty element gives "", not null.
        return child == null ? null : child.element.getTextContent();
    }
}
