/*
 * Adapts a live Cognos content-manager port and dispatcher port to the common CognosDriver
 * contract used by the repository bridge. The query methods list objects or fetch one object's
 * specification, and they add each query's wall-clock time to the inherited timing counters. The
 * type predicates map returned SDK classes onto bridge categories. The accessors read names,
 * paths, times, owners and references out of the properties each query asked for. Error text is
 * built from the biBusHeader of the content-manager stub's most recent response, so it describes
 * whatever call last went through that stub.
 */
package MITI.bridges.cognos.repository._83.Import;

import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.cognos.repository.common.CognosDriver;
import MITI.bridges.cognos.repository.common.CognosObject;
import MITI.bridges.cognos.repository.common.Reference;

import com.cognos.developer.schemas.bibus._3.Account;
import com.cognos.developer.schemas.bibus._3.Analysis;
import com.cognos.developer.schemas.bibus._3.AnyTypeProp;
import com.cognos.developer.schemas.bibus._3.AuthoredReport;
import com.cognos.developer.schemas.bibus._3.BaseClass;
import com.cognos.developer.schemas.bibus._3.BaseClassArrayProp;
import com.cognos.developer.schemas.bibus._3.BaseReport;
import com.cognos.developer.schemas.bibus._3.BiBusHeader;
import com.cognos.developer.schemas.bibus._3.CAM;
import com.cognos.developer.schemas.bibus._3.CAMException;
import com.cognos.developer.schemas.bibus._3.Content;
import com.cognos.developer.schemas.bibus._3.ContentManagerService_Port;
import com.cognos.developer.schemas.bibus._3.DataSourceConnection;
import com.cognos.developer.schemas.bibus._3.DateTimeProp;
import com.cognos.developer.schemas.bibus._3.Dispatcher_Port;
import com.cognos.developer.schemas.bibus._3.EncodingEnum;
import com.cognos.developer.schemas.bibus._3.Folder;
import com.cognos.developer.schemas.bibus._3.Guid;
import com.cognos.developer.schemas.bibus._3.GuidProp;
import com.cognos.developer.schemas.bibus._3.Message;
import com.cognos.developer.schemas.bibus._3.Model;
import com.cognos.developer.schemas.bibus._3.OrderEnum;
import com.cognos.developer.schemas.bibus._3.PingReply;
import com.cognos.developer.schemas.bibus._3.PowerPlayReport;
import com.cognos.developer.schemas.bibus._3.PromptInfo;
import com.cognos.developer.schemas.bibus._3.PropEnum;
import com.cognos.developer.schemas.bibus._3.Query;
import com.cognos.developer.schemas.bibus._3.QueryOptions;
import com.cognos.developer.schemas.bibus._3.Report;
import com.cognos.developer.schemas.bibus._3.SearchPathMultipleObject;
import com.cognos.developer.schemas.bibus._3.SearchPathSingleObject;
import com.cognos.developer.schemas.bibus._3.Shortcut;
import com.cognos.developer.schemas.bibus._3.Sort;
import com.cognos.developer.schemas.bibus._3.StringProp;
import com.cognos.developer.schemas.bibus._3.UiClass;
import com.cognos.developer.schemas.bibus._3._package;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.client.Stub;

public class Cognos83Driver extends CognosDriver
{
   /**
    * Carries every content-store query and the logoff. getExceptionMessage and the attachment read
    * in queryObjectSpecification cast it to an Axis Stub, so the port passed in must be a Stub.
    */
   private ContentManagerService_Port   cmService                             = null;
   /**
    * Used only by getDispatcherVersion to ping a dispatcher.
    */
   private Dispatcher_Port    dispatcherService                              = null;

   /**
    * Property list for fetching one object's content. It shares its first eleven entries with
    * FETCH_REPOSITORY_STRUCTURE but asks for model and specification in place of target and
    * connectionString, so the report or model payload comes back in the response.
    */
   private static final PropEnum[] FETCH_MODEL_PROPERTIES                    = {
                                                                       PropEnum.defaultName, 
                                                                       PropEnum.searchPath, 
                                                                       PropEnum.defaultDescription,
                                                                       PropEnum.creationTime,
                                                                       PropEnum.modificationTime,
                                                                       PropEnum.storeID,
                                                                       PropEnum.contact,
                                                                       PropEnum.contactEMail,
                                                                       PropEnum.owner,
                                                                       PropEnum.metadataModel,
                                                                       PropEnum.metadataModelPackage,
                                                                       PropEnum.model,
                                                                       PropEnum.specification};

