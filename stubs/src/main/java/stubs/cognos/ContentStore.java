/*
 * Stand-in for a Cognos 8 or ReportNet server's content store (which can't be had here): the
 * objects of an XML file, named by the system property cognos.contentStore, answering the search
 * paths the bridges send. The file holds the tree of objects, each an element named after its
 * class (content, folder, package, model, report, query, analysis, powerPlayReport, shortcut,
 * dataSource, dataSourceConnection, directory, namespace, account, configuration, dispatcher,
 * installedComponent) with a name
 * attribute and optional description, owner and contact (an account's userName), contactEMail,
 * created/modified (ISO dates), target (a shortcut's search path), connectionString, version (a
 * dispatcher's), userName/password (an account's); a report's or model's specification is the
 * XML under its <specification> child. Queries need a logon. Search paths: /step and //step (descendants), a step being a class name or *, with an optional
 * [@name='...'], and ~ for the logged-on account. The dispatcher URL must name this machine.
 */
package stubs.cognos;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.rpc.ServiceException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ContentStore {
    private static final Pattern STEP = Pattern.compile("(//|/)([A-Za-z_*]+)(?:\\[@name='((?:[^']|'')*)'\\])?");

    /** A content store object. */
    public static class Entry {
        public final String cls;
        public final String name;
        public final Map<String, String> attributes = new LinkedHashMap<>();
        public final List<Entry> children = new ArrayList<>();
        public Entry parent;
        public String specification;

        Entry(String cls, String name) {
            this.cls = cls;
            this.name = name;
        }

        public String attribute(String key) {
            return attributes.get(key);
        }

        public String searchPath() {
            if (parent == null) {
                return "";
            }
            String step = "/" + cls;
            if (parent.parent != null) {
                step += "[@name='" + name.replace("'", "''") + "']";
            }
            return parent.searchPath() + step;
        }

        public String storeID() {
            // The ID comes from the search path, so it stays the same across loads of the file. A
            // renamed or moved object gets another ID, whereas the real store keeps an object's
            // storeID.
            return "i" + UUID.nameUUIDFromBytes(searchPath().getBytes()).toString().replace("-", "").toUpperCase();
        }

        public Calendar time(String key) {
            String value = attributes.get(key);
            if (value == null) {
                return null;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(java.util.Date.from(java.time.OffsetDateTime.parse(value).toInstant()));
            return c;
        }
    }

    /** An error of the server: the CAM error code and its message. */
    public static class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        public final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Entry root = new Entry("", "");

    /**
     * The content store behind a dispatcher URL of this machine.
     */
    public static ContentStore open(URL endpoint) throws ServiceException {
        String host = endpoint.getHost();
        if (!host.equals("127.0.0.1") && !host.equals("localhost")) {
            throw new ServiceException("The Cognos stand-in serves this machine only, not " + host);
        }
        String file = System.getProperty("cognos.contentStore");
        if (file == null) {
            throw new ServiceException("No content store: set the system property cognos.contentStore to its file");
        }
        try {
            return new ContentStore(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)));
        } catch (Exception e) {
            throw new ServiceException("Cannot read the content store " + file + ": " + e, e);
        }
    }

    private ContentStore(Document doc) throws Exception {
        load(doc.getDocumentElement(), root);
    }

    private void load(Element element, Entry entry) throws Exception {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            if (e.getTagName().equals("specification")) {
                entry.specification = serialize(e);
                continue;
            }
            Entry child = new Entry(e.getTagName(), e.hasAttribute("name") ? e.getAttribute("name") : e.getTagName());
            for (int i = 0; i < e.getAttributes().getLength(); i++) {
                child.attributes.put(e.getAttributes().item(i).getNodeName(), e.getAttributes().item(i).getNodeValue());
            }
            child.parent = entry;
            entry.children.add(child);
            load(e, child);
        }
    }

    private static String serialize(Element specification) throws Exception {
        Element content = null;
        for (Node n = specification.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                content = (Element) n;
            }
        }
        StringWriter out = new StringWriter();
        javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.transform(new DOMSource(content), new StreamResult(out));
        return out.toString();
    }

    /**
     * Checks a credential document (credential/namespace, username, password) and gives the
     * account it logs on.
     */
    public Entry logon(String credential) throws Fault {
        Element c;
        try {
            c = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(credential))).getDocumentElement();
        } catch (Exception e) {
            throw new Fault("cmBadXML", "CM-REQ-4010 The credential document is not well formed: " + e.getMessage());
        }
        String namespace = text(c, "namespace");
        String user = text(c, "username");
        String password = text(c, "password");
        for (Entry ns : find("/directory/namespace[@name='" + namespace.replace("'", "''") + "']")) {
            for (Entry account : descendants(ns)) {
                if (account.cls.equals("account") && user.equals(account.attribute("userName")) && password.equals(account.attribute("password"))) {
                    return account;
                }
            }
        }
        throw new Fault("camAuthUserRecoverable", "CAM-AAA-0036 Unable to authenticate because the credentials are invalid.");
    }

    private static String text(Element parent, String tag) {
        org.w3c.dom.NodeList l = parent.getElementsByTagName(tag);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent();
    }

    /**
     * The objects the search path names, sorted by name when asked, skip ones passed over and at
     * most max given (null: no limit).
     */
    public List<Entry> query(String searchPath, Entry account, boolean sorted, BigInteger skip, BigInteger max)
            throws Fault {
        if (account == null) {
            throw new Fault("camAuthUnrecoverable", "CM-REQ-4159 Access is denied to the anonymous user: log on first.");
        }
        List<Entry> found;
        if (searchPath.equals("~")) {
            found = new ArrayList<>(List.of(account));
        } else {
            found = find(searchPath);
        }
        if (sorted) {
            found.sort(Comparator.comparing(e -> e.name));
        }
        int from = skip == null ? 0 : Math.min(skip.intValue(), found.size());
        int to = max == null ? found.size() : Math.min(from + max.intValue(), found.size());
        return new ArrayList<>(found.subList(from, to));
    }

    /**
     * The objects of a search path, in store order; an unknown path gives an empty list.
     */
    public List<Entry> find(String searchPath) throws Fault {
        Matcher m = STEP.matcher(searchPath);
        List<Entry> current = List.of(root);
        int end = 0;
        while (end < searchPath.length() && m.find(end) && m.start() == end) {
            List<Entry> next = new ArrayList<>();
            for (Entry e : current) {
                for (Entry c : m.group(1).equals("//") ? descendants(e) : e.children) {
                    if ((m.group(2).equals("*") || c.cls.equals(m.group(2)))
                            && (m.group(3) == null || c.name.equals(m.group(3).replace("''", "'"))) && !next.contains(c)) {
                        next.add(c);
                    }
                }
            }
            current = next;
            end = m.end();
        }
        if (end == 0 || end < searchPath.length()) {
            throw new Fault("cmInvalidSearchPath", "CM-REQ-4069 The search path \"" + searchPath + "\" is invalid.");
        }
        return new ArrayList<>(current);
    }

    private static List<Entry> descendants(Entry e) {
        List<Entry> result = new ArrayList<>();
        for (Entry c : e.children) {
            result.add(c);
            result.addAll(descendants(c));
        }
        return result;
    }

    /**
     * The one object of a search path, or null.
     */
    public Entry get(String searchPath) {
        try {
            List<Entry> l = find(searchPath);
            return l.isEmpty() ? null : l.get(0);
        } catch (Fault f) {
            return null;
        }
    }

    /**
     * The account whose userName is given, or null.
     */
    public Entry account(String userName) {
        for (Entry a : descendants(root)) {
            if (a.cls.equals("account") && a.attribute("userName").equals(userName)) {
                return a;
            }
        }
        return null;
    }

    /**
     * The package a report is built on: the package holding it.
     */
    public Entry packageOf(Entry report) {
        Entry p = report.parent;
        while (p != null && !p.cls.equals("package")) {
            p = p.parent;
        }
        return p;
    }

    /**
     * The model a report is built on: the last model of its package.
     */
    public Entry modelOf(Entry report) {
        Entry model = null;
        Entry p = packageOf(report);
        for (Entry c : p == null ? List.<Entry>of() : p.children) {
            if (c.cls.equals("model")) {
                model = c;
            }
        }
        return model;
    }

    /**
     * The version of the dispatcher at the search path.
     */
    public String version(String dispatcherPath) throws Fault {
        Entry d = get(dispatcherPath);
        if (d == null || !d.cls.equals("dispatcher")) {
            throw new Fault("dpbNoDispatcher", "DPR-ERR-2002 Unable to find the dispatcher " + dispatcherPath + ".");
        }
        return d.attribute("version");
    }
}
