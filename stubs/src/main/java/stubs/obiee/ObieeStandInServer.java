/*
 * Serves a folder tree as a web catalog over SOAP 1.1 on a loopback HTTP port. handle parses the
 * first element of the request body, picks the operation by its local name and calls a method that
 * builds a proxy result bean, then writes it back; any failure is written as a fault with status
 * 500 instead. Logon adds a random session ID to a shared synchronized map, and every call other
 * than logon and logoff checks that map through user. Catalog paths map to files through file,
 * caption and item, which strip a file's signature and its .xml or .link suffix to give its
 * caption.
 */
package stubs.obiee;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.activation.DataHandler;
import javax.xml.stream.XMLStreamReader;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.axis2.databinding.ADBBean;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import oracle.bi11.soa.proxy.Account;
import oracle.bi11.soa.proxy.CatalogObject;
import oracle.bi11.soa.proxy.ErrorInfo;
import oracle.bi11.soa.proxy.GetItemInfo;
import oracle.bi11.soa.proxy.GetItemInfoResult;
import oracle.bi11.soa.proxy.GetSubItems;
import oracle.bi11.soa.proxy.GetSubItemsResult;
import oracle.bi11.soa.proxy.GetSubjectAreas;
import oracle.bi11.soa.proxy.GetSubjectAreasResult;
import oracle.bi11.soa.proxy.ItemInfo;
import oracle.bi11.soa.proxy.ItemInfoType;
import oracle.bi11.soa.proxy.Logoff;
import oracle.bi11.soa.proxy.LogoffResult;
import oracle.bi11.soa.proxy.Logon;
import oracle.bi11.soa.proxy.LogonResult;
import oracle.bi11.soa.proxy.ReadObjects;
import oracle.bi11.soa.proxy.ReadObjectsResult;
import oracle.bi11.soa.proxy.ReadObjectsReturnOptions;
import oracle.bi11.soa.proxy.SASubjectArea;
import oracle.bi11.soa.proxy.SATable;

/**
 * Stand-in for the Oracle BI Presentation Services 11g SOAP server (the v6 web services the OBIEE
 * bridge calls), on this machine's loopback, built on the generated proxy beans. It answers logon
 * and logoff, the web catalog's item listing (getSubItems), item info and object reads, and the
 * subject areas, from a catalog folder (any failure of a call is answered with a SOAP fault):
 * <ul>
 * <li>a folder is a catalog Folder (its path /name/..., its caption the name), its items listed by
 * name ignoring case; a folder whose name ends with .xdo or .xdm is a BI Publisher report or data
 * model;</li>
 * <li>a file &lt;caption&gt;.&lt;signature&gt;.xml is an Object of that signature (queryitem1,
 * kpi1, dashboarditem1 for the dashboard layout that marks its folder a Dashboard,
 * dashboardpageitem1, globalfilteritem1); in a .xdo/.xdm folder any file is an Object with the
 * bipxdometadata/bipxdmmetadata signature;</li>
 * <li>a file &lt;caption&gt;.link holds the path of the item it links to;</li>
 * <li>at the top: users.txt (a "user password" a line) and subjectareas.txt (a "subject area:
 * table, table" a line), which are not catalog items.</li>
 * </ul>
 * Usage: stubs.obiee.ObieeStandInServer &lt;catalog folder&gt; [port]; it prints the server URL to give the
 * bridge (http://127.0.0.1:&lt;port&gt;/analytics/saw.dll).
 */
public class ObieeStandInServer {
    private final File catalog;
    private final HttpServer server;
    private final Map<String, String> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = Collections.synchronizedMap(new LinkedHashMap<>());

    public ObieeStandInServer(File catalog, int port) throws IOException {
        this.catalog = catalog;
        for (String line : lines("users.txt")) {
            String[] f = line.trim().split("\\s+", 2);
            users.put(f[0], f.length > 1 ? f[1] : "");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/analytics/saw.dll", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.out.println("usage: ObieeStandInServer <catalog folder> [port]");
            return;
        }
        ObieeStandInServer s = new ObieeStandInServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics/saw.dll";
    }

    public void stop() {
        server.stop(0);
    }

