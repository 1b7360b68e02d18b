package MITI.bridges.cognos.repository.rn.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosDriver;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.util.XmlUtil;

import com.cognos.developer.schemas.bibus._2.Account;
import com.cognos.developer.schemas.bibus._2.AnyTypeMIMEProp;
import com.cognos.developer.schemas.bibus._2.AnyTypeProp;
import com.cognos.developer.schemas.bibus._2.AuthoredReport;
import com.cognos.developer.schemas.bibus._2.BaseClass;
import com.cognos.developer.schemas.bibus._2.BaseClassArrayProp;
import com.cognos.developer.schemas.bibus._2.BaseReport;
import com.cognos.developer.schemas.bibus._2.BiBusHeader;
import com.cognos.developer.schemas.bibus._2.CAM;
import com.cognos.developer.schemas.bibus._2.CAMException;
import com.cognos.developer.schemas.bibus._2.CognosReportNetPortType;
import com.cognos.developer.schemas.bibus._2.Content;
import com.cognos.developer.schemas.bibus._2.DateTimeProp;
import com.cognos.developer.schemas.bibus._2.Folder;
import com.cognos.developer.schemas.bibus._2.Message;
import com.cognos.developer.schemas.bibus._2.Model;
import com.cognos.developer.schemas.bibus._2.OrderEnum;
import com.cognos.developer.schemas.bibus._2.PowerPlayReport;
import com.cognos.developer.schemas.bibus._2.PromptInfo;
import com.cognos.developer.schemas.bibus._2.PropEnum;
import com.cognos.developer.schemas.bibus._2.QueryOptions;
import com.cognos.developer.schemas.bibus._2.Report;
import com.cognos.developer.schemas.bibus._2.Shortcut;
import com.cognos.developer.schemas.bibus._2.Sort;
import com.cognos.developer.schemas.bibus._2.StringProp;
import com.cognos.developer.schemas.bibus._2.UiClass;
import com.cognos.developer.schemas.bibus._2._package;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;

/**
 * <pre>
 * The Class CognosRnDriver.
 * </pre>
 */
public class CognosRnDriver extends CognosDriver
{
	/** The Constant FETCH_MODEL_PROPERTIES. */
	private static final PropEnum[] FETCH_MODEL_PROPERTIES = {
		PropEnum.defaultName,
		PropEnum.searchPath,
		PropEnum.defaultDescription,
		PropEnum.creationTime,
		PropEnum.modificationTime,
		PropEnum.contact,
		PropEnum.contactEMail,
		PropEnum.owner,
		PropEnum.metadataModel,
		PropEnum.model,
		PropEnum.specification
	};
	
	/** The Constant FETCH_REPOSITORY_STRUCTURE. */
	private static final PropEnum[] FETCH_REPOSITORY_STRUCTURE = {
		PropEnum.defaultName,
		PropEnum.searchPath,
		PropEnum.defaultDescription,
		PropEnum.creationTime,
		PropEnum.modificationTime,
		PropEnum.contact,
		PropEnum.contactEMail,
		PropEnum.owner,
		PropEnum.metadataModel,
		PropEnum.target
	};
	
	/** The Cognos ReportNet web service. */
	private CognosReportNetPortType rnService=null;
	
    /**
     * Instantiates a new cognos RN driver.
     *
     * @param rnService the rn service
     */
    public CognosRnDriver(CognosReportNetPortType rnService)
	{
		this.rnService=rnService;
	}
	
	/**
	 * Logs on to the management system with the given credentials.
	 *
	 * @param namespace - Namespace ID
	 * @param username - user name
	 * @param password - user password
	 * @throws RemoteException the remote exception
	 */
	public void init(String namespace, String username, String password) throws RemoteException
	{
		// Null credentials become empty strings so the credential XML always has all three
		// elements; the namespace is escaped without a null check.
		if (username==null)
		{
			username="";
		}
		if (password==null)
		{
			password="";
		}
		
		// Each value is XML-escaped so characters such as '<' or '&' in a password cannot break
		// the credential document.
		StringBuffer sb=new StringBuffer();
		sb.append("<credential>");
		sb.append("<namespace>").append(XmlUtil.escapeXml(namespace)).append("</namespace>");
		sb.append("<username>").append(XmlUtil.escapeXml(username)).append("</username>");
		sb.append("<password>").append(XmlUtil.escapeXml(password)).append("</password>");
		sb.append("</credential>");
		String credential=sb.toString();
		
		// An empty string array is passed rather than null for the second logon argument.
		rnService.logon(credential, new String[0]);
	}
	
