/*
 * Every public entry (test, browse, run) first calls logon, which sets the driver and dispatcher
 * URL that all other methods use, and calls logoff in a finally block. browseContent walks the
 * requested search paths page by page, filling contents, byPath and shortcuts as it goes. It then
 * resolves report references and shortcut targets from byPath, since a target may be browsed after
 * the object that refers to it. run reads the contents map to import each report and model through
 * the cache.
 */
package MITI.bridges.cognos.repository.Import;

import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.rpc.ServiceException;

import MITI.MIRException;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.cognos.repository._83.Import.Cognos83Driver;
import MITI.bridges.cognos.repository.common.CognosDriver;
import MITI.bridges.cognos.repository.common.Reference;
import MITI.bridges.cognos.repository.rn.Import.CognosRnDriver;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRCognosRepository.MBI_COGREP;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.util.XmlUtil;

import com.cognos.developer.schemas.bibus._2.CognosReportNetServiceLocator;
import com.cognos.developer.schemas.bibus._3.ContentManagerService_Port;
import com.cognos.developer.schemas.bibus._3.ContentManagerService_ServiceLocator;
import com.cognos.developer.schemas.bibus._3.DispatcherService_ServiceLocator;
import com.cognos.developer.schemas.bibus._3.SearchPathSingleObject;
import com.cognos.developer.schemas.bibus._3.XmlEncodedXML;

/**
 * Imports the content store of a Cognos 8 or ReportNet server through the driver of its version:
 * test logs on and asks the dispatchers for their version; browse gives the content as a
 * directory structure (folders, packages and accounts as folders, reports, PowerPlay reports,
 * models and data source connections as contents, each with its times and author, each report
 * connected to its model and referenced by its package, each shortcut's target referenced by the
 * shortcut's folder; what other objects hold is browsed into their folder); import downloads the
 * specification of each report and model into the cache and turns it into the content's model.
 */
public class MIRCognosRepositoryImport extends JavaBridge implements ModelTest, Browse, MultiModelImport {
    /** The number of objects asked for in one query. */
    private static final BigInteger PAGE_SIZE = BigInteger.valueOf(100);

    /**
     * Search path that test passes to the driver to list the dispatchers of the configuration.
     */
    private static final String DISPATCHERS = "/configuration//dispatcher";

    /**
     * Set by logon to the driver of the chosen version; every other method calls through it, so
     * logon must run first.
     */
    private CognosDriver driver;
    /**
     * Also names the directory structure model and keys the cache, so runs against the same
     * dispatcher share cache folders.
     */
    private String dispatcherUrl;
    /**
     * Reports, analyses, PowerPlay reports and models by their content, in browse order; run
     * imports them in that order. Data source connections are not put here.
     */
    private final Map<MIRStoreContent, Object> contents = new LinkedHashMap<>();
    /**
     * Every browsed folder or content by search path; a later object with the same path replaces
     * the earlier one. Shortcuts are not entered.
     */
    private final Map<String, MIRFolderContent> byPath = new HashMap<>();
    /**
     * Pairs of a folder and the search path its shortcut points to, resolved only after browsing
     * ends.
     */
    private final List<Map.Entry<MIRFolder, String>> shortcuts = new ArrayList<>();