    private List<String> lines(String name) throws IOException {
        File f = new File(catalog, name);
        List<String> result = new ArrayList<>();
        if (f.isFile()) {
            for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    result.add(line);
                }
            }
        }
        return result;
    }

    /**
     * A request the server refuses: answered as a SOAP fault.
     */
    private static class Fault extends Exception {
        Fault(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
        SOAPEnvelope response = factory.getDefaultEnvelope();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            OMElement request = OMXMLBuilderFactory.createSOAPModelBuilder(in, "UTF-8").getSOAPEnvelope().getBody().getFirstElement();
            XMLStreamReader reader = request.getXMLStreamReaderWithoutCaching();
            ADBBean result;
            switch (request.getLocalName()) {
            case "logon":
                result = logon(Logon.Factory.parse(reader));
                break;
            case "logoff":
                sessions.remove(Logoff.Factory.parse(reader).getSessionID());
                result = new LogoffResult();
                break;
            case "getSubItems":
                result = getSubItems(GetSubItems.Factory.parse(reader));
                break;
            case "getItemInfo":
                result = getItemInfo(GetItemInfo.Factory.parse(reader));
                break;
            case "readObjects":
                result = readObjects(ReadObjects.Factory.parse(reader));
                break;
            case "getSubjectAreas":
                result = getSubjectAreas(GetSubjectAreas.Factory.parse(reader));
                break;
            default:
                throw new Fault("Unknown operation " + request.getLocalName());
            }
            response.getBody().addChild(result.getOMElement(null, factory));
            response.serialize(bytes);
        } catch (Throwable e) {
            // any failure of the call, its answer's writing included, is answered with a fault
            status = 500;
            response = factory.getDefaultEnvelope();
            SOAPFault fault = factory.createSOAPFault(response.getBody());
            factory.createSOAPFaultCode(fault).setValue(new javax.xml.namespace.QName("http://schemas.xmlsoap.org/soap/envelope/", "Server", "soapenv"));
            factory.createSOAPFaultReason(fault).setText(e instanceof Fault ? e.getMessage() : e.toString());
            bytes.reset();
            try {
                response.serialize(bytes);
            } catch (Exception x) {
                throw new IOException(x);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    private LogonResult logon(Logon request) throws Fault {
        // Accounts come only from users.txt, read once in the constructor, not from the server's
        // own security as on a real Presentation Services. A session here never expires: it lasts
        // until logoff or until the server stops.
        if (!request.getPassword().equals(users.get(request.getName()))) {
            throw new Fault("Authentication error. An invalid User Name or Password was entered.");
        }
        String sessionID = UUID.randomUUID().toString();
        sessions.put(sessionID, request.getName());
        LogonResult result = new LogonResult();
        result.setSessionID(sessionID);
        return result;
    }

    private String user(String sessionID) throws Fault {
        String user = sessions.get(sessionID);
        if (user == null) {
            throw new Fault("Invalid session ID or session expired");
        }
        return user;
    }

    private GetSubItemsResult getSubItems(GetSubItems request) throws Fault, IOException {
        String user = user(request.getSessionID());
        File dir = file(request.getPath());
        if (dir == null || !dir.isDirectory()) {
            throw new Fault("Path not found (" + request.getPath() + ")");
        }
        List<ItemInfo> items = new ArrayList<>();
        String[] names = dir.list();
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (String name : names) {
            ItemInfo item = item(request.getPath(), new File(dir, name), user);
            if (item != null) {
                items.add(item);
            }
        }
        GetSubItemsResult result = new GetSubItemsResult();
        result.setItemInfo(items.toArray(new ItemInfo[0]));
        return result;
    }

    private GetItemInfoResult getItemInfo(GetItemInfo request) throws Fault, IOException {
        String user = user(request.getSessionID());
        ItemInfo item = lookup(request.getPath(), request.getResolveLinks(), user);
        if (item == null) {
            throw new Fault("Path not found (" + request.getPath() + ")");
        }
        GetItemInfoResult result = new GetItemInfoResult();
        result.set_return(item);
        return result;
    }

    private ReadObjectsResult readObjects(ReadObjects request) throws Fault, IOException {
        String user = user(request.getSessionID());
        List<CatalogObject> objects = new ArrayList<>();
        for (String path : request.getPaths()) {
            CatalogObject object = new CatalogObject();
            ItemInfo item = lookup(path, request.getResolveLinks(), user);
            File f = item == null ? null : file(item.getPath());
            if (f == null || !f.isFile()) {
                ItemInfo missing = new ItemInfo();
                missing.setPath(path);
                missing.setCaption(path.substring(path.lastIndexOf('/') + 1));
                missing.setType(ItemInfoType.Missing);
                object.setItemInfo(missing);
                ErrorInfo error = new ErrorInfo();
                error.setCode("NotFound");
                error.setMessage("Path not found (" + path + ")");
                object.setErrorInfo(error);
            } else {
                object.setItemInfo(item);
                byte[] bytes = Files.readAllBytes(f.toPath());
                if (request.getReturnOptions() == ReadObjectsReturnOptions.ObjectAsBinary) {
                    object.setCatalogObjectBytes(new DataHandler(bytes, "application/octet-stream"));
                } else if (request.getReturnOptions() == ReadObjectsReturnOptions.ObjectAsString) {
                    object.setCatalogObject(new String(bytes, StandardCharsets.UTF_8));
                }
            }
            objects.add(object);
        }
        ReadObjectsResult result = new ReadObjectsResult();
        result.setCatalogObject(objects.toArray(new CatalogObject[0]));
        return result;
    }

    private GetSubjectAreasResult getSubjectAreas(GetSubjectAreas request) throws Fault, IOException {
        user(request.getSessionID());
        List<SASubjectArea> areas = new ArrayList<>();
        for (String line : lines("subjectareas.txt")) {
            String[] f = line.split(":", 2);
            SASubjectArea area = new SASubjectArea();
            area.setName(f[0].trim());
            List<SATable> tables = new ArrayList<>();
            for (String t : f.length > 1 ? f[1].split(",") : new String[0]) {
                if (!t.trim().isEmpty()) {
                    SATable table = new SATable();
                    table.setName(t.trim());
                    tables.add(table);
                }
            }
            area.setTables(tables.toArray(new SATable[0]));
            areas.add(area);
        }
        GetSubjectAreasResult result = new GetSubjectAreasResult();
        result.setSubjectArea(areas.toArray(new SASubjectArea[0]));
        return result;
    }

    /**
     * The file or folder of the catalog path; for an object, the file whose caption the path ends
     * with.
     */
    private File file(String path) {
        File f = catalog;
        for (String name : path.split("/")) {
            if (name.isEmpty()) {
                continue;
            }
            File child = new File(f, name);
            if (!child.exists() && f.isDirectory()) {
                child = null;
                for (String n : f.list()) {
                    if (caption(f, n).equals(name) && !n.endsWith(".link")) {
                        child = new File(f, n);
                    }
                }
            }
            if (child == null || !child.exists()) {
                return null;
            }
            f = child;
        }
        return f;
    }

    private ItemInfo lookup(String path, boolean resolveLinks, String user) throws IOException {
        String parent = path.substring(0, Math.max(0, path.lastIndexOf('/')));
        String caption = path.substring(path.lastIndexOf('/') + 1);
        if (path.equals("/")) {
            return item("", catalog, user);
        }
        File dir = file(parent);
        if (dir == null || !dir.isDirectory()) {
            return null;
        }
        for (String n : dir.list()) {
            if (caption(dir, n).equals(caption)) {
                ItemInfo item = item(parent, new File(dir, n), user);
                if (item != null && item.getType() == ItemInfoType.Link && resolveLinks) {
                    return lookup(item.getTargetPath(), false, user);
                }
                if (item != null) {
                    return item;
                }
            }
        }
        return null;
    }

    private static String caption(File dir, String name) {
        if (dir.getName().endsWith(".xdo") || dir.getName().endsWith(".xdm") || new File(dir, name).isDirectory()) {
            return name;
        }
        if (name.endsWith(".link")) {
            return name.substring(0, name.length() - 5);
        }
        String[] parts = name.split("\\.");
        return parts.length >= 3 && name.endsWith(".xml") ? name.substring(0, name.length() - parts[parts.length - 2].length() - 5) : name;
    }

    private static final Set<String> NOT_ITEMS = new HashSet<>(Arrays.asList("users.txt", "subjectareas.txt"));

    /**
     * The item of a file or folder in the catalog folder at the parent path, null for a file that
     * is no catalog item.
     */
    private ItemInfo item(String parentPath, File f, String user) throws IOException {
        File dir = f.getAbsoluteFile().getParentFile();
        String name = f.getName();
        boolean root = f.equals(catalog);
        if (!root && dir.equals(catalog.getAbsoluteFile()) && NOT_ITEMS.contains(name)) {
            return null;
        }
        ItemInfo item = new ItemInfo();
        String caption = root ? "" : caption(dir, name);
        item.setCaption(caption);
        item.setPath(root ? "/" : (parentPath.equals("/") ? "" : parentPath) + "/" + caption);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(f.lastModified());
        item.setLastModified(date);
        item.setCreated(date);
        Account account = new Account();
        account.setName(user);
        account.setAccountType(0);
        item.setCreator(account);
        if (f.isDirectory()) {
            item.setType(ItemInfoType.Folder);
        } else if (name.endsWith(".link")) {
            item.setType(ItemInfoType.Link);
            item.setTargetPath(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim());
        } else if (dir.getName().endsWith(".xdo") || dir.getName().endsWith(".xdm")) {
            item.setType(ItemInfoType.Object);
            item.setSignature(dir.getName().endsWith(".xdo") ? "bipxdometadata" : "bipxdmmetadata");
        } else if (caption.equals(name)) {
            return null;
        } else {
            String[] parts = name.split("\\.");
            item.setType(ItemInfoType.Object);
            item.setSignature(parts[parts.length - 2]);
        }
        return item;
    }
}