	/**
	 * Query objects in the selected repository path and returns result list.
	 * 
	 * @param path the selected repository path
	 * @param maxObjects the maximum number of objects to import
	 * @param skipObjects the number of objects to skip in the retrieve operation
	 * @return results list of retrieved objects
     * @throws RemoteException the remote exception
	 */
	public Object[] queryObjects(String path, BigInteger maxObjects, BigInteger skipObjects) throws RemoteException
	{
		// The timing covers only the remote query call; the total keeps adding across calls.
		long t0=System.currentTimeMillis();
		// Sorting by default name keeps the order stable between calls, which paging with
		// skipObjects depends on, e.g. skip 100 and max 50 returns entries 101 to 150 of the
		// sorted list.
		Sort[] sortBy={new Sort()};
		sortBy[0].setOrder(OrderEnum.ascending);
		sortBy[0].setPropName(PropEnum.defaultName);
		QueryOptions qo=new QueryOptions();
		// These BigInteger values are passed on unchanged; null leaves the limit to the service.
		qo.setMaxObjects(maxObjects);
		qo.setSkipObjects(skipObjects);
		
		BaseClass[] bcs=rnService.query(path, FETCH_REPOSITORY_STRUCTURE, sortBy, qo);
		
		lastQueryExecutionTime=(System.currentTimeMillis()-t0);
		totalQueryExecutionTime+=lastQueryExecutionTime;
		
		return bcs;
	}
	
	/**
	 * Read specification from selected Authored Report or Model Cognos object.
     *
     * @param searchPath searchPath of the selected cognos object
     * @param exportFile file to export the cognos object specification
     * @param runDeploymentSpecs not used by this driver
     * @return true if the specification was saved
     * @throws Exception the exception
     */
    public boolean queryObjectSpecification(String searchPath, File exportFile, boolean runDeploymentSpecs) throws Exception
	{
		long t0=System.currentTimeMillis();
		Sort[] sortBy={new Sort()};
		sortBy[0].setOrder(OrderEnum.ascending);
		sortBy[0].setPropName(PropEnum.defaultName);
		QueryOptions qo=new QueryOptions();
		
		// FETCH_MODEL_PROPERTIES includes model and specification, which carry the content saved
		// below; FETCH_REPOSITORY_STRUCTURE does not include them.
		BaseClass[] bcs=rnService.query(searchPath, FETCH_MODEL_PROPERTIES, sortBy, qo);
		
		lastQueryExecutionTime=(System.currentTimeMillis()-t0);
		totalQueryExecutionTime+=lastQueryExecutionTime;
		
		// A missing or empty result means the search path matched nothing, which is reported as
		// not saved rather than as an error.
		if (bcs==null || bcs.length==0) return false;
		
		boolean saved=false;
		
		// Only the first match is used; with the ascending default-name sort, a path that matches
		// several objects exports the one whose name sorts first.
		BaseClass bc=bcs[0];
		// AuthoredReport is checked before Model; any other class falls through and returns false
		// without writing a file.
		if (bc instanceof AuthoredReport)
		{
			AuthoredReport ar=(AuthoredReport)bc;
			AnyTypeProp prop=ar.getSpecification();
			if (prop!=null)
			{
				saved=saveSpecification(prop.getValue(), exportFile);
			}
		}
		else if (bc instanceof Model)
		{
			Model m=(Model)bc;
			AnyTypeMIMEProp prop=m.getModel();
			if (prop!=null)
			{
				saved=saveSpecification(prop.getValue(), exportFile);
			}
		}
		
		return saved;
	}
	