   /**
    * Property list for browsing the store. getShortcutTarget and getConnectionString read target
    * and connectionString, which only this list requests, so objects they inspect should come from
    * queryObjects.
    */
   private static final PropEnum[] FETCH_REPOSITORY_STRUCTURE                = {
                                                                       PropEnum.defaultName, 
                                                                       PropEnum.searchPath, 
                                                                       PropEnum.defaultDescription,
                                                                       PropEnum.creationTime,
                                                                       PropEnum.modificationTime,
                                                                       PropEnum.storeID,
                                                                       PropEnum.contact,
                                                                       PropEnum.contactEMail,
                                                                       PropEnum.owner,
                                                                       PropEnum.metadataModel,
                                                                       PropEnum.metadataModelPackage,
                                                                       PropEnum.target,
                                                                       PropEnum.connectionString};
   
   /**
    * Constructor.
    * @param cmSrv     live service port to the content store.
    * @param enSrv     live service port to the dispatcher.
    */
   public Cognos83Driver (ContentManagerService_Port cmSrv, Dispatcher_Port enSrv)
   {
      this.cmService = cmSrv;
      this.dispatcherService = enSrv;
   }

   /**
    * Returns one page of the objects matching the search path, sorted by default name in ascending
    * order. Calls with the same path and an increasing skip therefore walk successive pages; for
    * example skip 0 then skip 100, each with maxObjects 100, give items 1-100 and then 101-200.
    */
   @Override public Object[] queryObjects (String cognosPath, BigInteger maxObjects, BigInteger skip) throws RemoteException 
   {
      long timeStart = System.currentTimeMillis ();
      Sort [] sort = new Sort[] {new Sort ()};
      sort[0].setOrder (OrderEnum.ascending);
      sort[0].setPropName (PropEnum.defaultName);
      QueryOptions options = new QueryOptions ();
      options.setMaxObjects (maxObjects);
      options.setSkipObjects (skip);
      Object[] objects = cmService.query (new SearchPathMultipleObject(cognosPath), FETCH_REPOSITORY_STRUCTURE, sort, options);
      // The timing covers the whole remote round trip and is added to the running total, so
      // totalQueryExecutionTime grows with every query made through this driver.
      lastQueryExecutionTime = System.currentTimeMillis() - timeStart;
      totalQueryExecutionTime += lastQueryExecutionTime;
      return objects;
   }

   /**
    * Writes the specification of the first object matching the path to repoSpecFile. It returns
    * true only if the file ends up non-empty, and false when nothing matches or the object has no
    * usable content.
    */
   @Override public boolean queryObjectSpecification (String cognosPath, File repoSpecFile, boolean decompress) throws Exception 
   {
      long timeStart = System.currentTimeMillis ();
      Sort [] sort = new Sort[] {new Sort ()};
      sort[0].setOrder (OrderEnum.ascending);
      sort[0].setPropName (PropEnum.defaultName);

      QueryOptions options = new QueryOptions ();
      // When decompress is set, the response data is asked for MIME-compressed encoding: the model
      // comes back as the first attachment of the response, else inline.
      if (decompress) 
         options.setDataEncoding (EncodingEnum.MIMECompressed);
      Object[] objects = cmService.query (new SearchPathMultipleObject(cognosPath), FETCH_MODEL_PROPERTIES, sort, options);
      lastQueryExecutionTime = System.currentTimeMillis() - timeStart;
      totalQueryExecutionTime += lastQueryExecutionTime;
      // No match leaves repoSpecFile untouched and reports failure.
      if (objects == null || objects.length == 0) 
         return false;
      // Only the first result, in default-name order, is used even when the path matches several
      // objects.
      Object obj = objects[0];
      boolean executed = false;
      if (obj instanceof AuthoredReport) 
      {
         AnyTypeProp specObj = ((AuthoredReport)obj).getSpecification ();
         if (specObj != null) 
            executed = saveSpecification((String)specObj.getValue (), repoSpecFile);
      }
      else if (obj instanceof Model && !decompress) 
         executed = ((Model)obj).getModel () != null && saveSpecification ((String)((Model)obj).getModel ().getValue (), repoSpecFile);
      else if (obj instanceof Model) 
      {
         // the model specification comes back as a gzipped attachment of the query response
         gunzipToFile ((InputStream)((AttachmentPart)((Stub) cmService).getAttachments ()[0]).getContent (), repoSpecFile);
         // Success is judged by the size of the written file, so an attachment that decompresses
         // to zero bytes counts as failure. The attachment is taken from the stub's latest
         // response, so no other call on cmService may come between the query and this read.
         executed = repoSpecFile.length () > 0;
      }
      // Objects that are neither authored reports nor models fall through with false.
      return executed;
   }