    /**
     * Creates the driver for the server's version and logs it on.
     */
    private void logon(BridgeOptions options) throws MIRException {
        dispatcherUrl = options.getValue(MBI_COGREP.BP_DISPATCHER_URL, true);
        String namespace = options.getValue(MBI_COGREP.BP_NAMESPACE);
        String user = options.getValue(MBI_COGREP.BP_USER);
        String password = options.getValue(MBI_COGREP.BP_PASSWORD);
        try {
            URL endpoint = new URL(dispatcherUrl);
            // The ReportNet value chooses the ReportNet driver; any other value chooses the Cognos
            // 8 driver.
            if (options.getValue(MBI_COGREP.BP_VERSION).equals(MBI_COGREP.BP_VERSION_ENUM_REPORTNET.getId())) {
                CognosRnDriver rn = new CognosRnDriver(new CognosReportNetServiceLocator().getCognosReportNetPort(endpoint));
                driver = rn;
                rn.init(namespace, user, password);
            } else {
                ContentManagerService_Port cm = new ContentManagerService_ServiceLocator().getcontentManagerService(endpoint);
                driver = new Cognos83Driver(cm, new DispatcherService_ServiceLocator().getdispatcher(endpoint));
                // The credential values are escaped so that characters such as < or & in a
                // password do not break the XML.
                cm.logon(new XmlEncodedXML("<credential><namespace>" + XmlUtil.escapeXml(namespace) + "</namespace><username>"
                        + XmlUtil.escapeXml(user) + "</username><password>" + XmlUtil.escapeXml(password)
                        + "</password></credential>"), new SearchPathSingleObject[0]);
            }
            MBI_COGREP.STS_LOGGED_ON.log(dispatcherUrl, driver.getObjectDefaultName(driver.getLogonAccount()));
        } catch (MalformedURLException | ServiceException e) {
            throw new MIRException(MBI_COGREP.ERR_CONNECTION_FAILED.getMessage(dispatcherUrl, e.getMessage()), e);
        } catch (RemoteException e) {
            // In both branches the driver is assigned before the logon call, so its message
            // formatting is available here.
            throw new MIRException(MBI_COGREP.ERR_LOGON_FAILED.getMessage(dispatcherUrl, user, driver.getExceptionMessage(e)), e);
        }
    }

    private void logoff() {
        try {
            MBI_COGREP.STS_QUERY_TIME.log(driver.getTotalQueryExecutionTime());
            driver.logoff();
        } catch (RemoteException e) {
            // A failed logoff is only logged, so it does not replace the result or the exception
            // of the block whose finally calls it.
            MBI_COGREP.ERR_SERVER_ERROR.log(driver.getExceptionMessage(e));
        }
    }

    @Override
    public boolean test(BridgeOptions options) throws MIRException {
        logon(options);
        try {
            boolean answered = false;
            // Succeeds when at least one dispatcher reports a version: with two dispatchers, one
            // answering null and one a version, answered ends true.
            String[] dispatchers = driver.getAvailableDispatchers(DISPATCHERS);
            for (int i = 0; dispatchers != null && i < dispatchers.length; i++) {
                String version = driver.getDispatcherVersion(dispatchers[i]);
                String[] components = driver.queryServiceComponents(dispatchers[i]);
                // A dispatcher that lists no components is shown as "-".
                MBI_COGREP.STS_DISPATCHER.log(dispatchers[i], version, components == null ? "-" : String.join(", ", components));
                answered |= version != null;
            }
            if (!answered) {
                MBI_COGREP.ERR_NO_DISPATCHER.log();
            }
            return answered;
        } catch (RemoteException e) {
            throw new MIRException(MBI_COGREP.ERR_SERVER_ERROR.getMessage(driver.getExceptionMessage(e)), e);
        } finally {
            logoff();
        }
    }

    @Override
    public MIRDirectoryStructureModel browse(String filter, BridgeOptions options) throws MIRException {
        logon(options);
        try {
            return browseContent(options);
        } finally {
            logoff();
        }
    }

    @Override
    public MIRDirectoryStructureModel run(BridgeOptions options, MIRMixManager modelManager) throws MIRException {
        logon(options);
        try {
            MIRDirectoryStructureModel dsm = browseContent(options);
            // The cache lives under the bridge prefix and the dispatcher URL, with version 1 for
            // both the model and the native folders.
            MIMBCache cache = new MIMBCache(MBI_COGREP.prefix(), dispatcherUrl, 1, 1);
            int imported = 0;
            int skipped = 0;
            for (Map.Entry<MIRStoreContent, Object> e : contents.entrySet()) {
                // PowerPlay reports have no specification to download, so they are counted apart.
                // The second count logged below is then only failed imports: with 10 contents, 2
                // PowerPlay and 6 imported, it is 10 - 6 - 2 = 2.
                if (driver.isPowerPlayReport(e.getValue())) {
                    MBI_COGREP.WRN_NO_SPECIFICATION.log(driver.getObjectSearchPath(e.getValue()));
                    skipped++;
                } else if (importSpecification(e.getKey(), e.getValue(), cache, modelManager)) {
                    imported++;
                }
            }
            // Runs after every import has asked for its files, so the cache's record of used files
            // is complete before older ones are deleted.
            cache.garbageCollectOldFiles();
            MBI_COGREP.STS_IMPORTED.log(imported, contents.size() - imported - skipped);
            return dsm;
        } finally {
            logoff();
        }
    }

