package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.MIRException;
import MITI.bridges.TibcoSpotfire.Server.Common.Column;
import MITI.bridges.TibcoSpotfire.Server.Common.ConnectionDataSource;
import MITI.bridges.TibcoSpotfire.Server.Common.DataConnection;
import MITI.bridges.TibcoSpotfire.Server.Common.DataSource;
import MITI.bridges.TibcoSpotfire.Server.Common.Dxp;
import MITI.bridges.TibcoSpotfire.Server.Common.Folder;
import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.TibcoSpotfire.Server.Common.Query;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.util.rest.RestUtil;
import MITI.util.ssl.SSLUtil;

import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryProperty;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryService;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceStub;
import com.tibco.spotfire.ws.pub._2013._03.library_xsd.Values_type0;
import com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserPrincipal;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.NamedValue;
import org.apache.http.impl.client.CloseableHttpClient;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * This class extends the base Spotfire client abstract class and uses Spotfire's Public API to browse the library.
 */
public class SpotfirePublicClient extends SpotfireClient
{
	/** The URL to obtain an OAuth token to use to make requests on the TSFS web services. */
	private String oauthTokenUrl;

	/** The URL of the TSFS Library web service (using Spotfire's Public API), allowing the client to browse the library contents using SOAP. */
	private String libraryServiceEndpoint;

	/** The OAuth scope requested for the library web service. */
	private static final String LIBRARY_SERVICE_SCOPE = "api.soap.library-service";

	/**
	 * Creates a SpotfirePublicClient object.
	 * @param serverUrl The base URL of the Spotfire Server instance to connect to.
	 * @param connectTimeout The connect timeout (in seconds) to use.
	 * @param readTimeout The read timeout (in seconds) to use.
	 */
	public SpotfirePublicClient(String serverUrl, int connectTimeout, int readTimeout)
	{
		super(serverUrl, connectTimeout, readTimeout);
		// The token endpoint and the SOAP endpoint are both derived from the same base URL as the
		// manifest and library URLs.
		oauthTokenUrl = RestUtil.appendURLPath(serverUrl, "/oauth2/token");
		libraryServiceEndpoint = RestUtil.appendURLPath(serverUrl, "/api/soap/LibraryService");
	}

	/**
	 * Connects to Spotfire Server using its REST API. This accomplishes two things. First, this method makes a request to
	 * the manifest REST API, which is the only way to establish these useful cookies, which are subsequently necessary
	 * to make request on TSFS's REST download API. Second, this method performs an authorization using Spotfire Server's
	 * Public API REST mechanism. A bearer token returned from this authorization is then necessary to create connections
	 * to use Spotfire's Public API.
	 *
	 * @param authenticator The authenticator object to use to request the Public API OAuth credentials.
	 * @throws MIRException
	 */
	public void login(Authenticator authenticator) throws MIRException
	{
		//
		// Get the TSFS manifest URL
		//
		URL manifestUrlObj = null;
		try 
		{
			// A malformed server URL ends the login: nothing can be reached without it.
			manifestUrlObj = new URL(manifestUrl);
		} 
		catch (MalformedURLException e) 
		{
			throw new MIRException(MBI_TSFS.ERR_ERROR_CONNECTING_TO_SERVER.getMessage(new Object[] {manifestUrl, e.getMessage()}), e);
		}
		
		//
		// Get the OAuth 2.0 authorization server's token endpoint URL
		//
		URL oauthTokenUrlObj = null;
		try 
		{
			oauthTokenUrlObj = new URL(oauthTokenUrl);
		} 
		catch (MalformedURLException e) 
		{
			BLIB.DBG_DEBUG.log(logger, e, new Object[] {"URL is invalid: " + oauthTokenUrl});
		}

		//
		// Perform an initial connection with the Spotfire manifest REST API for the purposes of obtaining the initial session
		// cookies. These are then used to download content using Spotfire Server's download mechanism.
		//
		List<String> initialCookies = getInitialCookies(manifestUrlObj, logger);
		// The cookies must be stored before any library service call, because
		// initializeServiceOptions reads the shared cookie from here.
		cookieManager.setCookieInfo(initialCookies);

		// This sets a JVM-wide default authenticator, which affects every later HttpURLConnection
		// in the process and not only this client's connections.
		Authenticator.setDefault(authenticator);

		//
		// Obtain an OAuth access token using the client credentials flow
		//
		String charset = "UTF-8";
		List<RestUtil.Parameter> parameters = new ArrayList<>();
		// This is the OAuth client-credentials grant, limited to the library SOAP service scope;
		// the client credentials themselves come from the authenticator.
		parameters.add(new RestUtil.Parameter("grant_type", "client_credentials"));
		parameters.add(new RestUtil.Parameter("scope", LIBRARY_SERVICE_SCOPE));
		HttpURLConnection oauthTokenUrlConnection = null;
		String oauthTokenResponse = null;
		try 
		{
			oauthTokenUrlConnection = RestUtil.openConnection(oauthTokenUrlObj);

			oauthTokenUrlConnection.setUseCaches(false);
			oauthTokenUrlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; Trident/7.0; rv:11.0) like Gecko");
			oauthTokenUrlConnection.setConnectTimeout(CONNECT_TIMEOUT * 1000);
			oauthTokenUrlConnection.setReadTimeout(READ_TIMEOUT * 1000);

			InputStream is = RestUtil.callRestApi(oauthTokenUrlConnection, "application/x-www-form-urlencoded", parameters);
			oauthTokenResponse = RestUtil.readStream(is, charset);
		} 
		catch (IOException | GeneralSecurityException e) 
		{
			//
			// Unable to check authentication due to some communication problem
			//
			MBI_TSFS.ERROR_AUTHENTICATION.log(logger, e, new Object[] {oauthTokenUrl.toString(), e.getMessage()});
		} 
		finally 
		{
			if (oauthTokenUrlConnection != null) 
			{
				// The connection is closed even when the call fails; the response has already been
				// read fully into a string.
				oauthTokenUrlConnection.disconnect();
			}
		}