   /**
    * Writes a non-empty specification string as an XML file and reports whether the file has
    * content. A null or empty string writes nothing and returns false.
    */
   private boolean saveSpecification (String spec, File repoSpecFile) throws FileNotFoundException, IOException 
   {
      boolean executed = false;
      if (spec != null && !spec.isEmpty ()) 
      {
         MIRBridgeLib.writeXmlFile (spec, repoSpecFile);
         executed = repoSpecFile.length () > 0;
      }
      return executed;
   }

   /**
    * Joins the error code, the error code string, each message and each prompt caption, in that
    * order, and puts a newline before every piece. With an error code of "E1" and two messages
    * "m1" and "m2" the result is "\nE1\nm1\nm2". An exception with none of these parts gives "".
    */
   @Override public String getCAMExceptionMessage (CAMException camex)
   {
      String msg = "";
      PromptInfo pInfo = camex.getPromptInfo ();
      if (camex.getErrorCode () != null) 
      {
         msg += "\n";
         msg += camex.getErrorCode();
      }

      if (camex.getErrorCodeString() != null) 
      {
         msg += "\n";
         msg += camex.getErrorCodeString();
      }

      Message[] msgs = camex.getMessages ();
      if (msgs != null) 
      {
         for (Message nMessage : msgs) 
         {
            msg += "\n";
            msg += nMessage.getMessageString();
         }
      }

      // Prompt info is optional, so a missing one adds no captions.
      String[] caps = pInfo != null ? pInfo.getCaptions () : null;
      if (caps != null) 
      {
         for (String sMessage : caps) 
         {
            msg += "\n";
            msg += sMessage;
         }
      }
      return msg;
   }

   /**
    * For Axis faults, appends the CAM exception details from the response header to the fault
    * string. Any other exception is rendered only with toString. A fault without a biBusHeader or
    * CAM exception yields just the fault string, or "" if that is null.
    */
   @Override public String getExceptionMessage (Exception exception)
   {
      String msg = "";
      if (exception instanceof AxisFault) 
      {
         AxisFault cognosExcept = (AxisFault)exception;
         if (cognosExcept.getFaultString () != null) 
            msg += cognosExcept.getFaultString ();
         // The header is looked up by the biBus namespace and element name on the content-manager
         // stub only. A fault raised through the dispatcher port is therefore described with
         // whatever header the last content-store response carried.
         org.apache.axis.message.SOAPHeaderElement header = ((Stub)cmService).getResponseHeader ("http://developer.cognos.com/schemas/bibus/3/", "biBusHeader");
         BiBusHeader biBusH = header == null ? null : (BiBusHeader)header.getObjectValue ();
         if (biBusH != null) 
         {
            CAM cam = biBusH.getCAM ();
            if (cam != null) 
            {
               CAMException camex = cam.getException ();
               if (camex != null) 
                  msg += getCAMExceptionMessage (camex);
            }
         }
      }
      else 
         msg = exception.toString ();
      return msg;
   }

   @Override public boolean isReport (Object obj) 
   {
      // Both Report and Query objects are treated as reports.
      return obj instanceof Report || obj instanceof Query;
   }
   
   @Override public boolean isModel (Object obj) 
   {
      return obj instanceof Model;
   }

   @Override public boolean isFolder (Object obj) 
   {
      // Packages, accounts and generic content nodes also count as containers. A _package object
      // therefore satisfies both isFolder and isPackage, and an Account satisfies both isFolder
      // and isAccount.
      return obj instanceof Folder || obj instanceof _package || obj instanceof Account || obj instanceof Content;
   }

