package MITI.bridges.oracle.biee.Import;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;

import MITI.bridges.bridgelib.session.SessionPool;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIROracleBIEE.MBI_OBIEE;
import MITI.messages.MIRModelBridge.BLIB;

import oracle.bi11.soa.proxy.CatalogObject;
import oracle.bi11.soa.proxy.ErrorDetailsLevel;
import oracle.bi11.soa.proxy.ItemInfo;
import oracle.bi11.soa.proxy.MetadataService;
import oracle.bi11.soa.proxy.MetadataServiceStub;
import oracle.bi11.soa.proxy.ReadObjectsReturnOptions;
import oracle.bi11.soa.proxy.SAWSessionService;
import oracle.bi11.soa.proxy.SAWSessionServiceStub;
import oracle.bi11.soa.proxy.WebCatalogService;
import oracle.bi11.soa.proxy.WebCatalogServiceStub;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;

/**
 * One session on the Oracle BI Presentation Services: the SOAP services of the server
 * (&lt;server URL&gt;?SoapImpl=nQSessionService, webCatalogService, metadataService) and the id of
 * the session they run in once logged on.
 */
class ObieeSession implements SessionPool.Session {
    /**
     * One Axis2 configuration is shared by every session and made on the first login; the
     * synchronized accessor builds it only once when logins run at the same time.
     */
    private static ConfigurationContext configurationContext;

    private final String serverUrl;
    private final String user;
    private final String password;
    private SAWSessionService sessionService;
    private WebCatalogService webCatalog;
    MetadataService metadataService;
    String sessionID;
    String serverName;

    public ObieeSession(String serverUrl, String user, String password, MIRSetup setup) {
        this.serverUrl = serverUrl;
        this.user = user;
        this.password = password;
        try {
            // serverName is the host of the URL, or the whole string when it is not a valid URL.
            serverName = new URL(serverUrl).getHost();
        } catch (MalformedURLException e) {
            serverName = serverUrl;
        }
    }

    private static synchronized ConfigurationContext getConfigurationContext() throws AxisFault {
        if (configurationContext == null) {
            configurationContext = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        }
        return configurationContext;
    }

    /**
     * Logs on; false (and the server's answer logged) when the server refuses or can't be reached.
     */
    public boolean login() {
        try {
            ConfigurationContext context = getConfigurationContext();
            // All three services sit at the same server URL, told apart by their SoapImpl query.
            sessionService = new SAWSessionServiceStub(context, serverUrl + "?SoapImpl=nQSessionService");
            webCatalog = new WebCatalogServiceStub(context, serverUrl + "?SoapImpl=webCatalogService");
            metadataService = new MetadataServiceStub(context, serverUrl + "?SoapImpl=metadataService");
            // Every later call passes this id, and a null id counts as a failed login.
            sessionID = sessionService.logon(user, password);
            return sessionID != null;
        } catch (RemoteException | RuntimeException e) {
            // Only the exception's message is logged.
            MBI_OBIEE.ERR_GENERIC_ERROR.log(e.getMessage());
            return false;
        }
    }

    public void logout() {
        // Logging out twice or before a login does nothing; the id is cleared even when logoff
        // fails, and that failure is only logged at debug level.
        if (sessionID != null) {
            try {
                sessionService.logoff(sessionID);
            } catch (RemoteException | RuntimeException e) {
                BLIB.DBG_DEBUG.log(e, e.toString());
            }
            sessionID = null;
        }
    }

    /**
     * The item at the path (or with this id), null when the server doesn't know it.
     */
    public ItemInfo getItemInfo(String path, boolean resolveLinks) {
        try {
            // Remote and runtime errors are logged at debug level and turned into null, so an
            // unknown item and a failed call look alike.
            return webCatalog.getItemInfo(path, resolveLinks, sessionID);
        } catch (RemoteException | RuntimeException e) {
            BLIB.DBG_DEBUG.log(e, e.toString());
            return null;
        }
    }

    /**
     * The items of the folder at the path; links are not resolved, so they keep their target path.
     */
    public ItemInfo[] getSubItems(String path) throws RemoteException {
        // '*' selects every item name; failures reach the caller as exceptions.
        return webCatalog.getSubItems(path, "*", false, null, sessionID);
    }

    /**
     * The object at the path, as text or as bytes.
     */
    public CatalogObject readObject(String path, boolean binary) throws RemoteException {
        // Only one path is asked for, so only the first answer matters; null when the server
        // returns none.
        CatalogObject[] objects = webCatalog.readObjects(new String[] { path }, true, ErrorDetailsLevel.FullDetails,
                binary ? ReadObjectsReturnOptions.ObjectAsBinary : ReadObjectsReturnOptions.ObjectAsString, sessionID);
        return objects == null || objects.length == 0 ? null : objects[0];
    }
}