    /**
     * Downloads the specification of a report or model into the cache, unless an earlier run left
     * it there for the same modification time, and turns it into the content's model.
     */
    private boolean importSpecification(MIRStoreContent content, Object o, MIMBCache cache, MIRMixManager modelManager)
            throws MIRException {
        String searchPath = driver.getObjectSearchPath(o);
        // The modification time is part of the cache file name, so a modified object gets a new
        // file; a null time becomes a null date, which the cache names as 0.
        MIRDate date = date(driver.getModificationTime(o));
        MIMBCacheResourceFile xmi = cache.getXmiFile(searchPath, date);
        // A model left by an earlier run for the same time is copied directly, with no download
        // and no import.
        if (!xmi.isWritten()) {
            MBI_COGREP.STS_IMPORTING.log(searchPath);
            MIMBCacheResourceFile spec = cache.getNativeFile(searchPath, date, "xml");
            try {
                // A specification left by an earlier run is reused even when the model must be
                // rebuilt; a download that returns false skips the object with a warning.
                if (!spec.isWritten() && !driver.queryObjectSpecification(searchPath, spec.getFile(), true)) {
                    MBI_COGREP.WRN_NO_SPECIFICATION.log(searchPath);
                    return false;
                }
            } catch (Exception e) {
                // Any failure deletes the partly written specification, so a later run does not
                // take it as complete.
                spec.setWritten(false);
                MBI_COGREP.ERR_SERVER_ERROR.log(e, driver.getExceptionMessage(e));
                return false;
            }
            spec.setWritten(true);
            CognosMIMBTask task = new CognosMIMBTask(spec.getFile().getPath(), xmi);
            // The task is called directly rather than submitted, and a failed import leaves the
            // content without a model.
            task.call();
            if (!task.isSuccessful()) {
                return false;
            }
        }
        modelManager.copyModel(content, xmi.getFile());
        return true;
    }

    /**
     * The content of the subset as a directory structure, the references linked.
     */
    private MIRDirectoryStructureModel browseContent(BridgeOptions options) throws MIRException {
        MIRDirectoryStructureModel dsm = new MIRDirectoryStructureModel();
        dsm.setName(dispatcherUrl);
        dsm.addMetadataOrigin(generateMetadataOrigin());
        try {
            // The content option holds search paths separated by ';', each trimmed: "/a ; /b"
            // browses "/a" and "/b".
            for (String path : options.getValue(MBI_COGREP.BP_CONTENT).split(";")) {
                MBI_COGREP.STS_BROWSING.log(path.trim());
                for (Object o : queryAll(path.trim())) {
                    add(o, dsm, null);
                }
            }
            // References are linked only after every path has been browsed, so a report can link
            // to a model found under another path.
            for (Map.Entry<MIRStoreContent, Object> e : contents.entrySet()) {
                link(e.getKey(), driver.getReportModelReference(e.getValue()));
                link(e.getKey(), driver.getReportPackageReference(e.getValue()));
            }
        } catch (RemoteException e) {
            throw new MIRException(MBI_COGREP.ERR_SERVER_ERROR.getMessage(driver.getExceptionMessage(e)), e);
        }
        // A shortcut whose target was not browsed is only logged at debug level.
        for (Map.Entry<MIRFolder, String> e : shortcuts) {
            MIRFolderContent target = byPath.get(e.getValue());
            if (target != null) {
                e.getKey().addReferencedFolderContent(target);
            } else {
                MBI_COGREP.DBG_REFERENCE_NOT_BROWSED.log(e.getKey().getName(), e.getValue());
            }
        }
        return dsm;
    }

    /**
     * All the objects of the search path, a page at a time.
     */
    private List<Object> queryAll(String searchPath) throws RemoteException {
        List<Object> all = new ArrayList<>();
        // Pages are asked for at skips 0, 100, 200 and so on. With 250 objects, pages of 100, 100
        // and 50 are returned and the short page stops the loop. With exactly 200, a third query
        // is made and its empty or null answer ends the loop.
        for (BigInteger skip = BigInteger.ZERO;; skip = skip.add(PAGE_SIZE)) {
            Object[] objects = driver.queryObjects(searchPath, PAGE_SIZE, skip);
            for (int i = 0; objects != null && i < objects.length; i++) {
                all.add(objects[i]);
            }
            if (objects == null || objects.length < PAGE_SIZE.intValue()) {
                return all;
            }
        }
    }

