/*
 * Serves a folder as a Spotfire library over HTTP on the loopback address. handle routes each
 * request by method and path. The manifest issues a session and its XSRF token, which are kept in
 * xsrfTokensBySession, and the token endpoint adds bearer tokens to tokens. item records each
 * listed file in filesById under an id built from its path, so a folder can be listed, or a file
 * fetched, only after getRootItem or getChildItems has returned it.
 */
package stubs.spotfire;

import com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID;
import com.tibco.spotfire.ws.pub._2013._03.faults_xsd.FaultInfo;
import com.tibco.spotfire.ws.pub._2013._03.faults_xsd.LibraryServiceException;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsE;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetChildItemsResponseE;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetRootItemResponse;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.GetRootItemResponseE;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryProperty;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.Values_type0;
import com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserPrincipal;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axiom.soap.SOAPFault;
import org.apache.http.Header;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.bootstrap.HttpServer;
import org.apache.http.impl.bootstrap.ServerBootstrap;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Stand-in for a TIBCO Spotfire Server, on this machine's loopback, serving the library of a
 * folder: each sub folder is a library folder, each file an item of type spotfire.&lt;its extension&gt;
 * (an analysis file is a .dxp); the key=value lines of a file that is not a .dxp are the item's
 * properties (e.g. Spotfire.Connector=oracle). It answers, under the context /spotfire:
 * GET /manifest (with its session and XSRF-TOKEN cookies); POST /oauth2/token (OAuth2 client
 * credentials, the client's id and secret as HTTP Basic); POST /api/soap/LibraryService
 * (getRootItem and getChildItems, with a bearer token, the session cookie and the XSRF token);
 * GET /library?guid=&lt;id&gt; (an item's file, with the session cookie).
 * Run: java -cp target/mimb.jar:target/lib/* stubs.spotfire.SpotfireServer &lt;library folder&gt; [port [client id [secret]]]
 */
public class SpotfireServer {
    public static final String CONTEXT = "/spotfire";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    private final File library;
    private final String clientId;
    private final String clientSecret;
    private final Map<String, File> filesById = new ConcurrentHashMap<String, File>();
    private final Map<String, String> xsrfTokensBySession = new ConcurrentHashMap<String, String>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private HttpServer server;

    public SpotfireServer(File library, String clientId, String clientSecret) {
        this.library = library;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    public static void main(String[] args) throws Exception {
        SpotfireServer s = new SpotfireServer(new File(args[0]), args.length > 2 ? args[2] : "client", args.length > 3 ? args[3] : "secret");
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Spotfire stand-in serving " + args[0] + " at " + s.getUrl());
    }

    /**
     * Starts listening on the loopback port (0: a free one).
     */
    public void start(int port) throws IOException {
        server = ServerBootstrap.bootstrap().setLocalAddress(InetAddress.getLoopbackAddress()).setListenerPort(port)
                .registerHandler(CONTEXT + "/*", this::handle).create();
        server.start();
    }

    public void stop() {
        server.shutdown(0, java.util.concurrent.TimeUnit.SECONDS);
    }

    /**
     * The server URL the bridge takes.
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getLocalPort() + CONTEXT;
    }

    private void handle(HttpRequest request, HttpResponse response, HttpContext context) throws IOException {
        String uri = request.getRequestLine().getUri();
        String path = uri.substring(CONTEXT.length()).replaceFirst("\\?.*", "");
        String method = request.getRequestLine().getMethod();
        String body = request instanceof HttpEntityEnclosingRequest
                ? EntityUtils.toString(((HttpEntityEnclosingRequest) request).getEntity(), StandardCharsets.UTF_8) : "";
        if (method.equals("GET") && path.equals("/manifest")) {
            String session = UUID.randomUUID().toString();
            String xsrf = UUID.randomUUID().toString();
            xsrfTokensBySession.put(session, xsrf);
            response.addHeader("Set-Cookie", "JSESSIONID=" + session + "; Path=" + CONTEXT + "; HttpOnly");
            response.addHeader("Set-Cookie", "XSRF-TOKEN=" + xsrf + "; Path=" + CONTEXT);
            // Whichever server is expected, this manifest always reports the fixed version 14.0.0,
            // whereas a real Spotfire Server reports the version it runs.
            response.setEntity(new StringEntity("<?xml version=\"1.0\"?><manifest><server-info><version>14.0.0</version>"
                    + "<release>14.0.0 LTS</release></server-info></manifest>", ContentType.APPLICATION_XML));
        } else if (method.equals("POST") && path.equals("/oauth2/token")) {
            token(request, response, body);
        } else if (method.equals("POST") && path.equals("/api/soap/LibraryService")) {
            soap(request, response, body);
        } else if (method.equals("GET") && path.equals("/library")) {
            File file = filesById.get(URLDecoder.decode(uri.replaceFirst(".*[?&]guid=([^&]*).*", "$1"), "UTF-8"));
            if (session(request) == null) {
                response.setStatusCode(401);
            } else if (file == null || !uri.contains("guid=")) {
                response.setStatusCode(404);
            } else {
                response.setEntity(new FileEntity(file, ContentType.APPLICATION_OCTET_STREAM));
            }
        } else {
            response.setStatusCode(404);
        }
    }

    private void token(HttpRequest request, HttpResponse response, String body) {
        String expected = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes(StandardCharsets.UTF_8));
        Header auth = request.getFirstHeader("Authorization");
        if (auth == null || !auth.getValue().equals(expected)) {
            response.setStatusCode(401);
            response.addHeader("WWW-Authenticate", "Basic realm=\"spotfire\"");
            return;
        }
        if (!body.contains("grant_type=client_credentials")) {
            response.setStatusCode(400);
            response.setEntity(new StringEntity("{\"error\":\"unsupported_grant_type\"}", ContentType.APPLICATION_JSON));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        // This stub keeps every issued token forever and accepts it on any later call, despite the
        // expires_in of 3600 it reports, whereas an OAuth2 server stops accepting a token once it
        // has expired.
        response.setEntity(new StringEntity("{\"access_token\":\"" + token + "\",\"token_type\":\"Bearer\",\"expires_in\":3600,"
                + "\"scope\":\"api.soap.library-service\"}", ContentType.APPLICATION_JSON));
    }

    /**
     * The session of the request's JSESSIONID cookie, null when the server did not issue it.
     */
    private String session(HttpRequest request) {
        Map<String, String> cookies = cookies(request);
        String session = cookies.get("JSESSIONID");
        return session != null && xsrfTokensBySession.containsKey(session) ? session : null;
    }

    private static Map<String, String> cookies(HttpRequest request) {
        Map<String, String> cookies = new HashMap<String, String>();
        for (Header h : request.getHeaders("Cookie")) {
            for (String pair : h.getValue().split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    private void soap(HttpRequest request, HttpResponse response, String body) throws IOException {
        SOAPFactory factory = OMAbstractFactory.getSOAP11Factory();
        SOAPEnvelope envelope = factory.getDefaultEnvelope();
        try {
            Header auth = request.getFirstHeader("Authorization");
            Header xsrf = request.getFirstHeader("X-XSRF-TOKEN");
            String session = session(request);
            if (auth == null || !auth.getValue().startsWith("Bearer ") || !tokens.contains(auth.getValue().substring(7))) {
                throw new IllegalAccessException("Not authenticated: no valid bearer token");
            }
            if (session != null && (xsrf == null || !xsrf.getValue().equals(xsrfTokensBySession.get(session)))) {
                throw new IllegalAccessException("Invalid XSRF token");
            }
            OMElement call = OMXMLBuilderFactory.createSOAPModelBuilder(new java.io.ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), "UTF-8")
                    .getSOAPEnvelope().getBody().getFirstElement();
            String operation = call == null ? "" : call.getLocalName();
            if (operation.equals("getRootItem")) {
                GetRootItemResponse r = new GetRootItemResponse();
                r.set_return(item(library));
                GetRootItemResponseE e = new GetRootItemResponseE();
                e.setGetRootItemResponse(r);
                envelope.getBody().addChild(e.getOMElement(GetRootItemResponseE.MY_QNAME, factory));
            } else if (operation.equals("getChildItems")) {
                GUID folderId = GetChildItemsE.Factory.parse(call.getXMLStreamReaderWithoutCaching()).getGetChildItems().getFolderId();
                File folder = folderId == null ? null : filesById.get(folderId.getGUID());
                if (folder == null || !folder.isDirectory()) {
                    throw new IllegalArgumentException("No library folder " + folderId);
                }
                List<LibraryItem> children = new ArrayList<LibraryItem>();
                File[] files = folder.listFiles();
                java.util.Arrays.sort(files);
                for (File f : files) {
                    children.add(item(f));
                }
                GetChildItemsResponse r = new GetChildItemsResponse();
                r.set_return(children.toArray(new LibraryItem[0]));
                GetChildItemsResponseE e = new GetChildItemsResponseE();
                e.setGetChildItemsResponse(r);
                envelope.getBody().addChild(e.getOMElement(GetChildItemsResponseE.MY_QNAME, factory));
            } else {
                // Only getRootItem and getChildItems are answered here, and any other Library
                // Service operation gets a SOAP fault, whereas the real service offers more
                // operations than these two.
                throw new UnsupportedOperationException("Operation not supported: " + operation);
            }
        } catch (Exception e) {
            response.setStatusCode(500);
            envelope = fault(factory, e.toString());
        }
        response.setEntity(new StringEntity(envelope.toString(), ContentType.create("text/xml", StandardCharsets.UTF_8)));
    }

    private static SOAPEnvelope fault(SOAPFactory factory, String message) {
        FaultInfo info = new FaultInfo();
        info.setCode("Server");
        info.setMessage(message);
        LibraryServiceException detail = new LibraryServiceException();
        detail.setLibraryServiceException(info);
        SOAPEnvelope envelope = factory.getDefaultEnvelope();
        SOAPFault fault = factory.createSOAPFault(envelope.getBody());
        factory.createSOAPFaultCode(fault).setValue(new QName(SOAP_NS, "Server", "soapenv"));
        factory.createSOAPFaultReason(fault).setText(message);
        factory.createSOAPFaultDetail(fault).addDetailEntry(detail.getOMElement(LibraryServiceException.MY_QNAME, factory));
        return envelope;
    }

    /**
     * The library item of a file of the library folder; its id is made from its path.
     */
    private LibraryItem item(File file) throws IOException {
        String relative = library.toPath().relativize(file.toPath()).toString().replace('\\', '/');
        // The id is a name-based UUID of the path relative to the library folder, so the same file
        // gets the same id on every run, and a renamed or moved file gets a new one; a real
        // Spotfire library gives each item a GUID of its own that does not depend on where it
        // sits.
        String id = UUID.nameUUIDFromBytes(relative.getBytes(StandardCharsets.UTF_8)).toString();
        filesById.put(id, file);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        LibraryItem item = new LibraryItem();
        GUID guid = new GUID();
        guid.setGUID(id);
        item.setId(guid);
        item.setTitle(relative.isEmpty() ? "root" : file.isDirectory() || dot <= 0 ? name : name.substring(0, dot));
        // Each item gets an empty description in this stub, whatever a real item would carry.
        item.setDescription("");
        item.setType(file.isDirectory() ? "spotfire.folder" : "spotfire." + name.substring(dot + 1).toLowerCase());
        Calendar modified = Calendar.getInstance();
        modified.setTimeInMillis(file.lastModified());
        item.setCreated(modified);
        item.setModified(modified);
        UserPrincipal owner = new UserPrincipal();
        owner.setDisplayName(Files.getOwner(file.toPath()).getName());
        item.setCreatedBy(owner);
        item.setModifiedBy(owner);
        if (file.isFile() && !name.endsWith(".dxp")) {
            List<LibraryProperty> properties = new ArrayList<LibraryProperty>();
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    LibraryProperty p = new LibraryProperty();
                    p.setKey(line.substring(0, eq).trim());
                    Values_type0 values = new Values_type0();
                    values.setValue(new String[] { line.substring(eq + 1).trim() });
                    p.setValues(values);
                    properties.add(p);
                }
            }
            item.setProperties(properties.toArray(new LibraryProperty[0]));
        }
        return item;
    }
}
