package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.dom.MIRDOM;
import MITI.bridges.dom.MIRDOMElement;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.BasicClientConnectionManager;

/**
 * This abstract class represents a client for interacting with a Spotfire server. It provides common functionality that can
 * be utilized by its concrete clients.
 */
public abstract class SpotfireClient
{
    /** Logger object used to debug this class. */
    protected MIRLogger logger = MIRLogger.getLogger();

    /** The connect timeout (in seconds) to use. */
    protected int CONNECT_TIMEOUT = 30;

    /** The read timeout (in seconds) to use. */
    protected int READ_TIMEOUT = 60;

    /** The URL of the TSFS manifest REST API. */
    protected String manifestUrl;

    /** The URL of the TSFS library REST API. */
    protected String downloadUrl;

    /** This helper class manages the cookies that were returned by the connection to the TSFS server manifest REST API, which are then necessary for connecting to the TSFS library REST API. */
    protected CookieManager cookieManager;

    /**
     * Creates a SpotfireClient object.
     * @param serverUrl   The base URL of the Spotfire Server instance to connect to.
     * @param connectTimeout The connect timeout (in seconds) to use.
     * @param readTimeout The read timeout (in seconds) to use.
     */
    public SpotfireClient(String serverUrl, int connectTimeout, int readTimeout)
    {
        manifestUrl = RestUtil.appendURLPath(serverUrl, "/manifest");
        downloadUrl = RestUtil.appendURLPath(serverUrl, "/library");
        // Timeouts are stored in seconds and converted to milliseconds at each use, so 30 becomes
        // 30000.
        CONNECT_TIMEOUT = connectTimeout;
        READ_TIMEOUT = readTimeout;
        // Each client owns its own cookie store; it stays empty until a login fills it.
        cookieManager = new CookieManager();
    }

    /**
     * Obtains the set of cookies that are necessary to download content using Spotfire Server's download mechanism. The
     * only reliable method of connecting to get these initial cookies is to access the manifest file using the REST
     * API. Therefore, this method parses the resulting manifest file but does not extract any useful meta information
     * from it. Instead, it is logged in the server log to aid in troubleshooting connection problems.
     *
     * @param manifestUrl The URL of the TSFS manifest REST API to connect to.
     * @param logger The MIR logger.
     * @return A list of initial cookie strings that can be used with connecting to Spotfire Server.
     * @throws MIRException
     */
    protected List<String> getInitialCookies(URL manifestUrl, MIRLogger logger) throws MIRException
    {
        List<String> cookies = new ArrayList<String>();
        String charset = "UTF-8";
        File tmpFile = null;

        try
        {
            //
            // Connect to the Spotfire Server manifest REST API
            //
            HttpURLConnection connection = RestUtil.openConnection(manifestUrl);
            // The timeouts must be set before getHeaderFields, because that call sends the
            // request.
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(CONNECT_TIMEOUT * 1000);
            connection.setReadTimeout(READ_TIMEOUT * 1000);

            //
            // Collect the cookies returned by the server
            //
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            // Returns null when the server sends no Set-Cookie header, and that null is passed on
            // to the caller as the result.
            List<String> cookiesHeader = headerFields.get("Set-Cookie");
            // The list is taken from the connection's header map rather than copied, replacing the
            // empty list created above.
            cookies = cookiesHeader;

            //
            // Download the manifest.xml file to a temporary file
            //
            String errMsg = null;
            InputStream inputStream = null;
            // Any status other than 200 aborts with a RemoteException. That is an IOException, so
            // the catch below rewraps it as a connection error carrying the status, the message
            // and the error body.
            int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK)
            {
                errMsg = connection.getResponseMessage();
                String err = "";
                InputStream errStream = connection.getErrorStream();
                if (errStream != null)
                    err = RestUtil.readStream(errStream, charset);
                throw new RemoteException(responseCode + " " + errMsg + ": " + err);
            }
            inputStream = connection.getInputStream();

            // The manifest is written to a temporary file, which the finally block always removes
            // whether parsing succeeds or fails.
            tmpFile = MIRBridgeLib.makeTempFile("SpotfireServerManifest", ".xml");
            RestUtil.downloadFile(inputStream, tmpFile);

            //
            // Parse the manifest.xml file and log some high-level information
            //
            if (tmpFile.exists())
            {
                MIRDOM miDom = new MIRDOM(logger);
                MIRDOMElement docElem = miDom.parseFile(tmpFile);
                // Only the server version and release are read and logged, to help diagnose
                // connections. A manifest with a different root element or no server-info element
                // is skipped silently.
                if (docElem.getTagName().equals("manifest"))
                {
                    MIRDOMElement serverElem = docElem.getFirstElement("server-info");
                    if (serverElem != null)
                    {
                        String version = serverElem.getFirstElementValue("version");
                        String release = serverElem.getFirstElementValue("release");
                        MBI_TSFS.STS_CONNECTED_TO_SERVER.log(logger, new Object[] {version, release});
                    }
                }
            }
        }
        catch (IOException e)
        {
            //
            // Unable to connect due to some communication problem
            //
            throw new MIRException(MBI_TSFS.ERR_ERROR_CONNECTING_TO_SERVER.getMessage(new Object[] {manifestUrl.toString(), e.getMessage()}), e);
        }
        catch (GeneralSecurityException e)
        {
            // SSL setup failures are reported with the same connection-error message as I/O
            // failures.
            throw new MIRException(MBI_TSFS.ERR_ERROR_CONNECTING_TO_SERVER.getMessage(new Object[] {manifestUrl.toString(), e.getMessage()}), e);
        }
        finally
        {
            // ensure the manifest.xml file is deleted
            if (tmpFile != null && tmpFile.exists())
                tmpFile.delete();
        }