		// A failed token request is only logged and login still returns normally, so later SOAP
		// calls go out without an Authorization header.
		if (oauthTokenResponse != null) 
		{
			JSONParser parser = new JSONParser();
			try 
			{
				BLIB.DBG_DEBUG.log(logger, new Object[] {"Received OAuth response"});
				Object jsonObj = parser.parse(oauthTokenResponse);
				if (jsonObj instanceof JSONObject) 
				{
					JSONObject oauthTokenJson = (JSONObject) jsonObj;
					String oauthToken = (String) oauthTokenJson.get("access_token");
					String oauthTokenTypeField = (String) oauthTokenJson.get("token_type");
					// Builds the header value from the token type and the token, for example
					// "Bearer abc123". If either field is missing, the literal text "null" appears
					// in it.
					String oauthTokenType = oauthTokenTypeField + " " + oauthToken;
					cookieManager.setAuthorizationHeaders(oauthTokenType);
				}
			}
			catch (ParseException e) 
			{
				MBI_TSFS.ERROR_PARSING_AUTHENTICATION_RESPONSE.log(logger, e, new Object[] {oauthTokenResponse, e.getMessage()});
			}
		} 
		else 
		{
			MBI_TSFS.ERROR_PARSING_AUTHENTICATION_RESPONSE.log(logger, new Object[] {oauthTokenResponse, ""});
		}
	}

	/**
	 * A helper method to setup the connection to the LibraryService web service.
	 * @param httpClient An HTTP client to use for accessing the library download web service.
	 * @return The options to use for the LibraryService connection.
	 */
	private Options initializeServiceOptions(CloseableHttpClient httpClient)
	{
		Options serviceOptions = new Options();

		List<NamedValue> headers = new ArrayList<>();
		String xsrfToken;
		// An empty value is sent when no XSRF token or authorization header is stored; only the
		// first stored value of each is used.
		if (cookieManager.getXsrfToken().isEmpty()) 
		{
			xsrfToken = "";
		} 
		else 
		{
			xsrfToken = cookieManager.getXsrfToken().get(0);
		}
		String authorization;
		if (cookieManager.getAuthorizationHeaders().isEmpty()) 
		{
			authorization = "";
		} 
		else 
		{
			authorization = cookieManager.getAuthorizationHeaders().get(0);
		}
		// Unlike the two headers above, this expects at least one shared cookie to be stored and
		// is not guarded against an empty list.
		headers.add(new NamedValue("Cookie", cookieManager.getSharedCookie().get(0)));
		headers.add(new NamedValue("X-XSRF-TOKEN", xsrfToken));
		headers.add(new NamedValue("Authorization", authorization));

		serviceOptions.setProperty("HTTP_HEADERS", headers);
		// The Axis2 option values are in milliseconds, converted from the stored seconds.
		serviceOptions.setProperty("SO_TIMEOUT", new Integer(READ_TIMEOUT * 1000));
		serviceOptions.setProperty("CONNECTION_TIMEOUT", new Integer(CONNECT_TIMEOUT * 1000));
		// Without an SSL context the stub falls back to its default transport client.
		if (httpClient != null)
			serviceOptions.setProperty("CACHED_HTTP_CLIENT", httpClient);
		return serviceOptions;
	}

	/**
	 * Browses the Spotfire library.
	 * @return The root folder of the library, or null if the root item is not a folder.
	 * @throws MIRException
	 */
	public Folder browseLibrary() throws MIRException
	{

		//
		// Create a class representing the WSDL for the TSFS web services
		//
		String wsdlUrl = libraryServiceEndpoint + "/wsdl";
		URL wsdlUrlObj = null;
		try 
		{
			wsdlUrlObj = new URL(wsdlUrl);
		} 
		catch (MalformedURLException e) 
		{
			// should not occur
		}

		CloseableHttpClient client = null;
		try
		{
			// If the WSDL URL is malformed, wsdlUrlObj stays null and reaches this call.
			SSLContext sslContext = SSLUtil.getSslContext(wsdlUrlObj, true, false);
			if (sslContext != null)
				client = createHttpClient(sslContext, wsdlUrlObj.getPort());
		}
		catch (IOException | GeneralSecurityException e) 
		{
			throw new MIRException(e);
		}

		LibraryService service = null;
		Folder folder = null;
		try 
		{
			//
			// Create the LibraryService object
			//
			File javaDir = MIRSetup.getDefault().getJavaDirectory();
			File config = new File(javaDir, "axis2/axis2.xml");
			// The Axis2 configuration is loaded from axis2/axis2.xml under the installation's Java
			// directory, with that file's folder used as the repository.
			ConfigurationContext axisConfig = ConfigurationContextFactory.createConfigurationContextFromFileSystem(config.getParent(), config.getPath());
			LibraryServiceStub stub = new LibraryServiceStub(axisConfig, libraryServiceEndpoint);
			Options o = initializeServiceOptions(client);
			configureServiceSession(stub, o);
			service = stub;
		} 
		catch (AxisFault e1) 
		{
			throw new MIRException(e1);
		}

		try 
		{
			LibraryItem rootFolderItem = service.getRootItem();
			// A root item that is not a folder makes the whole method return null.
			if (rootFolderItem.getType().equalsIgnoreCase("spotfire.folder"))
			{
				folder = browseLibraryFolder(service, rootFolderItem, null);
			}
		} 
		catch (LibraryServiceException e) 
		{
			throw new MIRException(e);
		} 
		catch (RemoteException e) 
		{
			throw new MIRException(e);
		}

		return folder;

	}

	/**
	 * Browse a specified folder within the TSFS library.
	 * @param service A helper object for accessing the TSFS LibraryService to browse the library's contents.
	 * @param folderItem The item to treat like a folder.
	 * @param parentFolder The parent folder.
	 * @return The folder that has been browsed.
	 * @throws MIRException
	 */
	private Folder browseLibraryFolder(LibraryService service, LibraryItem folderItem, Folder parentFolder) throws MIRException
	{
		//
		// Create a new library folder object to set the properties on
		//
		Folder folder = new Folder();
		setCommonProperties(folderItem, folder);
		BLIB.DBG_DEBUG.log(logger, new Object[] {"Browsing content of folder '" + folderItem.getTitle() + "'"});

		if (parentFolder != null)
		{
			// The child is linked to its parent in both directions before its own contents are
			// browsed.
			parentFolder.addChildItem(folder);
			folder.setParentFolder(parentFolder);
		}

		//
		// Browse the contents of the folder
		//
		LibraryItem[] childItems = null;
		try
		{
			// A failure to list one folder is logged and the folder is kept with no children, so
			// browsing carries on with its siblings.
			childItems = service.getChildItems(folderItem.getId());
		} 
		catch (RemoteException e) 
		{
			MBI_TSFS.ERROR_BROWSING_FOLDER.log(logger, e, new Object[] {folderItem.getTitle(), e.getMessage()});
		} 
		catch (LibraryServiceException e) 
		{
			MBI_TSFS.ERROR_BROWSING_FOLDER.log(logger, e, new Object[] {folderItem.getTitle(), e.getMessage()});
		}

		if (childItems != null)
		{
			for (LibraryItem childItem : childItems)
			{
				String type = childItem.getType();
				MBI_TSFS.DETECTED_FOLDER_ITEM.log(logger, new Object[] {folderItem.getTitle(), childItem.getTitle(), type, childItem.getId().toString()});

				// Folder and DXP types are matched ignoring case; the remaining types must match
				// exactly in lower case. Unknown types are logged above and then ignored.
				if (type.equalsIgnoreCase("spotfire.folder"))
				{
					//
					// Folder object
					//
					browseLibraryFolder(service, childItem, folder);
				} 
				else if (type.equalsIgnoreCase("spotfire.dxp"))
				{
					//
					// DXP object
					//
					Dxp dxp = new Dxp();
					setCommonProperties(childItem, dxp);
					folder.addChildItem(dxp);
					dxp.setParentFolder(folder);
				}
				else if (type.equals("spotfire.connectiondatasource"))
				{
					//
					// Connection Data Source object
					//
					ConnectionDataSource cds = new ConnectionDataSource();
					setCommonProperties(childItem, cds);
					String[] connectorTypes = getProperty(childItem, "Spotfire.Connector");
					// Only the first connector value is kept; a missing or empty property leaves
					// the connector type unset.
					if (connectorTypes != null && connectorTypes.length > 0)
						cds.setConnectorType(connectorTypes[0]);
					folder.addChildItem(cds);
					cds.setParentFolder(folder);
				}
				else if (type.equals("spotfire.dataconnection"))
				{
					//
					// Data Connection object
					//
					DataConnection dc = new DataConnection();
					setCommonProperties(childItem, dc);
					String[] connectorTypes = getProperty(childItem, "Spotfire.Connector");
					if (connectorTypes != null && connectorTypes.length > 0)
						dc.setConnectorType(connectorTypes[0]);
					folder.addChildItem(dc);
					dc.setParentFolder(folder);
				} 
				else if (type.equals("spotfire.datasource"))
				{
					//
					// Data Source object
					//
					DataSource ds = new DataSource();
					setCommonProperties(childItem, ds);
					folder.addChildItem(ds);
					ds.setParentFolder(folder);
				} 
				else if (type.equals("spotfire.query"))
				{
					//
					// Query object
					//
					Query query = new Query();
					setCommonProperties(childItem, query);
					folder.addChildItem(query);
					query.setParentFolder(folder);
				} 

				else if (type.equals("spotfire.column"))
				{
					//
					// Column object
					//
					Column column = new Column();
					setCommonProperties(childItem, column);
					folder.addChildItem(column);
					column.setParentFolder(folder);
				}

			}
		}

		return folder;
	}

	/**
	 * Obtains the properties from the specified item and returns the value of the property with the specified name.
	 * @param item The item to obtain the specified property from.
	 * @param propertyName The property to obtain the list of values for.
	 * @return The values of the property, or null if the property is not found or has no values.
	 */
	private static String[] getProperty(LibraryItem item, String propertyName)
	{
		LibraryProperty[] props = item.getProperties();
		if (props != null)
		{
			for (LibraryProperty prop : props)
			{
				String key = prop.getKey();
				Values_type0 vals = prop.getValues();
				// The first property whose key matches exactly wins; any later duplicates are
				// ignored.
				if (key.equals(propertyName))
					return vals != null ? vals.getValue() : null;
			}
		}

		return null;
	}

	/**
	 * Populates a library item object with data from a generic library item object.
	 * @param libraryItem The library item returned by the LibraryService.
	 * @param item The item object to populate.
	 */
	private static void setCommonProperties(LibraryItem libraryItem, Item item)
	{
		String guid = libraryItem.getId().getGUID();
		String title = libraryItem.getTitle();
		String description = libraryItem.getDescription();
		Calendar created = libraryItem.getCreated();
		UserPrincipal createdBy = libraryItem.getCreatedBy();
		Calendar modified = libraryItem.getModified();
		UserPrincipal modifiedBy = libraryItem.getModifiedBy();

		item.setId(guid);
		item.setName(title);
		item.setType(libraryItem.getType());
		item.setDescription(description);
		item.setCreated(created);
		// A missing user principal becomes an empty string, while the timestamps are passed
		// through as they are and may be null.
		item.setCreatedBy(createdBy != null ? createdBy.getDisplayName() : "");
		item.setModified(modified);
		item.setModifiedBy(modifiedBy != null ? modifiedBy.getDisplayName() : "");
	}
}