    /**
     * Save specification.
     *
     * @param specification the specification
     * @param exportFile the file to export the specification to
     * @return true, if save specification
     * @throws FileNotFoundException the file not found exception
     * @throws IOException the I/O exception
     */
    private boolean saveSpecification(String specification, File exportFile) throws FileNotFoundException, IOException
	{
		boolean saved=false;
		
	    // A null or empty specification writes nothing, and the export file is left as it was.
	    if (specification != null && !specification.isEmpty())
		{
			MIRBridgeLib.writeXmlFile(specification, exportFile);
			// Success is judged from the written file's size, so a write that leaves an empty file
			// reports false even without an exception.
			saved = exportFile.length()>0;
		}
	    
	    return saved;
	}
	
	/**
	 * Gets the CAM exception message.
	 * 
	 * @param exception the CAM exception object
	 * @return the CAM exception message
	 */
	public String getCAMExceptionMessage(CAMException exception)
	{
		String msg="";
		
		// Prompt info may be null, so its captions are read only when it is present, further down.
		PromptInfo pi=exception.getPromptInfo();
		
		if (exception.getErrorCode() != null)
		{
			// Each part starts with a newline, so the result begins with "\n" when any part is
			// present and is "" when none is.
			msg += "\n" + exception.getErrorCode();
		}
		
		if (exception.getErrorCodeString() != null)
		{
			msg += "\n" + exception.getErrorCodeString();
		}
		
		Message[] messages = exception.getMessages();
		if (messages != null)
		{
			for (Message m : messages)
			{
				// Message strings are added in the order the server returned them.
				msg += "\n" + m.getMessageString();
			}
		}
		
		String[] captions = pi != null ? pi.getCaptions() : null;
		if (captions != null)
		{
			for (String s : captions)
			{
				msg += "\n" + s;
			}
		}
		
		return msg;
	}
	
	/**
	 * Gets the exception message.
	 * 
	 * @param e - java exception
	 * @return message based on exception type and headers
	 */
	public String getExceptionMessage(Exception e)
	{
		String msg="";
		
		// Only Axis faults carry the SOAP fault string and CAM header; any other exception is
		// reduced to its toString.
		if (e instanceof AxisFault)
		{
			AxisFault af = (AxisFault)e;
			
			if (af.getFaultString() != null)
			{
				msg+=af.getFaultString();
			}
			
			// The biBusHeader is read from the stub after the failed call, so the CAM details
			// belong to the most recent request on this service; this cast needs rnService to be
			// an Axis Stub.
			org.apache.axis.message.SOAPHeaderElement element = ((Stub)rnService).getResponseHeader("http://developer.cognos.com/schemas/bibus/2/", "biBusHeader");
			BiBusHeader header = element == null ? null : (BiBusHeader)element.getObjectValue();
			if (header != null)
			{
				CAM cam=header.getCAM();
				if (cam != null)
				{
					CAMException ce=cam.getException();
					if (ce != null)
					{
						msg += getCAMExceptionMessage(ce);
					}
				}
			}
		}
		else
		{
			// This replaces the empty start value rather than appending to it.
			msg = e.toString();
		}
		
		return msg;
	}
	
	/**
	 * Checks if is report that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is Report
	 */
	@Override
	public boolean isReport(Object object)
	{
	    return (object instanceof Report);
	}
	
	/**
	 * Checks if is model that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is model
	 */
	@Override
	public boolean isModel(Object object)
	{
		return (object instanceof Model);
	}
	
	/**
	 * Checks if is folder that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is folder
	 */
	@Override
	public boolean isFolder(Object object)
	{
		// Packages, accounts and content roots all count as folders here, so an object can be both
		// a folder and a package or account.
		return (object instanceof Folder
			   ||object instanceof _package
			   ||object instanceof Account
			   ||object instanceof Content);
	}
	
	/**
	 * Checks if is _package that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is _package
	 */
	@Override
	public boolean isPackage(Object object)
	{
		return (object instanceof _package);
	}
	
	/**
	 * Checks if is account that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is account
	 */
	@Override
	public boolean isAccount(Object object)
	{
		return (object instanceof Account);
	}
	
	/**
	 * Checks if is shortcut that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is shortcut
	 */
	@Override
	public boolean isShortcut(Object object)
	{
		return (object instanceof Shortcut);
	}
	