        // May be null; see the Set-Cookie lookup above.
        return cookies;
    }

    /**
     * Creates an HTTP client that connects over HTTPS using the given SSL context.
     *
     * @param sslContext The SSL context to use with the HTTP connection.
     * @param port The port to connect to on the TSFS Server.
     * @return An HTTP client to use for accessing the TSFS server.
     */
    protected CloseableHttpClient createHttpClient(SSLContext sslContext, int port)
    {
        CloseableHttpClient httpClient = null;

        // All connections use the given SSL context through a single socket factory.
        SSLSocketFactory sf = new SSLSocketFactory(sslContext);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The standard HTTPS port is always registered. A non-default port from the URL is
        // registered as well, while -1 means the URL gave no explicit port.
        schemeRegistry.register(new Scheme("https", 443, sf));
        if (port != -1 && port != 443)
            schemeRegistry.register(new Scheme("https", port, sf));

        ClientConnectionManager cm = new BasicClientConnectionManager(schemeRegistry);

        HttpClient client = new DefaultHttpClient(cm);
        // The cast relies on DefaultHttpClient being a CloseableHttpClient.
        httpClient = (CloseableHttpClient) client;

        return httpClient;
    }

    /**
     * A helper function for configuring the TSFS connections for communicating with Spotfire Server.
     *
     * @param stub The TSFS web service stub to configure.
     * @param options The connection options to use.
     * @throws AxisFault
     */
    protected void configureServiceSession(Stub stub, Options options) throws AxisFault
    {
        org.apache.axis2.client.ServiceClient serviceClient = stub._getServiceClient();
        // Override options take precedence over the stub's own options, so headers and timeouts
        // apply to every call.
        serviceClient.setOverrideOptions(options);
    }

    /**
     * Returns the manager for storing, updating, and generating cookies for a TSFS connection to Spotfire Server.
     *
     * @return The manager for storing, updating, and generating cookies for a TSFS connection to Spotfire Server.
     */
    public CookieManager getCookieManager()
    {
        return cookieManager;
    }

}