   @Override public boolean isPackage (Object obj) 
   {
      return obj instanceof _package;
   }

   @Override public boolean isAccount (Object obj) 
   {
      return obj instanceof Account;
   }

   @Override public boolean isShortcut (Object obj) 
   {
      return obj instanceof Shortcut;
   }

   @Override public boolean isConnection (Object obj) 
   {
      return obj instanceof DataSourceConnection;
   }

   @Override public boolean isRolapDataSource (Object obj) 
   {
      // The next several predicates return false for any object, so none of these categories is
      // ever reported by this driver.
      return (false);
   }

   @Override public boolean isDataModule (Object obj) 
   {
      return (false);
   }

   @Override public boolean isBaseModule (Object obj) 
   {
      return (false);
   }

   @Override public boolean isUploadedFile (Object obj) 
   {
      return (false);
   }

   @Override public boolean isExploration (Object obj) 
   {
      return (false);
   }

   @Override public boolean isDataSet (Object obj) 
   {
      return (false);
   }

   @Override public boolean isDataSourceSchema (Object obj) 
   {
      return (false);
   }

   @Override public boolean isInteractiveReport (Object obj) 
   {
      return (false);
   }

   @Override public boolean isAnalysisStudioReport (Object obj) 
   {
      return obj instanceof Analysis;
   }

   @Override public boolean isPowerPlayReport (Object obj) 
   {
      return (obj instanceof PowerPlayReport);
   }

   /**
    * Tries the types in order and takes the first match. Any object that is none of them gives
    * null.
    */
   @Override public String getObjectDefaultName (Object obj) 
   {
      if (obj instanceof AuthoredReport) 
         return ((AuthoredReport)obj).getDefaultName ().getValue ();
      if (obj instanceof Model) 
         return ((Model)obj).getDefaultName ().getValue ();
      if (obj instanceof Folder) 
         return ((Folder)obj).getDefaultName ().getValue ();
      if (obj instanceof BaseClass) 
         return ((BaseClass)obj).getDefaultName ().getValue ();
      if (obj instanceof Account) 
         return ((Account)obj).getDefaultName ().getValue ();
     return null;
   }

   @Override public String getObjectDescription (Object obj) 
   {
      // Yields "" rather than null when there is no description, so callers can concatenate the
      // result directly.
      if (obj instanceof UiClass) 
      {
         StringProp descr = ((UiClass)obj).getDefaultDescription();
         if (descr != null  &&  descr.getValue () != null) 
            return descr.getValue ();
      }
      return "";
   }

   @Override public String getObjectSearchPath (Object obj) 
   {
      if (obj instanceof BaseClass) 
         return ((BaseClass)obj).getSearchPath ().getValue ();
      return null;
   }

   /**
    * Builds an FM-typed reference from the first entry of an authored report's metadataModel
    * property. Other objects, or reports without that property, give null.
    */
   @Override public Reference getReportModelReference (Object obj) 
   {
      Reference ccr = null;
      BaseClassArrayProp value = null;
      if (obj instanceof AuthoredReport) 
         value = ((AuthoredReport)obj).getMetadataModel ();
      if (value != null) 
      {
         BaseClass [] bcArr = value.getValue ();
         if (bcArr != null && bcArr.length > 0) 
         {
            BaseClass bc = bcArr[0];
            ccr = createReference (CognosObject.Type.FM, bc);
         }
      }
      return (ccr);
   }

   /**
    * Same approach as getReportModelReference, but it reads metadataModelPackage and types the
    * reference as PACKAGE.
    */
   @Override public Reference getReportPackageReference (Object obj) 
   {
      Reference ccr = null;
      BaseClassArrayProp value = null;
      if (obj instanceof AuthoredReport) 
         value = ((AuthoredReport)obj).getMetadataModelPackage ();
      if (value != null) 
      {
         BaseClass [] bcArr = value.getValue ();
         if (bcArr != null && bcArr.length > 0) 
         {
            BaseClass bc = bcArr[0];
            ccr = createReference (CognosObject.Type.PACKAGE, bc);
         }
      }
      return (ccr);
   }

   /**
    * Identifies the target by store ID and search path only. The first and last Reference
    * arguments are always null here.
    */
   private Reference createReference (CognosObject.Type typ, BaseClass bc) 
   {
      String storeID = getStoreID (bc);
      String uri = getObjectSearchPath (bc);
      return new Reference (null, typ, storeID, uri, null);
   }