	/**
	 * Checks if is connection that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is connection
	 */
	@Override
	public boolean isConnection(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if object is deployed as rolap DMR data source.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if object deployed as defned in ROLAP DMR data source
	 */
	@Override
	public boolean isRolapDataSource(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is Data Source Module that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is dmr
	 */
	@Override
	public boolean isDataModule(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is base Module that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is base module
	 */
	@Override
	public boolean isBaseModule(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is file that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is Uploaded file
	 */
	@Override
	public boolean isUploadedFile(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is exploration that object represents.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is exploration
	 */
	@Override
	public boolean isExploration(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is object name of DataSet type.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is dataSet
	 */
	@Override
	public boolean isDataSet(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is object name of DataSourceSchema type.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is data source schema
	 */
	@Override
	public boolean isDataSourceSchema(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is object name of type InteractiveReport.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is InteractiveReport
	 */
	@Override
	public boolean isInteractiveReport(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is object name of type AnalysisStudioReport.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is AnalysisStudioReport
	 */
	@Override
	public boolean isAnalysisStudioReport(Object object)
	{
		return false;
	}
	
	/**
	 * Checks if is object name of type PowerPlayReport.
	 * 
	 * @param object a Cognos repository object
	 * @return true, if is PowerPlayReport
	 */
	@Override
	public boolean isPowerPlayReport(Object object)
	{
		return object instanceof PowerPlayReport;
	}
	
	/**
	 * Gets the default name of the given object in the (metadata) management system.
	 * 
	 * @param object a Cognos repository object
	 * @return default name of the given object in the management system.
	 */
	@Override
	public String getObjectDefaultName(Object object)
	{
	    // Every subtype listed before BaseClass ends up in the same getDefaultName call; objects
	    // outside BaseClass, Account included, come out as null.
	    if (object instanceof AuthoredReport)
	    {
	        // Throws NullPointerException when the default name property was not fetched.
	        return ((AuthoredReport)object).getDefaultName().getValue();
	    }
	    if (object instanceof Model)
	    {
	        return ((Model)object).getDefaultName().getValue();
	    }
		if (object instanceof Folder)
		{
			return ((Folder)object).getDefaultName().getValue();
		}
		if (object instanceof BaseClass)
		{
			return ((BaseClass)object).getDefaultName().getValue();
		}
		if (object instanceof Account)
		{
			return ((Account)object).getDefaultName().getValue();
		}
		
		return null;
	}
	
	/**
	 * The default description of the object.
	 * 
	 * @param object a Cognos repository object
	 * @return object description
	 */
	@Override
	public String getObjectDescription(Object object)
	{
		// Returns "" rather than null when the object has no description, so callers can use the
		// result without a null check.
		if (object instanceof UiClass)
		{
			StringProp prop = ((UiClass)object).getDefaultDescription();
			if(prop != null && prop.getValue() != null)
			{
				return prop.getValue();
			}
		}
		return "";
	}
	
	/**
	 * Returns repository path for the given object in the (metadata) management system.
	 * 
	 * @param object a Cognos repository object
	 * @return repository path for the given object in the (metadata) management system.
	 */
	@Override
	public String getObjectSearchPath(Object object)
	{
		if (object instanceof BaseClass)
		{
			// Throws NullPointerException if the search path property was not requested in the
			// query that produced the object.
			return ((BaseClass)object).getSearchPath().getValue();
		}	
		
		return null;
	}
	
	/**
	 * Returns a reference to report ldmf metadata model.
	 * 
	 * @param object a Cognos repository object
	 * @return reference to ldmf/dmr model
	 */
	@Override
	public Reference getReportModelReference(Object object)
	{
	    Reference ref=null;
		BaseClassArrayProp prop=null;
		
		// Only authored reports carry a metadata model reference; any other object yields null.
		if (object instanceof AuthoredReport)
		{
			prop=((AuthoredReport)object).getMetadataModel();
		}
		
		if (prop!=null)
		{
			BaseClass[] val=prop.getValue();
			if(val!=null&&val.length>0)
    		{
				// Only the first referenced model is used when there are several.
				BaseClass bc=val[0];
				// The id from getStoreID is null in this driver, so the reference carries only its
				// type and path.
				ref=createReference(CognosObject.Type.FM, bc);
    		}
		}
		
		return ref;
	}
	
	/**
	 * Returns a reference to report data source model.
	 * 
	 * @param object a Cognos repository object
	 * @return reference to data source model
	 */
	@Override
	public Reference getReportPackageReference(Object object)
	{
		// not available
		return null;
	}
	
	/**
	 * Create reference from a Cognos object in report specification.
	 * 
	 * @param type Type of the object being referenced
	 * @param bc a Cognos repository object
	 * @return reference
	 */
	private Reference createReference(CognosObject.Type type,BaseClass bc)
	{
		String id=getStoreID(bc);
		String path=getObjectSearchPath(bc);
		return new Reference(null,type,id,path, null);
	}
	
	/**
	 * Returns a reference to report data source model.
	 * 
	 * @param object a Cognos repository object
	 * @return reference to data source model
	 */
	@Override
	public Reference getReportModuleReference(Object object)
	{
		// not available
		return null;
	}
	
	/**
	 * Returns a report connection string or null if no connection string available.
	 * 
	 * @param object a Cognos repository object
	 * @return connection string
	 */
	@Override
	public String getConnectionString(Object object)
	{
		// not available
		return null;
	}
	
	/**
	 * Creation time of the object e.g. CreationTime
	 * 
	 * @param object a Cognos repository object
	 * @return object creation time
	 */
    @Override
	public Calendar getCreationTime(Object object)
	{
		DateTimeProp timeProp = null;

		if (object instanceof BaseClass) 
		{
			timeProp = ((BaseClass)object).getCreationTime();
		}
		
         if (timeProp != null)
         {
		   return timeProp.getValue();
         }

		return null;
	}
	
	/**
	 * Modification time of the object e.g. ModificationTime
	 * 
	 * @param object a Cognos repository object
	 * @return object modification time
	 */
	@Override	
	public Calendar getModificationTime(Object object)
	{
		DateTimeProp timeProp = null;

		if (object instanceof BaseClass) 
		{
			timeProp = ((BaseClass)object).getModificationTime();
		}
		
         if (timeProp != null)
         {
		   return timeProp.getValue();
         }

		return null;
	}
	
	/**
	 * Searchpath to shortcut target object
	 * 
	 * @param object a Cognos repository object
	 * @return search path of the shortcut target
	 */
	public String getShortcutTarget(Object object)
	{
		// The caller must pass a Shortcut; any other object throws ClassCastException.
		BaseClassArrayProp prop = ((Shortcut)object).getTarget();
		
		String path = null;
		
		if (prop != null)
		{
			BaseClass[] values = prop.getValue();
			if (values != null && values.length > 0)
			{
				// Only the first target is used, and its search path must have been fetched, as
				// the target property in FETCH_REPOSITORY_STRUCTURE provides.
				path = values[0].getSearchPath().getValue();
			}
		}
		
		return path;
	}
	
	/**
	 * Gets the dispatcher info.
	 * 
	 * @param path - searchPath of dispatchers 
	 * @return dispatcher information objects
	 * @throws RemoteException the remote exception
	 */
	private BaseClass[] getDispatcherInfo(String path) throws RemoteException
	{
		PropEnum[] props={
				PropEnum.defaultName,
				PropEnum.searchPath
		};
		Sort[] sortBy={new Sort()};
		
		sortBy[0].setOrder(OrderEnum.ascending);
		sortBy[0].setPropName(PropEnum.defaultName);
		QueryOptions qo=new QueryOptions();
		
		return rnService.query(path,props,sortBy,qo);
	}
	
	/**
	 * Returns available dispatchers.
	 * 
	 * @param path - searchPath of dispatchers 
	 * @return available dispatchers
	 * @throws RemoteException the remote exception
	 */
	@Override
	public String[] getAvailableDispatchers(String path) throws RemoteException
	{
		BaseClass[] bcs=getDispatcherInfo(path);
		// No match gives null, not an empty array, so callers must check for null.
		if(bcs==null||bcs.length==0) return null;
		
		String[] dispatchers=new String[bcs.length];
		for(int i=0;i<bcs.length;i++)
		{
			dispatchers[i]=bcs[i].getSearchPath().getValue();
		}
		
		return dispatchers;
	}
	
	/**
	 * Returns the Cognos RN dispatcher version.
	 * 
	 * @param dispatcher - searchPath of dispatcher
	 * @return dispatcher version, or null if the dispatcher could not be reached
	 */
	@Override
	public String getDispatcherVersion(String dispatcher)
	{
		String version=null;
		try
		{
			// The holders are output parameters that ping fills in; the version string is taken
			// from the string holder.
			IntHolder t=new IntHolder(0);
			StringHolder s=new StringHolder("");
			rnService.ping(dispatcher,t,s);
			version=s.value;
		}
		catch (RemoteException e)
		{
			version=null;
		}
		
		return version;
	}
	
	/**
	 * The CAM account used to logon in to cognos reporting services.
	 * @return CAM account object 
	 * @throws RemoteException the remote exception
	 */
	@Override
	public Account getLogonAccount() throws RemoteException
	{
		Account logonAccount=null;
		
		PropEnum[] props={
				PropEnum.searchPath,
				PropEnum.defaultName,
				PropEnum.policies,
				PropEnum.userName
			};	    
		
		// An empty sort array asks for no ordering, since the query is expected to return only the
		// logged-on account.
		Sort[] sortBy={};
		QueryOptions qo=new QueryOptions();
		
		// The "~" search path names the account of the current session, so this query only works
		// after init has logged on.
		BaseClass[] r=rnService.query("~", props, sortBy, qo);
		
		if(r!=null&&r.length>0)
		{
			// Every returned entry is cast to Account and the last one wins; a result that is not
			// an Account throws ClassCastException.
			for(int i=0;i<r.length;i++)
			{
				logonAccount=(Account)r[i];
			}
		}
		
		return logonAccount;
	}
	
	/**
	 * StoreID of the object in the Connector.
	 * 
	 * @param object a Cognos repository object
	 * @return store id
	 */
	@Override
	public String getStoreID(Object object)
	{
		// not implemented
		return null;
	}
	
	/**
	 * Search path of the report contact.
	 */
	public String getContact(Object object)
	{
		// An empty string, not null, means the object has no contact or is not a report.
		String contact = "";
		
		if (object instanceof BaseReport)
		{
			BaseClassArrayProp prop = ((BaseReport)object).getContact();
			if (prop != null)
			{
				BaseClass[] values = prop.getValue();
				if (values != null && values.length > 0)
				{
					contact = values[0].getSearchPath().getValue();
				}
			}
		}
		
		return contact;
	}

	/**
	 * E-mail of the report contact.
	 */
	public String getContactEmail(Object object)
	{
		String email = "";
	    
		if (object instanceof BaseReport)
		{
			StringProp prop = ((BaseReport)object).getContactEMail();
			if(prop != null && prop.getValue() != null)
			{
				email =  prop.getValue();
			}
		}
		return email;
	}

	/**
	 * Search path of the object owner.
	 */
	public String getOwner(Object object)
	{
		// An empty string means there is no owner; only the first owner's search path is returned.
		String owner = "";
		
		if (object instanceof BaseClass) 
		{
			BaseClassArrayProp prop = ((BaseClass)object).getOwner();
			
			if (prop != null)
			{
				BaseClass[] values = prop.getValue();
				if (values != null && values.length > 0)
				{
					owner = values[0].getSearchPath().getValue();
				}
			}
		}
		
		return owner;
	}
	
	/**
	 * Cognos database schema.
	 * @param t - Data module or data set object
	 */
	@Override
	public String getSchema(Object t)
	{
		return "";
	}

	/**
	 * Cognos database catalog.
	 * @param t - Data module or data set object
	 */
	@Override
	public String getCatalog(Object t)
	{
		return "";
	}
	
	/**
	 * Disconnect from the Cognos reporting services.
	 * @throws RemoteException the remote exception
	 */
	@Override
	public void logoff() throws RemoteException
	{
		// The null check lets logoff run on a driver that was built without a service.
		if (rnService != null)
		{
			rnService.logoff();
		}
	}
	
	/**
	 * Logic to look through the report specification to decide if the object is imported as a report -or- as a
	 * column in a model. A List object containing <code>MITI.bridges.cognos.repository.common.Reference</code>
	 * object is returned.
	 *
	 * @param spec report specification object
	 * @return a list object of import references
	 */
	@Override
	public List<Reference> getDeploymentReferences(Object spec) {
		// no op in RN
		return new ArrayList<Reference>();
	}
}
