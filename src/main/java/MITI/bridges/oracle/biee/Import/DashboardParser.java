package MITI.bridges.oracle.biee.Import;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a dashboard page definition for the catalog objects it refers to: the path of every
 * reference element (saw:reportRef for reports, KPIs and prompts, and the page, folder and other
 * references alike).
 */
class DashboardParser {
    /**
     * Returns paths in document order, each only once. Any element whose local name ends in Ref
     * and that has a path attribute counts, whatever its namespace. An element without a path
     * attribute is skipped.
     */
    static Set<String> parseDashboardPageXml(File file) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // With these features off, the parser does not load external entities or an external DTD
        // named in the page, so it reads only the given file.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        NodeList elements = factory.newDocumentBuilder().parse(file).getElementsByTagName("*");
        Set<String> refs = new LinkedHashSet<String>();
        for (int i = 0; i < elements.getLength(); i++) {
            Element element = (Element) elements.item(i);
            // getLocalName is null for nodes built without namespace support, so the tag name is
            // used instead.
            String name = element.getLocalName() == null ? element.getTagName() : element.getLocalName();
            if (name.endsWith("Ref") && element.hasAttribute("path")) {
                refs.add(element.getAttribute("path"));
            }
        }
        return refs;
    }
}