   @Override public Reference getReportModuleReference (Object obj) 
   {
      // No report-module links exist for this driver, so the result is always null.
      return (null);
   }

   @Override public String getConnectionString (Object obj) 
   {
      if (obj instanceof DataSourceConnection) 
         return ((DataSourceConnection)obj).getConnectionString ().getValue ();
      return null;
   }

   /**
    * Returns null when the object is not a BaseClass or the creation time was not fetched;
    * getModificationTime follows the same rules.
    */
   @Override public Calendar getCreationTime (Object obj) 
   {
      DateTimeProp value = null;
      if (obj instanceof BaseClass) 
         value = ((BaseClass)obj).getCreationTime ();
      if (value != null) 
         return value.getValue ();
      return null;
   }

   @Override public Calendar getModificationTime (Object obj) 
   {
      DateTimeProp value = null;
      if (obj instanceof BaseClass) 
         value = ((BaseClass)obj).getModificationTime ();
      if (value != null) 
         return value.getValue ();
      return null;
   }

   /**
    * Casts without checking, so callers must first confirm isShortcut. Only the first target's
    * search path is returned, and null is returned when the target property or its array is
    * missing or empty.
    */
   @Override public String getShortcutTarget (Object obj) 
   {
      BaseClassArrayProp targetVal = ((Shortcut)obj).getTarget ();
      String shortcutTarget = null;
      if (targetVal != null) 
      {
         BaseClass [] bcArr = targetVal.getValue ();
         if (bcArr != null && bcArr.length > 0) 
         {
            BaseClass bc = bcArr[0];
            String uri = bc.getSearchPath ().getValue ();
            shortcutTarget = uri;
         }
      }
      return shortcutTarget;
   }

   /**
    * <p>This method returns the cm objects in the cognos path given.</p>
    * 
    * @return  An array of objects which represent the dispatchers in the specified path.
    * @throws RemoteException 
    */
   private BaseClass[] getDispatcherInfo (String path) throws RemoteException
   {
      PropEnum[] properties = new PropEnum[] {PropEnum.defaultName, PropEnum.searchPath};
      Sort [] sort = new Sort[] {new Sort ()};
      sort[0].setOrder (OrderEnum.ascending);
      sort[0].setPropName (PropEnum.defaultName);
      QueryOptions options = new QueryOptions ();
      // Only default name and search path are requested, so the returned objects carry nothing
      // else.
      BaseClass[] statuses = cmService.query (new SearchPathMultipleObject(path), properties, sort, options);
      return (statuses);
   }
    
   /**
    * Returns the search path of each object under the path, in default-name order. An empty or
    * null result becomes null rather than an empty array.
    */
   @Override public String[] getAvailableDispatchers (String path) throws RemoteException 
   {
      BaseClass [] dispatchers = getDispatcherInfo (path);
      if (dispatchers == null || dispatchers.length == 0) 
         return null;
      String [] ret = new String [dispatchers.length];
      for (int i = 0; i < dispatchers.length; i++) 
         ret[i] = dispatchers[i].getSearchPath ().getValue ();
      return (ret);
   }
   
  /**
   * Reads the version from a ping of the dispatcher at the given search path. A remote failure or
   * a null reply both give null, so null cannot tell an unreachable dispatcher from one with no
   * version.
   */
  @Override  public String getDispatcherVersion (String path)
   {
      String version = null;
      SearchPathSingleObject dispatcher = new SearchPathSingleObject (path);
      try 
      {
         PingReply reply = dispatcherService.ping (dispatcher);
         if (reply != null) 
            version = reply.getVersion ();
      }
      catch (RemoteException ex) 
      {
         return null;
      }
      return version;
   }
   