    private static MIRDate date(Calendar time) {
        return time == null ? null : new MIRDate(time);
    }

    /**
     * Adds the object to the folder (the model at the top), a folder with what it holds; what an
     * object of another class holds goes to the same folder.
     */
    private void add(Object o, MIRDirectoryStructureModel dsm, MIRFolder parent) throws RemoteException {
        MIRFolderContent item;
        // A shortcut at the top level has no folder to hold its reference, so it is dropped.
        if (driver.isShortcut(o)) {
            if (parent != null) {
                shortcuts.add(new AbstractMap.SimpleEntry<>(parent, driver.getShortcutTarget(o)));
            }
            return;
        } else if (driver.isFolder(o)) {
            item = new MIRFolder();
            item.setNativeType(driver.isPackage(o) ? "Package" : driver.isAccount(o) ? "Account" : "Folder");
        } else if (driver.isReport(o) || driver.isAnalysisStudioReport(o) || driver.isPowerPlayReport(o) || driver.isModel(o)) {
            item = new MIRStoreContent();
            // Checks run in order, model first, so an object matching several tests takes the
            // first name; Analysis Studio reports fall through to "Analysis".
            item.setNativeType(driver.isModel(o) ? "Model" : driver.isReport(o) ? "Report"
                    : driver.isPowerPlayReport(o) ? "PowerPlay Report" : "Analysis");
            contents.put((MIRStoreContent) item, o);
        } else if (driver.isConnection(o)) {
            item = new MIRStoreContent();
            item.setNativeType("Data Source Connection");
            item.setComment(driver.getConnectionString(o));
        } else {
            // An object of any other class does not appear itself: its children are added to the
            // same parent, or to the model's top level when the parent is null.
            for (Object child : queryAll(driver.getObjectSearchPath(o) + "/*")) {
                add(child, dsm, parent);
            }
            return;
        }
        String searchPath = driver.getObjectSearchPath(o);
        item.setName(driver.getObjectDefaultName(o));
        // The store ID is preferred, with the search path as the native id when there is none.
        item.setNativeId(driver.getStoreID(o) != null ? driver.getStoreID(o) : searchPath);
        item.setPhysicalName(searchPath);
        item.setDescription(driver.getObjectDescription(o));
        item.setCreationTime(date(driver.getCreationTime(o)));
        item.setLastModificationTime(date(driver.getModificationTime(o)));
        // When the owner is empty, the contact is used as the author.
        item.setAuthor(driver.getOwner(o).isEmpty() ? driver.getContact(o) : driver.getOwner(o));
        // Registered before its children are browsed, so later references can find it by search
        // path.
        byPath.put(searchPath, item);
        if (parent == null) {
            dsm.addFolderContent(item);
        } else {
            // At the top level the item is added as it is; inside a folder it is added with a name
            // unique in that folder.
            parent.addFolderContentUniqueName(item);
        }
        if (item instanceof MIRFolder) {
            for (Object child : queryAll(searchPath + "/*")) {
                add(child, dsm, (MIRFolder) item);
            }
        }
    }

    /**
     * Links a report to what it refers to: its model through a connection, its package folder
     * referencing it.
     */
    private void link(MIRStoreContent report, Reference ref) {
        if (ref == null) {
            return;
        }
        MIRFolderContent target = byPath.get(ref.getSearchPath());
        // A referenced content, such as a model, becomes the supplier of a new connection named
        // after it, with the report as client. A referenced folder, such as a package, references
        // the report. A target that was not browsed is only logged.
        if (target instanceof MIRStoreContent) {
            MIRConnection connection = new MIRConnection();
            connection.setName(target.getName());
            connection.addSupplierStoreContent((MIRStoreContent) target);
            connection.addClientContent(report);
        } else if (target instanceof MIRFolder) {
            ((MIRFolder) target).addReferencedFolderContent(report);
        } else {
            MBI_COGREP.DBG_REFERENCE_NOT_BROWSED.log(report.getName(), ref.getSearchPath());
        }
    }
}