   /**
    * Lists the children under formLoadPath + "/installedComponent" and returns only their default
    * names, although componentID and version are fetched as well. A remote failure or no
    * components both give null.
    */
   @Override public String[] queryServiceComponents (String formLoadPath) 
   {
      PropEnum[] properties = new PropEnum[] {PropEnum.defaultName, PropEnum.searchPath, PropEnum.componentID, PropEnum.version};
      Sort [] sort = new Sort[] {new Sort ()};
      sort[0].setOrder (OrderEnum.ascending);
      sort[0].setPropName (PropEnum.defaultName);
      QueryOptions options = new QueryOptions ();
      BaseClass [] arComponents = null;
      try 
      {
         arComponents = cmService.query (new SearchPathMultipleObject(formLoadPath + "/installedComponent"), properties, sort, options);
      }
      catch (RemoteException ex) 
      {
         return (null);
      }
      if (arComponents == null || arComponents.length == 0) 
         return (null);
      String [] ret = new String [arComponents.length];
      for (int i = 0; i < arComponents.length; i++) 
         ret[i] = arComponents[i].getDefaultName ().getValue ();
      return (ret);
   }
   
   @Override  public Account getLogonAccount () throws RemoteException 
   {
      PropEnum[] properties = new PropEnum[] {PropEnum.searchPath, PropEnum.defaultName, PropEnum.policies, PropEnum.userName, PropEnum.notificationEMail};
      Account renvoi = null;
      // The "~" search path addresses the signed-on user's own account. No sort and default query
      // options are used.
      BaseClass[] resp = cmService.query (new SearchPathMultipleObject("~"), properties, new Sort[0], new QueryOptions());
      if (resp != null && resp.length > 0) 
      {
         // Every result is cast to Account and the last one wins, so any non-Account result would
         // throw a ClassCastException.
         for (int i = 0; i < resp.length; i++) 
         {
           renvoi = (Account)resp[i];
         }
      }
      return (renvoi);
   }

   /**
    * Unwraps the GuidProp and then the Guid to get the store ID string. A missing level at any
    * point gives null.
    */
   @Override public String getStoreID (Object obj) 
   {
      GuidProp value = null;
      Guid guid = null;
      if (obj instanceof BaseClass) 
         value = ((BaseClass)obj).getStoreID ();
      if (value != null) 
         guid = (Guid)value.getValue ();
      if (guid != null) 
         return guid.getValue ();
      return null;
   }

   /**
    * Returns the search path of the first contact, not a display name, or "" when the object is
    * not a BaseReport or has no contact.
    */
   @Override public String getContact (Object obj) 
   {
      String contactName = "";
      if (obj instanceof BaseReport) 
      {
         BaseClassArrayProp contactObj = ((BaseReport)obj).getContact ();
         if (contactObj != null ) 
         {
            BaseClass[] bcArr = contactObj.getValue ();
            if (bcArr != null && bcArr.length > 0) 
               contactName = bcArr[0].getSearchPath ().getValue ();
         }
      }
      return contactName;
   }

   @Override public String getContactEmail (Object obj) 
   {
      // Defaults to "" so a missing e-mail never yields null.
      String contactEmail = "";
      if (obj instanceof BaseReport) 
      {
         StringProp emailObj = ((BaseReport)obj).getContactEMail ();
         if (emailObj != null  &&  emailObj.getValue () != null) 
            contactEmail = emailObj.getValue ();
      }
      return contactEmail;
   }

   /**
    * Returns the search path of the first owner. That owner is cast to Account, and the result is
    * "" when there is no owner.
    */
   @Override public String getOwner (Object obj) 
   {
      String ownerUri = "";
      if (obj instanceof BaseClass) 
      {
         BaseClassArrayProp ownerObj = ((BaseClass)obj).getOwner ();
         if (ownerObj != null ) 
         {
            BaseClass[] ownBCarr = ownerObj.getValue ();
            if (ownBCarr != null && ownBCarr.length > 0) 
               ownerUri = ((Account)ownBCarr[0]).getSearchPath ().getValue ();
         }
      }
      return ownerUri;
   }

  @Override  public String getSchema (Object obj) 
   {
      // Schema and catalog are not exposed for this store, so both methods always return "".
      return "";
   }

  @Override  public String getCatalog (Object obj) 
   {
      return "";
   }

  @Override   public void logoff () throws RemoteException 
   {
      // Only the content-manager session is ended. The dispatcher port is left as it is, and a
      // null port makes this a no-op.
      if (cmService != null) 
         cmService.logoff ();
   }   

   @Override public List<Reference> getDeploymentReferences (Object obj) 
   {
      // A fresh empty list each call, so no deployment references are ever reported and a caller
      // may modify the list freely.
      return (new ArrayList<Reference> ());
   }
}
