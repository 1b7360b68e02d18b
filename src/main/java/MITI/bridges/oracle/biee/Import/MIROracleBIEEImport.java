package MITI.bridges.oracle.biee.Import;

import MITI.BiBridgeLib.MIRBiSummarizer;
import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.bridges.bridgelib.SimpleTimer;
import MITI.bridges.bridgelib.session.SessionPool;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;
import MITI.bridges.concurrent.MIRThreadPoolManager;
import MITI.bridges.concurrent.Task;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.bridges.mimb.MIRSetup;
import MITI.bridges.profiles.ProfileIds;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.messages.MIROracleBIEE.MBI_OBIEE;
import MITI.messages.MIROracleBIPublisher.MBI_OBIP;
import MITI.messages.MIROracleBIServer.MBI_OBI;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRContent;
import MITI.sdk.MIRDataPackage;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRMetadataOrigin;
import MITI.sdk.MIRModel;
import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.MIRStoreModel;
import MITI.sdk.mix.MIRMIXImport;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.mix.checksum.DirectoryChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.MiscParams;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

import oracle.bi11.soa.proxy.Account;
import oracle.bi11.soa.proxy.ItemInfo;
import oracle.bi11.soa.proxy.ItemInfoType;
import oracle.bi11.soa.proxy.NameValuePair;
import oracle.bi11.soa.proxy.SASubjectArea;
import oracle.bi11.soa.proxy.SATable;

import org.apache.axis2.AxisFault;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * This class implements the reverse engineering of an Oracle BI 11g metadata model.
 * The input for a reverse engineering project is a BIEE server URL, a user and a password to
 * login to a Oracle BIEE repository.
 */
public class MIROracleBIEEImport extends JavaBridge
		implements Browse, MultiModelImport, ModelTest, ModelChecksum{

	/**
	 * Both cache versions are handed to the MIMBCache constructor in initializeCache, together
	 * with a key built from the server URL.
	 */
	private static final int MIR_CACHE_VERSION = 7;
	private static final int NATIVE_CACHE_VERSION = 0;
	
	/* Bridge options */
	private String bo_loginServer = null;
	/**
	 * Every bo_ field is filled by decodeOptions; the server URL also decides in initSsl whether
	 * the OBIEE trust store is installed, when its protocol is https.
	 */
	private String bo_loginUser = null;
	private String bo_loginPassword = null;
	/**
	 * Converted by MIMB in importRpdModel; test requires it to be a readable file whose header is
	 * either DECLARE or <?xml.
	 */
	private String bo_rpdFilePath = null;
	/**
	 * When set, this path is part of the RPD cache key and its file date can replace the RPD date
	 * in getRpdDate.
	 */
	private String bo_variablesFilePath = null;
	private String bo_datasourcesFilePath = null;
	/**
	 * Semicolon-separated catalog paths; parseSelectionList drops empty entries, an empty result
	 * selects the whole catalog, and browse mode replaces the value with "/".
	 */
	private String bo_subset = null;
	private String bo_optimizeForLargeModels = null;
	private String bo_misc = null;
	/**
	 * When false, initializeCache asks MIMBCache to reset the XMI cache before the cache is
	 * created.
	 */
	private boolean bo_incrementalImport = true;
	/**
	 * Gates every Publisher step: .xdm/.xdo folders, Publisher file signatures and the two
	 * Publisher import phases.
	 */
	private boolean supportPublisher = true;
	/**
	 * Number of pooled sessions and pool threads; decodeOptions forces 1 for test, and with 0
	 * initializeSessions logs in only the main session.
	 */
	private int bo_worker_threads = 0;
			
	/**
	 * Display name of the root folder, whose native id is "/".
	 */
	private static final String CATALOG_ROOT = "Reports";
	private static final String RPD_CONTENT_NAME = "BI Repository";

	/**
	 * The model returned by the import; created in browseRepositoryStructure and filled by the
	 * browse and import phases.
	 */
	private MIRDirectoryStructureModel directoryStructure = null;
	private MIRFolder rootFolder = null;

	/**
	 * A set, so a path repeated in the subset option is looked up once.
	 */
	private HashSet<String> selectionList = new HashSet<String>();
	/**
	 * Contents kept after the import; selectObject adds objects together with their parent
	 * folders, and the cleanup at the end of doActualImport deletes unselected store contents.
	 */
	private Collection<MIRFolderContent> selectedObjects = new HashSet<MIRFolderContent>();
	/**
	 * One list per content: reports, KPIs, prompts and dashboard pages get one XML file, Publisher
	 * items one entry per downloaded member file; the lists are created lazily by
	 * getDownloadableFiles.
	 */
	private Map<MIRFolderContent, List<DownloadableFile>> downloadableFiles = new HashMap<MIRFolderContent, List<DownloadableFile>>();
	/**
	 * Catalog path to object; it drives duplicate detection during browsing, the subset lookup,
	 * shortcut targets and dashboard page references.
	 */
	private HashMap<String, MIRFolderContent> objectsByNativeId = new HashMap<String, MIRFolderContent>();

	/**
	 * Null in browse mode; only the full import path in run assigns it.
	 */
	private MIRMixManager xmiManager = null;
	/**
	 * Null in browse mode and whenever the RPD model is not needed; resolveRpdStoreConnections
	 * returns early in that case.
	 */
	private MIRStoreContent rpdContent = null;
	private boolean browseOnly = false;
	/**
	 * Names of OLAP schemas in the converted RPD, excluding subject area aliases; compared in
	 * doActualImport with soapSubjectAreas.
	 */
	private HashSet<String> rpdSubjectAreas = new HashSet<String>();
	/**
	 * Subject area names reported by the server metadata service, with double quotes removed.
	 */
	private HashSet<String> soapSubjectAreas = new HashSet<String>();
	/**
	 * Server subject areas with no tables; they are exempt from the check that aborts on areas
	 * missing from the RPD.
	 */
	private HashSet<String> emptySubjectAreas = new HashSet<String>();
	/**
	 * Dashboard pages already parsed, successfully or not; it ends reference cycles between pages
	 * and lists the pages kept when folders are stripped.
	 */
	private Set<MIRFolder> processedPages = new HashSet<MIRFolder>();
	private File rpdFile = null;
	
	private MIMBCache cache = null;
	/**
	 * Shortcut items keyed by the native id of their parent folder, resolved only after browsing
	 * because a target may sit in a folder not yet reached; insertion order is the order parents
	 * were met.
	 */
	private Map<String, List<ItemInfo>> shortcuts = new LinkedHashMap<String, List<ItemInfo>>();
	/**
	 * Contents whose conversion failed; the cleanup in doActualImport deletes them even when
	 * selected.
	 */
	private HashSet<MIRContent> failedModels = new HashSet<MIRContent>();
	/**
	 * Worker sessions used by browse, download and MIMB tasks; mainSession stays outside the pool
	 * for item lookups and the metadata service.
	 */
	private SessionPool<ObieeSession> sessionPool;
	private ObieeSession mainSession;
	/**
	 * Every dashboard page met while browsing; browse mode keeps these when stripping unused
	 * folders.
	 */
	private Set<MIRFolder> allDashboardPages = new HashSet<MIRFolder>();
	/**
	 * Ids the server could not resolve, so resolveDashboardPageItem asks for each one at most
	 * once.
	 */
	private Set<String> unknownDashboardPageItems = new HashSet<String>();
	
	/**
	 * Millisecond timings; browseTime is assigned once, downloadTime and mimbTime add up the wall
	 * time of every download and conversion phase, and run reports each as a share of
	 * totalImportTime.
	 */
	private long totalImportTime = 0L;
	private long browseTime = 0L;
	private long downloadTime = 0L;
	private long mimbTime = 0L;

	/**
	 * Filter handed to MIRMIXImport.sparseLoad wherever only the store connections of a converted
	 * model are read.
	 */
	private static short[] FILTER_STORE_CONNECTION = { 2, 216 };

	private static final String PROP_SSL_TRUST_STORE = "javax.net.ssl.trustStore";
	private static final String OBIEE_SSL_TRUST_STORE = "obiee";
	private static final String PROP_SSL_TRUST_STORE_PASSWORD = "javax.net.ssl.trustStorePassword";
	private static final String OBIEE_TRUST_STORE_PASSWORD = "obieeobiee";
	/**
	 * Values returned by System.setProperty in initSsl; deinitSsl writes back only the ones that
	 * are not null.
	 */
	private String oldSSLStore = null;
	private String oldSSLPassword = null;
	
	/**
	 * Compared with ItemInfo.getSignature for catalog items of type Object in
	 * processBrowseResults.
	 */
	private static final String SIGNATURE_QUERY_ITEM = "queryitem1";
	private static final String SIGNATURE_KPI_ITEM = "kpi1";
	private static final String SIGNATURE_DASHBOARD = "dashboarditem1";
	private static final String SIGNATURE_DASHBOARD_PAGE = "dashboardpageitem1";
	private static final String SIGNATURE_GLOBAL_FILTER = "globalfilteritem1";
	private static final String SIGNATURE_PUBLISHER_REPORT = "bipxdometadata";
	private static final String SIGNATURE_PUBLISHER_DATAMODEL = "bipxdmmetadata";
	
	/**
	 * Whitespace-only strings count as not empty.
	 */
	private static boolean isEmpty(String s) {
		if (s == null || s.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Takes the text after the last dot; a dot at index 0 gives null, so "repo.xml" gives "xml"
	 * while ".xml" and "repo" both give null.
	 */
	private static String getFileExtension(String path) {
		String extension = null;
		if (!isEmpty(path)) {
			int i = path.lastIndexOf(".");
			if (i > 0) {
				extension = path.substring(i + 1);
			}
		}
		return extension;
	}

	/**
	 * A malformed server URL is logged and treated as not https, leaving the JVM trust settings
	 * untouched.
	 */
	private void initSsl() throws MIRException {
		boolean isHttps = false;
		File file = null;
		try {
			isHttps = "https".equalsIgnoreCase(
					new URL(bo_loginServer).getProtocol());
		} catch (MalformedURLException e2) {
			BLIB.DBG_DEBUG.log(e2, e2.getMessage());
		}
		if (isHttps) {
			// The store file is looked up as lib/security/obiee under the Java home given by
			// MIRSetup.
			file = new File(MIRSetup.getDefault().getJavaHome(),
					"lib/security/" + OBIEE_SSL_TRUST_STORE);
			if (!file.canRead()) {
				// Log a warning if the OBIEE SSL store file cannot be read, but
				// let's continue, because the default Java keystore might contain
				// the necessary certificates.
				MBI_OBIEE.WRN_NO_SSL_STORE.log(file.getAbsolutePath());
			} else {
				String msg = String.format("Found OBIEE SSL certificate store: '%s'", file.getAbsolutePath());
				BLIB.DBG_DEBUG.log(msg);
				
				// Remember the previous SSL trust store and overwrite values
				oldSSLStore = System.setProperty(
						PROP_SSL_TRUST_STORE, file.getAbsolutePath());
				oldSSLPassword = System.setProperty(
						PROP_SSL_TRUST_STORE_PASSWORD, OBIEE_TRUST_STORE_PASSWORD);
			}
		}
	}
	
	/**
	 * Undoes initSsl; a property that had no value before initSsl keeps the OBIEE value.
	 */
	private void deinitSsl() {
		// Restore previous SSL values
		if (oldSSLStore != null) {
			System.setProperty(PROP_SSL_TRUST_STORE, oldSSLStore);
		}

		if (oldSSLPassword != null) {
			System.setProperty(PROP_SSL_TRUST_STORE_PASSWORD, oldSSLPassword);
		}
	}

	/**
	 * Logs in the main session first, then one pooled session per worker thread, so 4 worker
	 * threads mean 5 logins; it returns false at the first failed login, leaving sessions already
	 * added in the pool.
	 */
	private boolean initializeSessions()
			throws MIRException {
		MBI_OBIEE.STS_LOGIN_IN_PROGRESS.log(bo_loginUser,bo_loginServer);

		// Remove all log4j logging
		LoggerContext c = LoggerContext.getContext(false);
		LoggerConfig root = c.getConfiguration().getRootLogger();
		for ( String packageName : root.getAppenders().keySet()) {
			root.removeAppender(packageName);
		}
		root.setLevel( Level.OFF );
		root.addAppender( new Log4jAppender(MIRLogger.getLogger()), null, null);
		
		// A new pool on every call, so sessions from an earlier call are no longer reachable
		// through this field.
		sessionPool = new SessionPool<ObieeSession>();

		MIRSetup setup = MIRSetup.getDefault();
		mainSession = new ObieeSession(
				bo_loginServer, bo_loginUser, bo_loginPassword, setup);
		
		if (!mainSession.login()) {
			return false;
		} else {
			for (int i = 0; i < bo_worker_threads; i++) {
				final ObieeSession session = new ObieeSession(
						bo_loginServer, bo_loginUser, bo_loginPassword, setup);
				if (!session.login()) {
					return false;
				}
				sessionPool.addSession(session);
			}
		}
		
		return true;
	}

	/**
	 * Returns "" when the item or its properties are missing; when several "Desc" properties exist
	 * the last one wins.
	 */
	private String getDescription(ItemInfo item) {
		String s = "";
		if (item != null) {
			NameValuePair[] props = item.getItemProperties();
			if (props != null) {
				for (int i=0; i<props.length; i++) {
					NameValuePair prop = props[i];
					if (prop.getName().equals("Desc")) {
						s = prop.getValue();
					}
				}
			}
		}
		return s;
	}

	/**
	 * Returns null for a null or already registered path, so the caller schedules no browse task
	 * and a folder reached twice is not walked again.
	 */
	private MIRFolder createChildFolder(ItemInfo folderItem, MIRFolder parentFolder) {
		String nativeId = folderItem.getPath();
		String name = folderItem.getCaption();
		String description = getDescription(folderItem);
		Calendar lastModificationTime = folderItem.getLastModified();
		Calendar creationTime = folderItem.getCreated();
		Account account = folderItem.getCreator();

		if (checkDuplicatePath(nativeId)) {
			return null;
		}

		// Create folder and add it to the tree structure.
		MIRFolder folder = new MIRFolder();
		folder.setName(name);
		folder.setNativeType("Folder");
		folder.setNativeId(nativeId);
		folder.setDescription(description);
		folder.setLastModificationTime(new MIRDate(lastModificationTime));
		folder.setCreationTime(new MIRDate(creationTime));
		if (account != null) {
			folder.setAuthor(account.getName());
		}

		// The folder becomes reachable both through its parent and through objectsByNativeId under
		// its catalog path.
		parentFolder.addFolderContentUniqueName(folder);
		objectsByNativeId.put(nativeId, folder);

		return folder;
	}

	private MIRStoreContent browseKPIReport(ItemInfo item, MIRFolder parentFolder) {
		return browseStoreContent(item, parentFolder, "KPI");
	}

	private MIRStoreContent browseAnswerReport(ItemInfo item, MIRFolder parentFolder) {
		return browseStoreContent(item, parentFolder, "Answers Report");
	}

	private MIRStoreContent browseDashboardPrompt(ItemInfo item, MIRFolder parentFolder) {
		return browseStoreContent(item, parentFolder, "Dashboard Prompt");
	}

	private MIRStoreContent browsePublisherDataModel(ItemInfo item, MIRFolder parentFolder) {
		return browseStoreContent(item, parentFolder, "Publisher DataModel");
	}

	private MIRStoreContent browsePublisherReport(ItemInfo item, MIRFolder parentFolder) {
		return browseStoreContent(item, parentFolder, "Publisher Report");
	}

	/**
	 * Shared by the KPI, Answers, prompt and Publisher wrappers, which differ only in the native
	 * type string; on a duplicate path it returns the object already registered instead of null,
	 * so files can still be attached to it.
	 */
	private MIRStoreContent browseStoreContent(ItemInfo item, MIRFolder parentFolder, String nativeType) {
		String nativeId = item.getPath();
		String name = item.getCaption();
		String description = getDescription(item);
		Calendar lastModificationTime = item.getLastModified();
		Account account = item.getCreator();
		Calendar creationTime = item.getCreated();

		if (checkDuplicatePath(nativeId)) {
			return (MIRStoreContent) objectsByNativeId.get(nativeId);
		}

		MIRStoreContent storeContent = new MIRStoreContent();
		storeContent.setName(name);
		storeContent.setNativeType(nativeType);
		storeContent.setNativeId(nativeId);
		storeContent.setDescription(description);
		if (account != null) {
			storeContent.setAuthor(account.getName());
		}
		storeContent.setLastModificationTime(new MIRDate(lastModificationTime));
		storeContent.setCreationTime(new MIRDate(creationTime));
		// The UI id is set to the catalog path, the same value as the native id.
		MIRBridgeLib.setUiId(directoryStructure, storeContent, nativeId);

		parentFolder.addFolderContentUniqueName(storeContent);
		objectsByNativeId.put(nativeId, storeContent);
		
		return storeContent;
	}

	/**
	 * Dashboard pages are folders so that referenced contents can be attached to them; on a
	 * duplicate path the registered object is returned.
	 */
	private MIRFolder browseDashboardPage(ItemInfo item, MIRFolder parentFolder) {
		String nativeId = item.getPath();
		String name = item.getCaption();
		String description = getDescription(item);
		Calendar lastModificationTime = item.getLastModified();
		Calendar creationTime = item.getCreated();
		Account account = item.getCreator();

		if (checkDuplicatePath(nativeId)) {
			return (MIRFolder) objectsByNativeId.get(nativeId);
		}

		MIRFolder folder = new MIRFolder();
		folder.setName(name);
		folder.setNativeType("Dashboard Page");
		folder.setNativeId(nativeId);
		folder.setDescription(description);
		if (account != null) {
			folder.setAuthor(account.getName());
		}
		folder.setLastModificationTime(new MIRDate(lastModificationTime));
		folder.setCreationTime(new MIRDate(creationTime));
		// Recorded here so browse mode can keep every page when folders are stripped.
		allDashboardPages.add(folder);

		parentFolder.addFolderContentUniqueName(folder);
		objectsByNativeId.put(nativeId, folder);
		
		return folder;
	}

	/**
	 * Appends, so an object returned again for a duplicate path collects a further file;
	 * getDownloadableFile only ever looks at the first.
	 */
	private void registerDownloadableFile(MIRFolderContent content, DownloadableFile file) {
		List<DownloadableFile> files = getDownloadableFiles(content);
		files.add(file);
	}

	/**
	 * Returns null when no file was registered; the import phases convert only this first file,
	 * even when several were downloaded.
	 */
	private DownloadableFile getDownloadableFile(MIRFolderContent content) {
		DownloadableFile file = null;
		List<DownloadableFile> files = getDownloadableFiles(content);
		if (!files.isEmpty()) {
			file = files.get(0);
		}
		return file;
	}

	/**
	 * Creates and stores an empty list on first access, so even a read leaves an entry in
	 * downloadableFiles.
	 */
	private List<DownloadableFile> getDownloadableFiles(MIRFolderContent content) {
		List<DownloadableFile> files = downloadableFiles.get(content);
		if (files == null) {
			files = new ArrayList<DownloadableFile>();
			downloadableFiles.put(content, files);
		}
		return files;
	}

	/**
	 * Handles one browse round after its tasks ran: each child of a successful task is classified
	 * by type and signature, and a browse task is returned for each new folder and Publisher item;
	 * a failed task is skipped, so its subtree is never explored.
	 */
	private Collection<Task> processBrowseResults(Collection<Task> browseTasks) {
		Collection<Task> nextBrowseTasks = new ArrayList<Task>();

		for (Task task : browseTasks) {
			ObieeBrowseTask browseTask = (ObieeBrowseTask) task;

			if (!browseTask.isSuccessful()) {
				continue;
			}

			MIRFolder parentFolder = browseTask.getFolder();
			MIRStoreContent parentStoreContent = browseTask.getContent();
			ItemInfo[] items = browseTask.getChildItems();
			if (items != null) {
				for (ItemInfo item : items) {
					ItemInfoType type = item.getType();
					String signature = item.getSignature();
					String path = item.getPath();
					Calendar date = item.getLastModified();

					if (type == ItemInfoType.Folder) {
						// Publisher data models (.xdm) and reports (.xdo) are listed as folders;
						// they become store contents and are browsed with no folder, so their
						// member files are attached to that content.
						if (supportPublisher && (path.endsWith(".xdm") || path.endsWith(".xdo"))) {
							MIRStoreContent storeContent = null;
							if (path.endsWith(".xdm")) {
								storeContent = browsePublisherDataModel(item, parentFolder);
							} else if (path.endsWith(".xdo")) {
								storeContent = browsePublisherReport(item, parentFolder);
							}

							ObieeBrowseTask bt = new ObieeBrowseTask(
									path, null, storeContent, sessionPool);
							nextBrowseTasks.add(bt);
						} else {
							// Null for duplicates, which stops the walk from re-entering a path it
							// has already seen.
							MIRFolder childFolder = createChildFolder(item, parentFolder);
							if (childFolder != null) {
								ObieeBrowseTask bt = new ObieeBrowseTask(
										item.getPath(), childFolder, null, sessionPool);
								nextBrowseTasks.add(bt);
							}
						}
					} else if (type == ItemInfoType.Link) {
						// Shortcuts are resolved once browsing is complete.
						List<ItemInfo> shortcutReferences = shortcuts.get(parentFolder.getNativeId());
						if (shortcutReferences == null) {
							shortcutReferences = new ArrayList<ItemInfo>();
							shortcuts.put(parentFolder.getNativeId(), shortcutReferences);
						}
						shortcutReferences.add(item);
					} else if (type == ItemInfoType.Missing || type == ItemInfoType.NoAccess) {
						// Missing and inaccessible items are skipped.
					} else if (type == ItemInfoType.Object) {
						// Answers reports, KPIs, dashboard pages and prompts each register their
						// one XML definition for download.
						if (signature.equals(SIGNATURE_QUERY_ITEM)) {
							registerDownloadableFile(
									browseAnswerReport(item, parentFolder),
									new DownloadableFile(path, date, "xml"));
						} else if (signature.equals(SIGNATURE_KPI_ITEM)) {
							registerDownloadableFile(
									browseKPIReport(item, parentFolder),
									new DownloadableFile(path, date, "xml"));
						} else if (signature.equals(SIGNATURE_DASHBOARD)) {
							// A dashboard item turns its containing folder into a Dashboard and
							// takes its creator as author; nothing is downloaded for it.
							parentFolder.setNativeType("Dashboard");
							Account account = item.getCreator();
							if (account != null) {
								parentFolder.setAuthor(account.getName());
							}
						} else if (signature.equals(SIGNATURE_DASHBOARD_PAGE)) {
							registerDownloadableFile(
									browseDashboardPage(item, parentFolder),
									new DownloadableFile(path, date, "xml"));
						} else if (signature.equals(SIGNATURE_PUBLISHER_REPORT) && supportPublisher) {
							String caption = item.getCaption();
							// Only _report.xdo, xdo.cfg and .xpt files are registered, in the
							// order the server lists them; the conversion later reads only the
							// first registered file.
							if (caption.equals("_report.xdo")) {
								registerDownloadableFile(parentStoreContent,
										new DownloadableFile(path, date, "xdo"));
							} else if (caption.equals("xdo.cfg")) {
								registerDownloadableFile(parentStoreContent,
										new DownloadableFile(path, date, "cfg"));
							} else if (caption.endsWith(".xpt")) {
								registerDownloadableFile(parentStoreContent,
										new DownloadableFile(path, date, "xpt"));
							} else if (caption.endsWith(".pdf")
									|| caption.endsWith(".png")
									|| caption.endsWith(".rtf")
									|| caption.endsWith(".xlf")
									|| caption.endsWith(".xml")) {
								// Layout and sample files are not downloaded.
							}
						} else if (signature.equals(SIGNATURE_PUBLISHER_DATAMODEL) && supportPublisher) {
							String caption = item.getCaption();
							// Only _datamodel.xdm is registered for a data model.
							if (caption.equals("_datamodel.xdm")) {
								registerDownloadableFile(parentStoreContent,
										new DownloadableFile(path, date, "xdm"));
							} else if (caption.endsWith(".xml")
									|| caption.endsWith(".xlsdata")) {
								// Sample data files are not downloaded.
							}
						} else if (signature.equals(SIGNATURE_GLOBAL_FILTER)) {
							registerDownloadableFile(
									browseDashboardPrompt(item, parentFolder),
									new DownloadableFile(path, date, "xml"));
						}
					}
				}
			}
		}

		return nextBrowseTasks;
	}

	/**
	 * Adds the object and, for folders and store contents, walks up through every parent folder
	 * non-transitively until getFolder returns null; the set keeps repeats from being stored
	 * twice.
	 */
	private void selectObject(MIRFolderContent object, boolean selectTransitively) {
		selectedObjects.add(object);

		if (object instanceof MIRFolder) {
			MIRFolder folder = (MIRFolder) object;
			
			MIRFolder parentFolder = folder.getFolder();
			if (parentFolder != null) {
				selectObject(parentFolder, false);
			}

			// Children are selected recursively, but referenced contents (shortcut targets and
			// dashboard references) only bring themselves and their parent chain.
			if (selectTransitively) {
				// Select contents of folder recursively.
				Iterator<MIRFolderContent> it1 = folder.getFolderContentIterator();
				while (it1.hasNext()) {
					selectObject(it1.next(), true);
				}
				// Select referenced folder contents (ShortCuts), but not recursively.
				Iterator<MIRFolderContent> it2 = folder.getReferencedFolderContentIterator();
				while (it2.hasNext()) {
					selectObject(it2.next(), false);
				}
			}
		} else if (object instanceof MIRStoreContent) {
			MIRStoreContent item = (MIRStoreContent) object;
			// A store content also selects every folder that references it, so a report keeps the
			// pages and shortcut folders pointing at it.
			selectObject(item.getFolder(), false);
			Iterator<MIRFolderContent> it2 = item.getReferencedByFolderIterator();
			while (it2.hasNext()) {
				selectObject(it2.next(), false);
			}
		}
	}

	/**
	 * Carries one item through the download, conversion and attach phases: its content, the MIMB
	 * task when conversion is needed, and its cached XMI file.
	 */
	private class ObieeReportUtil {
		public MIRFolderContent content;
		public MIMBTask mimbTask;
		public MIMBCacheResourceFile xmiResource;
	}

	/**
	 * One round of dashboard import: pages not processed yet get their XML downloaded in parallel
	 * when the cache lacks it, then each page is parsed on this thread, and pages it references
	 * that are not processed yet are returned for the next round.
	 */
	private Set<MIRFolderContent> importDashboards(Set<MIRFolderContent> selectedPages)
			throws MIRException {
		Collection<ObieeReportUtil> reports = new ArrayList<ObieeReportUtil>();
		Collection<Task> downloadTasks = new ArrayList<Task>();
		Set<MIRFolderContent> nextPages = new HashSet<MIRFolderContent>();
		Integer pageCount = 0;
		Integer failureCount = 0;
		Integer successCount = 0;
		Integer ignoreCount = 0;

		for (MIRFolderContent content : selectedPages) {
			if (!ObieeUtil.isDashboardPage(content)) {
				continue;
			}

			if (processedPages.contains(content)) {
				continue;
			}

			pageCount++;

			ObieeReportUtil report = new ObieeReportUtil();
			report.content = content;
			reports.add(report);

			DownloadableFile file = getDownloadableFile(content);
			// The cache resource is keyed by the file, so an unchanged page already in the cache
			// is not downloaded again.
			MIMBCacheResourceFile nativeCacheResource = file.configureNativeCacheResource(cache);
			if (!nativeCacheResource.isWritten()) {
				file.nativeDownloadTask = new ObieeDownloadTask(file, content, sessionPool);
				downloadTasks.add(file.nativeDownloadTask);
			}
		}

		// No new page in this round returns an empty set, which ends the loop in doActualImport.
		if (pageCount == 0) {
			return nextPages;
		}

		if (!downloadTasks.isEmpty()) {
			MBI_OBIEE.STS_DOWNLOADING_DASHBOARDS.log(pageCount);
			MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"dwnld-dshbrd", bo_worker_threads, MIRLogger.getLogger());
			long t0 = System.currentTimeMillis();
			tpm.invokeTasks(downloadTasks);
			downloadTime += System.currentTimeMillis() - t0;
			tpm = null;
		}
		
		// Every parallel phase in this class is followed by unbindSessions on the pool before the
		// next phase starts.
		sessionPool.unbindSessions();
		downloadTasks.clear();

		MBI_OBIEE.STS_IMPORTING_DASHBOARDS.log(pageCount);
		for (ObieeReportUtil report : reports) {
			if (!ObieeUtil.isDashboardPage(report.content)) {
				continue;
			}

			if (processedPages.contains(report.content)) {
				ignoreCount++;
				continue;
			}

			DownloadableFile file = getDownloadableFile(report.content);
			MIMBCacheResourceFile nativeCacheResource = file.getNativeResource();
			File nativeFile = null;
			if (nativeCacheResource != null && nativeCacheResource.isWritten()) {
				nativeFile = nativeCacheResource.getFile();
			}

			MIRFolder page = (MIRFolder) report.content;

			// A page with no readable cached XML counts as a failure but is still marked processed
			// below, so it is not tried again in a later round.
			if (nativeFile != null && nativeFile.canRead()) {
				MBI_OBIEE.STS_IMPORTING_DASHBOARD_PAGE.log(page.getNativeId());
				try {
					if (parseDashboardPageXml(page, nativeFile, nextPages)) {
						successCount++;
					} else {
						failureCount++;
					}
				} catch (Exception e) {
					MBI_OBIEE.WARN_PARSING_DASHBOARD_PAGE.log(e, page.getNativeId());
					failureCount++;
				}
			} else {
				MBI_OBIEE.MSG_NO_DASHBOARD_PAGE_XML.log(page.getNativeId());
				failureCount++;
			}

			// Marked in every outcome; this stops reference cycles and keeps the page when unused
			// folders are stripped.
			processedPages.add(page);
		}

		reports.clear();

		MBI_OBIEE.INFO_IMPORTED_DASHBOARDS.log(successCount, failureCount, ignoreCount);
		
		return nextPages;
	}

	/**
	 * Runs in three passes over the selected reports: download the native XML that is not cached,
	 * convert to XMI with MIMB where no cached XMI exists for the same native id and modification
	 * time, then attach each XMI and stitch it to the RPD; a failed item has its model removed and
	 * is recorded in failedModels.
	 */
	private void importReports() throws MIRException, IOException {
		Integer reportCount = 0;
		Integer failureCount = 0;

		Collection<ObieeReportUtil> reports = new ArrayList<ObieeReportUtil>();
		Collection<Task> downloadTasks = new ArrayList<Task>();
		for (MIRFolderContent content : selectedObjects) {
			if (!ObieeUtil.isReport(content)) {
				continue;
			}

			reportCount++;

			ObieeReportUtil report = new ObieeReportUtil();
			report.content = content;
			reports.add(report);

			DownloadableFile file = getDownloadableFile(content);
			MIMBCacheResourceFile nativeCacheResource = file.configureNativeCacheResource(cache);
			if(!nativeCacheResource.isWritten()) {
				file.nativeDownloadTask = new ObieeDownloadTask(file, content, sessionPool);
				downloadTasks.add(file.nativeDownloadTask);
			}
		}

		if (!downloadTasks.isEmpty()) {
			MBI_OBIEE.STS_DOWNLOADING_REPORTS.log(reportCount);
			MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"dwnld-rpt", bo_worker_threads, MIRLogger.getLogger());
			long t0 = System.currentTimeMillis();
			tpm.invokeTasks(downloadTasks);
			downloadTime += System.currentTimeMillis() - t0;

			tpm = null;
		}
		
		sessionPool.unbindSessions();
		downloadTasks.clear();

		Integer successCount = 0;

		MBI_OBIEE.STS_IMPORTING_REPORTS.log(reportCount);

		Collection<Task> mimbTasks = new ArrayList<Task>();
		for (ObieeReportUtil report : reports) {
			if (!ObieeUtil.isReport(report.content)) {
				continue;
			}

			DownloadableFile file = getDownloadableFile(report.content);
			MIMBCacheResourceFile nativeCacheResource = file.getNativeResource();
			File nativeFile = null;
			if (nativeCacheResource != null && nativeCacheResource.isWritten()) {
				nativeFile = nativeCacheResource.getFile();
			}

			String rptNativeId = report.content.getNativeId();
			// Keyed by native id and modification time, so a report changed on the server gets a
			// new entry while an unchanged one is reused with no download or conversion.
			report.xmiResource = cache.getXmiFile(
					rptNativeId, report.content.getLastModificationTime());

			// No task is created when the XMI is cached or the native file is unavailable; the
			// item then passes or fails below on whether the XMI exists.
			if (!report.xmiResource.isWritten() && nativeFile != null && nativeFile.canRead()) {
				ObieeMIMBTask mimb = new ObieeMIMBTask(
						report.content, nativeFile.getAbsolutePath(), report.xmiResource);
				MiscParams miscParams = MiscParams.parse(bo_misc);
				// Reports keep no -model.name value at all, while the Publisher phases replace it
				// with the content name.
				miscParams.removeValue("-model.name");
				mimb.setMiscellaneous(miscParams.toString());
				report.mimbTask = mimb;
			}

			if (report.mimbTask != null) {
				mimbTasks.add(report.mimbTask);
			}
		}

		if (!mimbTasks.isEmpty()) {
			long t0 = System.currentTimeMillis();
			final MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"mimb", bo_worker_threads, MIRLogger.getLogger());
			tpm.invokeTasks(mimbTasks);
			mimbTime += System.currentTimeMillis() - t0;
		}
		
		sessionPool.unbindSessions();
		mimbTasks.clear();

		for (ObieeReportUtil report : reports) {
			if (!ObieeUtil.isReport(report.content)) {
				continue;
			}

			MIRContent content = (MIRContent) report.content;
			// Fails when a conversion ran and did not succeed, or when no XMI exists, for example
			// after a failed download with nothing cached.
			if ((report.mimbTask != null && !report.mimbTask.isSuccessful())
					|| !report.xmiResource.isWritten()) {
				content.removeModel();
				failedModels.add(content);
				failureCount++;
				continue;
			}

			File fXmi = report.xmiResource.getFile();
			xmiManager.copyModel(content, fXmi);

			// Only the OLAP connections of the report, those with store type 1, are stitched to
			// the RPD.
			List<MIRStoreConnection> olapStoreConnections = getOlapStoreConnection(fXmi);
			stitchReportToRpd(content, olapStoreConnections);

			successCount++;
		}

		MBI_OBIEE.INFO_IMPORTED_REPORTS.log(successCount, failureCount);
	}

	/**
	 * Same three passes as importReports for Publisher data models, except that every registered
	 * file is downloaded, the data sources file is passed to MIMB, the model is named after the
	 * content, and each store connection found in the XMI is stitched to a shared connection store
	 * content without role-play.
	 */
	private void importPublisherDataModels() throws MIRException {
		Integer dataModelCount = 0;
		Integer failureCount = 0;

		Collection<PublisherDataModel> dataModels= new ArrayList<PublisherDataModel>();
		Collection<Task> downloadTasks = new ArrayList<Task>();
		for (MIRFolderContent content : selectedObjects) {
			if (!ObieeUtil.isPublisherDataModel(content)) {
				continue;
			}

			dataModelCount++;

			PublisherDataModel dataModel = new PublisherDataModel();
			dataModel.content = (MIRStoreContent) content;
			dataModels.add(dataModel);
			
			List<DownloadableFile> files = getDownloadableFiles(content);
			for (DownloadableFile file : files) {
				MIMBCacheResourceFile nativeCacheResource = file.configureNativeCacheResource(cache);
				if (!nativeCacheResource.isWritten()) {
					file.nativeDownloadTask = new ObieeDownloadTask(file, content, sessionPool);
					downloadTasks.add(file.nativeDownloadTask);
				}
			}
		}

		if (!downloadTasks.isEmpty()) {
			MBI_OBIEE.STS_DOWNLOADING_PUBLISHER_DATAMODELS.log(dataModelCount);
			MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"dwnld-xdm", bo_worker_threads, MIRLogger.getLogger());
			long t0 = System.currentTimeMillis();
			tpm.invokeTasks(downloadTasks);
			downloadTime += System.currentTimeMillis() - t0;
			tpm = null;
		}
		
		sessionPool.unbindSessions();
		downloadTasks.clear();

		Integer successCount = 0;
		
		MBI_OBIEE.STS_IMPORTING_PUBLISHER_DATAMODELS.log(dataModelCount);

		Collection<Task> mimbTasks = new ArrayList<Task>();
		for (PublisherDataModel dataModel : dataModels) {
			if (!ObieeUtil.isPublisherDataModel(dataModel.content)) {
				continue;
			}

			DownloadableFile file = getDownloadableFile(dataModel.content);
			MIMBCacheResourceFile nativeCacheResource = file.getNativeResource();
			File nativeFile = null;
			if (nativeCacheResource != null && nativeCacheResource.isWritten()) {
				nativeFile = nativeCacheResource.getFile();
			}

			String nativeId = dataModel.content.getNativeId();
			dataModel.xmiResource = cache.getXmiFile(
					nativeId, dataModel.content.getLastModificationTime());
			if (!dataModel.xmiResource.isWritten() && nativeFile != null && nativeFile.canRead()) {
				ObieeMIMBTask mimb = new ObieeMIMBTask(
						dataModel.content, nativeFile.getAbsolutePath(), dataModel.xmiResource);
				mimb.setDataSourcesFile(bo_datasourcesFilePath);

				MiscParams miscParams = MiscParams.parse(bo_misc);
				miscParams.removeValue("-model.name");
				// The content name replaces any -model.name from the miscellaneous option, so each
				// data model is named after its catalog item.
				miscParams.addValue("-model.name", dataModel.content.getName());
				mimb.setMiscellaneous(miscParams.toString());
				dataModel.mimbTask = mimb;
			}

			if (dataModel.mimbTask != null) {
				mimbTasks.add(dataModel.mimbTask);
			}
		}

		if (!mimbTasks.isEmpty()) {
			long t0 = System.currentTimeMillis();
			final MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"mimb", bo_worker_threads, MIRLogger.getLogger());
			tpm.invokeTasks(mimbTasks);
			mimbTime += System.currentTimeMillis() - t0;
		}

		sessionPool.unbindSessions();
		mimbTasks.clear();

		for (PublisherDataModel dataModel : dataModels) {
			if (!ObieeUtil.isPublisherDataModel(dataModel.content)) {
				continue;
			}

			MIRContent content = dataModel.content;
			if ((dataModel.mimbTask != null && !dataModel.mimbTask.isSuccessful())
					|| !dataModel.xmiResource.isWritten()) {
				content.removeModel();
				failedModels.add(content);
				failureCount++;
				continue;
			}

			File fXmi = dataModel.xmiResource.getFile();
			xmiManager.copyModel(content, fXmi);

			// Only the store connections are loaded from the XMI.
			MIRStoreModel storeModel = (MIRStoreModel)MIRMIXImport.sparseLoad(fXmi, FILTER_STORE_CONNECTION);
			SortedSet<MIRStoreConnection> storeConnections = storeModel.getStoreConnections();
			for (MIRStoreConnection storeConnection : storeConnections) {
				MIRStoreContent supplierStoreContent = generateConnectionStoreContent(storeConnection);
				generateStitchingRule(supplierStoreContent, content, storeConnection, false);
			}
			
			successCount++;
		}

		MBI_OBIEE.INFO_IMPORTED_PUBLISHER_DATAMODELS.log(successCount, failureCount);
	}

	/**
	 * Same three passes for Publisher reports; the model takes the content name and no connection
	 * stitching follows.
	 */
	private void importPublisherReports() throws MIRException {
		Integer reportCount = 0;
		Integer failureCount = 0;

		Collection<PublisherReport> reports = new ArrayList<PublisherReport>();
		Collection<Task> downloadTasks = new ArrayList<Task>();
		for (MIRFolderContent content : selectedObjects) {
			if (!ObieeUtil.isPublisherReport(content)) {
				continue;
			}

			reportCount++;

			PublisherReport report = new PublisherReport();
			report.content = (MIRStoreContent) content;
			reports.add(report);
			
			List<DownloadableFile> files = getDownloadableFiles(content);
			for (DownloadableFile file : files) {
				MIMBCacheResourceFile nativeCacheResource = file.configureNativeCacheResource(cache);
				if (!nativeCacheResource.isWritten()) {
					file.nativeDownloadTask = new ObieeDownloadTask(file, content, sessionPool);
					downloadTasks.add(file.nativeDownloadTask);
				}
			}
		}

		if (!downloadTasks.isEmpty()) {
			MBI_OBIEE.STS_DOWNLOADING_PUBLISHER_REPORTS.log(reportCount);
			MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"dwnld-xdo", bo_worker_threads, MIRLogger.getLogger());
			long t0 = System.currentTimeMillis();
			tpm.invokeTasks(downloadTasks);
			downloadTime += System.currentTimeMillis() - t0;

			tpm = null;
		}
		
		sessionPool.unbindSessions();
		downloadTasks.clear();

		Integer successCount = 0;
		
		MBI_OBIEE.STS_IMPORTING_PUBLISHER_REPORTS.log(reportCount);

		Collection<Task> mimbTasks = new ArrayList<Task>();
		for (PublisherReport report : reports) {
			if (!ObieeUtil.isPublisherReport(report.content)) {
				continue;
			}

			DownloadableFile file = getDownloadableFile(report.content);
			MIMBCacheResourceFile nativeCacheResource = file.getNativeResource();
			File nativeFile = null;
			if (nativeCacheResource != null && nativeCacheResource.isWritten()) {
				nativeFile = nativeCacheResource.getFile();
			}

			String nativeId = report.content.getNativeId();
			report.xmiResource = cache.getXmiFile(
					nativeId, report.content.getLastModificationTime());
			if (!report.xmiResource.isWritten() && nativeFile != null && nativeFile.canRead()) {
				ObieeMIMBTask mimb = new ObieeMIMBTask(
						report.content, nativeFile.getAbsolutePath(), report.xmiResource);

				MiscParams miscParams = MiscParams.parse(bo_misc);
				miscParams.removeValue("-model.name");
				miscParams.addValue("-model.name", report.content.getName());
				mimb.setMiscellaneous(miscParams.toString());
				report.mimbTask = mimb;
			}

			if (report.mimbTask != null) {
				mimbTasks.add(report.mimbTask);
			}
		}

		if (!mimbTasks.isEmpty()) {
			final long t0 = System.currentTimeMillis();
			final MIRThreadPoolManager tpm = new MIRThreadPoolManager(
					"mimb", bo_worker_threads, MIRLogger.getLogger());
			tpm.invokeTasks(mimbTasks);
			mimbTime += System.currentTimeMillis() - t0;
		}

		sessionPool.unbindSessions();
		mimbTasks.clear();

		for (PublisherReport report : reports) {
			if (!ObieeUtil.isPublisherReport(report.content)) {
				continue;
			}

			MIRContent content = report.content;
			if ((report.mimbTask != null && !report.mimbTask.isSuccessful())
					|| !report.xmiResource.isWritten()) {
				content.removeModel();
				failedModels.add(content);
				failureCount++;
				continue;
			}

			File fXmi = report.xmiResource.getFile();
			xmiManager.copyModel(content, fXmi);

			successCount++;
		}

		MBI_OBIEE.INFO_IMPORTED_PUBLISHER_REPORTS.log(successCount, failureCount);
	}

	/**
	 * Gets the referenced ids from DashboardParser and links each one found in the catalog to the
	 * page; referenced reports and folders are selected transitively and unprocessed pages are
	 * added to nextPages. It returns true when it finishes and lets exceptions reach
	 * importDashboards, which counts them as failures.
	 */
	private boolean parseDashboardPageXml(
			MIRFolder page, File xmlFile, Collection<MIRFolderContent> nextPages) throws Exception {
		Set<String> contentRefs = DashboardParser.parseDashboardPageXml(xmlFile);
		if (contentRefs.isEmpty()) {
			String msg = String.format("Page '%s' does not refer to any supported objects.", page.getNativeId());
			BLIB.DBG_DEBUG.log(msg);
			return true;
		}

		for (String nativeId : contentRefs) {
			// Resolve the reference to a catalog path if the server knows the item.
			ItemInfo itemInfo = resolveDashboardPageItem(nativeId);
			// When the server does not know the id, the raw id from the XML is used for the
			// lookup.
			if (itemInfo != null) {
				nativeId = itemInfo.getPath();
			}

			MIRFolderContent content = null;
			if (nativeId != null) {
				content = lookupObjectByNativeId(nativeId, false);
			}

			if (content == null) {
				MBI_OBIEE.MSG_NO_DASHBOARD_PAGE_REF_CONTENT.log(page.getNativeId(), nativeId);
				continue;
			}

			// A page referring to itself would otherwise reference itself.
			if (page == content) {
				// Skip self references.
				continue;
			}

			// Skip content this page already references.
			if (page.containsReferencedFolderContent(content)) {
				String msg = String.format("Page '%s' already references '%s'", page.getNativeId(), content.getNativeId());
				BLIB.DBG_DEBUG.log(msg);
				continue;
			}

			// Add a reference; referenced reports and folders are selected,
			// unprocessed dashboard pages are queued for the next round.
			String msg = String.format("Adding referenced %s: '%s'", content.getNativeType(), nativeId);
			BLIB.DBG_DEBUG.log(msg);

			page.addReferencedFolderContent(content);

			// Selecting here is what lets importReports, which runs after the dashboard rounds,
			// pick these reports up.
			if (ObieeUtil.isReport(content) || ObieeUtil.isFolder(content)) {
				selectObject(content, true);
			} else if (ObieeUtil.isDashboardPage(content) && !processedPages.contains(content)){
				nextPages.add(content);
			}
		}

		return true;
	}

	/**
	 * Only ids the server could not resolve are remembered; a resolved id is asked for again each
	 * time it appears.
	 */
	private ItemInfo resolveDashboardPageItem(String itemId) {
		ItemInfo itemInfo = null;
		if (!unknownDashboardPageItems.contains(itemId)) {
			itemInfo = mainSession.getItemInfo(itemId, true);
			if (itemInfo == null) {
				unknownDashboardPageItems.add(itemId);
			}
		}
		return itemInfo;
	}

	/**
	 * Keeps the connections whose store type is 1; stitchReportToRpd links only these to the RPD.
	 */
	private static List<MIRStoreConnection> getOlapStoreConnection(File fXmi) throws MIRException {
		List<MIRStoreConnection> olapStoreConnections = new ArrayList<MIRStoreConnection>();

		MIRStoreModel storeModel = (MIRStoreModel)MIRMIXImport.sparseLoad(fXmi, FILTER_STORE_CONNECTION);
		Iterator<MIRStoreConnection> it2 = storeModel.getStoreConnectionIterator();
		while (it2.hasNext()) {
			MIRStoreConnection connection = it2.next();
			if (connection.getStoreType() == 1) {
				olapStoreConnections.add(connection);
			}
		}

		return olapStoreConnections;
	}

	/**
	 * The cache key is the RPD path, plus ";" and the variables path when one is given, e.g.
	 * "/d/repo.xml;/d/vars.txt", and the date is the newer of the two files; a cached XMI is
	 * reused, otherwise MIMB runs on this thread. It then records the names of the OLAP schemas
	 * that are not subject area aliases, and returns false on any failure so doActualImport
	 * aborts.
	 */
	private boolean importRpdModel() throws IOException, MIRException {
		MIMBCacheResourceFile xmiResource = null;

		// Check if RPD and var file are unchanged from last import.

		// If the last modification time stamp of the variables file is newer
		// than the last modification time of the rpd. We will use it instead
		MIRDate lastModificationTime = getRpdDate();
		String nativeId = null;
		if (isEmpty(bo_variablesFilePath)) {
			nativeId = rpdFile.getAbsolutePath();
		} else {
			nativeId = String.format("%s;%s",
					rpdFile.getAbsolutePath(),
					bo_variablesFilePath);
		}
		
		try {
			xmiResource = cache.getXmiFile(nativeId, lastModificationTime);
		} catch (MIRException e1) {
			MBI_OBIEE.ERR_RETRIEVING_RPD.log(e1, rpdFile.getName());
			return false;
		}

		File fXmi;
		if (xmiResource.isWritten()) {
			fXmi = xmiResource.getFile();
			MBI_OBIEE.MSG_USING_CACHED_RPD.log(rpdFile.getName());
		} else {
			ObieeMIMBTask mimb = new ObieeMIMBTask(
					rpdContent, rpdFile.getAbsolutePath(), xmiResource);
			mimb.setVariablesFile(bo_variablesFilePath);
			mimb.setOptimizeForLargeModels(bo_optimizeForLargeModels);

			// Generate cachable RPD file.
			MiscParams miscParams = MiscParams.parse(bo_misc);
			miscParams.removeValue("-model.name");
			mimb.setMiscellaneous(miscParams.toString());
			
			// Run directly on this thread; its time is not added to mimbTime.
			mimb.call();
			if (mimb.isSuccessful()) {
				MBI_OBIEE.MSG_NON_CACHED_RPD.log(rpdFile.getName());
				fXmi = xmiResource.getFile();
			} else {
				return false;
			}
		}

		// Both are null in browse mode, in which this method is not reached through
		// doActualImport.
		if (rpdContent != null && xmiManager != null) {
			xmiManager.copyModel(rpdContent, fXmi);
		}

		MIRStoreModel snapshot = null;
		if (fXmi != null) {
			try {
				// A second sparse load, with its own filter, reads the data packages for the
				// subject area names.
				snapshot = (MIRStoreModel)MIRMIXImport.sparseLoad(
						fXmi, new short[]{ 2, 140 });
			} catch (MIRException e) {
				MBI_OBIEE.ERR_ERROR_IMPORTING_MODEL.log(rpdFile.getAbsolutePath(), e.toString());
				return false;
			}
		}
		if (snapshot == null) {
			MBI_OBIEE.ERR_ERROR_IMPORTING_MODEL.log(
					rpdFile.getAbsolutePath(), "Model is null or does not exist");
			return false;
		}

		Iterator<MIRDataPackage> it2 = snapshot.getDataPackageIterator();
		while (it2.hasNext()) {
			MIRDataPackage dataPackage = it2.next();
			if (dataPackage instanceof MIROlapSchema) {
				if (!dataPackage.getNativeType().equals("Subject Area Alias")) {
					String saName = new String(dataPackage.getName());
					rpdSubjectAreas.add(saName);
				}
			}
		}

		return true;
	}

	/**
	 * XSA connections get their own connection store content as supplier; every other connection
	 * uses the RPD content, with matching rule 6 for Variables connections and 4 otherwise.
	 */
	private void stitchReportToRpd(MIRContent client, List<MIRStoreConnection> olapConnections)
			throws MIRException {
		for (MIRStoreConnection storeConnection : olapConnections) {
			MIRStoreContent supplier = rpdContent;
			if (storeConnection.getNativeType().equals("XSA")) {
				supplier = generateXSAConnectionStoreContent(storeConnection);
			}

			short matchingRule = 4;
			if (storeConnection.getNativeType().equals("Variables")) {
				// Variables use a different matching rule than other connections.
				matchingRule = 6;
			}
			generateStitchingRule(supplier, client, storeConnection, true, matchingRule);
		}
	}

	/**
	 * With roleplay false, the default rule passed here is never applied.
	 */
	private static void generateStitchingRule(MIRStoreContent supplierStoreContent, MIRContent client, MIRStoreConnection storeConnection, boolean roleplay) {
		generateStitchingRule(supplierStoreContent, client, storeConnection, roleplay, (short) 4);
	}

	/**
	 * Creates a connection named after the physical name of the store connection, with usage 0,
	 * linking the supplier store content to the client; the matching rule is set only for
	 * role-play.
	 */
	private static void generateStitchingRule(MIRStoreContent supplierStoreContent, MIRContent client, MIRStoreConnection storeConnection, boolean roleplay, short matchingRule) {
		String connectionName = MIRBridgeLib.getPhysicalName(storeConnection);
		MIRConnection connection = new MIRConnection();
		connection.setName(connectionName);
		connection.setUsage((byte) 0);

		if (roleplay) {
			connection.setMatchingRule(matchingRule);
		}

		connection.addSupplierStoreContent(supplierStoreContent);
		connection.addClientContent(client);
	}

	private MIRStoreContent generateXSAConnectionStoreContent(MIRStoreConnection storeConnection)
			throws MIRException {
		MIRStoreContent storeContent = generateConnectionStoreContent(storeConnection);

		// The connection model was saved and deleted from memory: it is read back to be changed,
		// once (a content that several reports share is XSA already).
		if (!"XSA".equals(storeContent.getNativeType())) {
		// The native type check above makes this reload-and-save run once per connection content,
		// however many reports use it.
		storeContent.setNativeType("XSA");
		MIRStoreModel model = (MIRStoreModel)xmiManager.loadModel(storeContent);
		model.setNativeType("XSA");
		model.getMetadataOrigin().setProfileId(
				ProfileIds.ORACLE_BUSINESS_INTELLIGENCE__XSA_CONNECTION);
		model.setSystemType("ODBC");
		storeContent.addModel(model);
		xmiManager.savePartialModel(storeContent);
		storeContent.removeModel();
		}

		return storeContent;
	}

	/**
	 * Connection store contents are shared by name through the directory structure; a new one gets
	 * a model copying the store type and system versions of the connection, is saved through
	 * xmiManager, and its model is deleted from memory right after.
	 */
	private MIRStoreContent generateConnectionStoreContent(MIRStoreConnection storeConnection)
			throws MIRException {
		String storeContentName = storeConnection.getName();
		MIRStoreContent connectionStoreContent = directoryStructure.getConnectionStoreContent(storeContentName);
		if (connectionStoreContent == null) {
			connectionStoreContent = new MIRStoreContent();
			connectionStoreContent.setName(storeContentName);
			connectionStoreContent.setNativeType("Connection");
			connectionStoreContent.setLastModificationTime(new MIRDate(Calendar.getInstance()));
			directoryStructure.addConnectionStoreContentUniqueName(connectionStoreContent);

			MIRStoreModel model = new MIRStoreModel();
			model.setName(storeContentName);
			model.setNativeType("Connection");
			model.setStoreType(storeConnection.getStoreType());
			model.setSystemMajorVersion(storeConnection.getSystemMajorVersion());
			model.setSystemMinorVersion(storeConnection.getSystemMinorVersion());
			model.setSystemReleaseVersion(storeConnection.getSystemReleaseVersion());
			model.setSystemType(storeConnection.getSystemType());

			// The metadata origin of the content's root model is copied into the new model when
			// there is one.
			MIRMetadataOrigin origin = connectionStoreContent.getRootModel().getMetadataOrigin();
			if (origin != null) {
				MIRMetadataOrigin metadataOrigin = new MIRMetadataOrigin();
				metadataOrigin.setFrom(origin);
				model.addMetadataOrigin(metadataOrigin);
			}
			model.getMetadataOrigin().setProfileId(ProfileIds.ORACLE_BUSINESS_INTELLIGENCE__CONNECTION);

			connectionStoreContent.addModel(model);

			xmiManager.savePartialModel(connectionStoreContent);
			// The saved model is dropped from memory; generateXSAConnectionStoreContent loads it
			// back when it must change it.
			model.recursiveDelete();
		}
		
		return connectionStoreContent;
	}

	/**
	 * Reads the converted RPD from xmiManager and stitches each connection with store type 0 or 2
	 * to its connection store content without role-play; it returns quietly when there is no RPD
	 * content or no file.
	 */
	private void resolveRpdStoreConnections() throws MIRException {
		if (this.rpdContent == null) {
			return;
		}

		File fXmi = xmiManager.getFile(rpdContent);
		if (fXmi == null || !fXmi.exists()) {
			return;
		}

		MIRStoreModel storeModel = (MIRStoreModel)MIRMIXImport.sparseLoad(
				fXmi, FILTER_STORE_CONNECTION);
		Iterator<MIRStoreConnection> it2 = storeModel.getStoreConnectionIterator();
		while (it2.hasNext()) {
			MIRStoreConnection storeConnection = it2.next();
			if (storeConnection.getStoreType() == 0
					|| storeConnection.getStoreType() == 2) {
				MIRStoreContent connectionStoreContent = generateConnectionStoreContent(storeConnection);
				generateStitchingRule(connectionStoreContent, rpdContent, storeConnection, false);
			}
		}
	}

	/**
	 * An AxisFault aborts the import; any other RemoteException is logged and the import goes on
	 * with the subject areas read so far. AxisFault extends RemoteException, so its catch must
	 * stay first.
	 */
	private void importPresentationMetadata() throws MIRException {
		try {
			SASubjectArea[] subjectAreas = mainSession.metadataService.getSubjectAreas(mainSession.sessionID);

			if (subjectAreas == null) {
				return;
			}

			for (int i=0; i<subjectAreas.length; i++) {
				importPresentationSubjectArea(subjectAreas[i]);
			}
		} catch (AxisFault e) {
			throw new MIRException(MBI_OBIEE.ERR_GENERIC_ERROR.getMessage(e.toString()), e);
		} catch (RemoteException e) {
			MBI_OBIEE.ERR_GENERIC_ERROR.log(e, e.toString());
		}
	}

	private void importPresentationSubjectArea(SASubjectArea subjectArea) {
        // Quotes are removed so a server name such as "Sales" with quotes compares equal to the
        // RPD name Sales.
        String name = subjectArea.getName().replace("\"", "");
        soapSubjectAreas.add(name);
        
        SATable tables[] = subjectArea.getTables();
        if (tables == null || tables.length == 0) {
        	emptySubjectAreas.add(name);
        }
	}

	/**
	 * Returns the newer of the RPD and variables file dates; a variables file that does not exist
	 * is ignored, so with an RPD from Monday and variables from Tuesday the Tuesday date is used.
	 */
	private MIRDate getRpdDate() {
		// If the last modification time stamp of the variables file is newer
		// than the last modification time of the rpd. We will use it instead
		if (rpdFile == null) {
			// Sets rpdFile as a side effect when it is still null.
			rpdFile = new File(bo_rpdFilePath);
		}

		MIRDate rpdDate = new MIRDate(rpdFile.lastModified());

		if (isEmpty(bo_variablesFilePath)) {
			 return rpdDate;
		}

		File varFile = new File(bo_variablesFilePath);

		if (varFile.exists()) {
			MIRDate varDate = new MIRDate(varFile.lastModified());
			if (varDate.compareTo(rpdDate) > 0) {
				return varDate;
			}
		}

		return rpdDate;
	}

	/**
	 * Creates the directory structure, the root folder "/" and, for a full import, the RPD
	 * content, then runs browse rounds until one produces no new tasks, and finally resolves
	 * shortcuts once every object is registered.
	 */
	private void browseRepositoryStructure() throws MIRException {
		directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.setName(mainSession.serverName);
		directoryStructure.setNativeType("Web Catalog");
		directoryStructure.setImportDate(MIRDate.getCurrentDate());
		directoryStructure.setType((byte) 1);

		directoryStructure.addMetadataOrigin(generateMetadataOrigin());
		directoryStructure.getMetadataOrigin().setProfileId(ProfileIds.ORACLE_BUSINESS_INTELLIGENCE__WEB_CATALOG);

		// Build catalog root
		String rootNativeId = "/";
		rootFolder = new MIRFolder();
		rootFolder.setName(CATALOG_ROOT);
		rootFolder.setNativeType("Web Catalog");
		rootFolder.setNativeId(rootNativeId);
		
		directoryStructure.addFolderContent(rootFolder);
		objectsByNativeId.put(rootNativeId, rootFolder);

		// Create model for RPD content.
		if (!browseOnly) {
			rpdFile = new File(bo_rpdFilePath);
			rpdContent = new MIRStoreContent();
			rpdContent.setName(RPD_CONTENT_NAME);
			rpdContent.setNativeType("RPD");
			rpdContent.setNativeId(rpdFile.getAbsolutePath());
			// The RPD content carries the same date used for the RPD cache key, so a newer
			// variables file changes it too.
			MIRDate lastModificationTime = getRpdDate();
			rpdContent.setLastModificationTime(lastModificationTime);

			directoryStructure.addFolderContent(rpdContent);
		}

		MBI_OBIEE.STS_IMPORTING_FOLDER_STRUCTURE.log();

		Collection<Task> browseTasks = new ArrayList<Task>();
		browseTasks.add(new ObieeBrowseTask(
				rootNativeId, rootFolder, null, sessionPool));

		MIRThreadPoolManager tpm = new MIRThreadPoolManager(
				"browse", bo_worker_threads, MIRLogger.getLogger());
		tpm.setDisplayProgress(false);

		long t0 = System.currentTimeMillis();

		// Each round is one catalog level: the root in the first, its subfolders in the second,
		// and so on; results are processed only after invokeTasks returns for the whole round.
		while(true) {
			tpm.invokeTasks(browseTasks);
			Collection<Task> nextBrowseTasks = processBrowseResults(browseTasks);
			browseTasks.clear();
			if (nextBrowseTasks.isEmpty()) {
				break;
			}
			browseTasks = nextBrowseTasks;
		}

		browseTime = System.currentTimeMillis() - t0;

		tpm = null;
		browseTasks = null;

		sessionPool.unbindSessions();

		// Add the collected shortcut references to their parent folders.
		for (String parentNativeId : shortcuts.keySet()) {
			// A parent that is missing from the map is logged, and its shortcuts are dropped.
			MIRFolderContent temp = lookupObjectByNativeId(parentNativeId, true);
			if (temp instanceof MIRFolder) {
				MIRFolder parentFolder = (MIRFolder) temp;
				List<ItemInfo> shortCutItems = shortcuts.get(parentNativeId);
				for (ItemInfo item : shortCutItems) {
					browseShortcut(item, parentFolder);
				}
			}
		}
	}

	/**
	 * The target is looked up without a warning; only MIRContent targets are referenced, and at
	 * most once per folder.
	 */
	private void browseShortcut(ItemInfo item, MIRFolder parentFolder) {
		MIRFolderContent targetContent = lookupObjectByNativeId(item.getTargetPath(), false);
		if (targetContent instanceof MIRContent) {
			if (!parentFolder.containsReferencedFolderContent(targetContent)) {
				parentFolder.addReferencedFolderContent(targetContent);
			}
		}
	}

	/**
	 * Splits on ";" and skips empty parts, so "/a;;/b" yields "/a" and "/b".
	 */
	private void parseSelectionList() {
		String[] paths = bo_subset.split(";");
		if (paths != null) {
			for (String path : paths) {
				if (path != null && !path.isEmpty()) {
					selectionList.add(path);
				}
			}
		}
	}

	/**
	 * A null path also counts as a duplicate, so items without a path are never registered.
	 */
	private boolean checkDuplicatePath(String path) {
		if (path == null) {
			return true;
		} else if (objectsByNativeId.keySet().contains(path)){
			String msg = "Found duplicate object path: " + path;
			BLIB.DBG_DEBUG.log(msg);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A null id returns null with no warning; a missing one is logged only when warnOnMissing is
	 * set.
	 */
	private MIRFolderContent lookupObjectByNativeId(String nativeId, boolean warnOnMissing) {
		MIRFolderContent result = null;
		if (nativeId != null) {
			result = objectsByNativeId.get(nativeId);
			if (result == null && warnOnMissing) {
				MBI_OBIEE.OBJECT_NOT_FOUND.log(nativeId);
			}
		}
		return result;
	}

	/**
	 * Converts the RPD, checks subject areas, selects contents, then imports dashboard rounds,
	 * Publisher items and reports in that order before deleting unused store contents and
	 * stitching RPD connections.
	 */
	private void doActualImport() throws MIRException, IOException {
		// Import RPD
		MBI_OBIEE.STS_IMPORTING_MODEL.log(rpdFile.getAbsolutePath());
		if (!importRpdModel()) {
			rpdContent.removeModel();
			throw new MIRException(
					MBI_OBIEE.ERR_NO_OBISERVER_IMPORTED.getMessage());
		}

		// RPD areas missing on the server only warn, but a non-empty server area missing from the
		// RPD aborts: with server areas A, B and C (C empty) and RPD area A, B aborts the import
		// and C is ignored.
		boolean abort = false;
		for (String saName : rpdSubjectAreas) {
			if (!soapSubjectAreas.contains(saName)) {
				MBI_OBIEE.WRN_SUBJECT_AREA_NOT_FOUND_ON_SERVER.log(saName);
			}
		}

		for (String saName : soapSubjectAreas) {
			if (!emptySubjectAreas.contains(saName)
					&& !rpdSubjectAreas.contains(saName)) {
				MBI_OBIEE.WRN_SUBJECT_AREA_NOT_FOUND_IN_RPD.log(saName);
				abort = true;
			}
		}

		if (abort) {
			throw new MIRException(
					MBI_OBIEE.ERR_RPD_MISMATCH.getMessage());
		}

		parseSelectionList();
		// An empty subset selects the whole catalog from the root.
		if (selectionList.isEmpty()) {
			selectObject(rootFolder, true);
		} else {
			for (String nativeId : selectionList) {
				MIRFolderContent obj = lookupObjectByNativeId(nativeId, true);
				if (obj != null) {
					selectObject(obj, true);
				}
			}
		}

		// Add first set of dashboard pages
		Set<MIRFolderContent> pages = new HashSet<MIRFolderContent>();
		for (MIRFolderContent content : selectedObjects) {
			if (ObieeUtil.isDashboardPage(content)) {
				pages.add(content);
			}
		}

		// Import selected dashboard objects.
		Set<MIRFolderContent> nextPages = null;
		while (pages != null && !pages.isEmpty()) {
				// From the second round on, pages is the set returned by the previous round, so
				// the dependency message is logged.
				if (nextPages == pages) {
					// These pages were referenced by the pages imported in the previous round.
					MBI_OBIEE.INFO_DASHBOARD_DEPENDENCIES.log();
				}
				nextPages = importDashboards(pages);
				pages.clear();
				pages = nextPages;
		}
		
		// Publisher items come after the dashboard rounds and before reports.
		if (supportPublisher) {
			importPublisherDataModels();
			importPublisherReports();
		}

		importReports();

		// Delete unused store contents
		Collection<MIRStoreContent> content2Delete = new HashSet<MIRStoreContent>();
		// The RPD, "Extended Subject Areas" and connection or XSA contents attached to the
		// directory structure are kept; failed contents are always deleted and any other store
		// content only when not selected.
		for (MIRStoreContent content : MIRBridgeLib.getDirectoryStoreContents(directoryStructure)) {
			if (content == rpdContent) {
				continue;
			}
			if (content.getName().equals("Extended Subject Areas")) {
				continue;
			}
			if (failedModels.contains(content)) {
				content2Delete.add(content);
				continue;
			}
			if (content.getConnectionOfDirectoryStructureModel() != null
					&& (content.getNativeType().equals("Connection") || content.getNativeType().equals("XSA"))) {
				// Keep connection store contents (XSA ones too: the reports are stitched to them).
				continue;
			} else if (selectedObjects.contains(content)) {
				continue;
			} else {
				content2Delete.add(content);
			}
		}

		for (MIRStoreContent content : content2Delete) {
			content.delete();
		}

		// Runs after the cleanup, so the connection contents it creates are not exposed to
		// deletion.
		resolveRpdStoreConnections();
	}

	/**
	 * Logs in, browses and reads the server subject areas, then runs the full import unless
	 * browsing; sessions are closed and the main session logged out in the finally block, even
	 * when the import throws.
	 */
	private MIRDirectoryStructureModel importMetadata() throws MIRException, IOException {
		if (!initializeSessions()) {
			throw new MIRException(MBI_OBIEE.ERR_LOGIN_FAILED.getMessage(
					bo_loginUser, bo_loginServer));
		} else {
			MBI_OBIEE.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer);
			if (!browseOnly) {
				MBI_OBIEE.MSG_NUM_WORKER_THREADS.log(bo_worker_threads);
			}
		}

		browseRepositoryStructure();

		importPresentationMetadata();
		
		try {
			if (!browseOnly) {
				doActualImport();
			}
		} catch (MIRException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		} finally {
			sessionPool.CloseAll();
			mainSession.logout();
		}
		
		// Strip uninteresting folders
		if (rootFolder != null) {
			// Folder stripping keeps every dashboard page when browsing, but only processed pages
			// after a full import.
			if (browseOnly) {
				MIRBridgeLib.stripUnusedFolders(rootFolder, allDashboardPages);
			} else {
				MIRBridgeLib.stripUnusedFolders(rootFolder, processedPages);
			}

			if (!browseOnly) {
				// Summarize the imported BI contents.
				new MIRBiSummarizer().run(directoryStructure, xmiManager);
			}
		}
		
		return directoryStructure;
	}

	/**
	 * Copies the bridge options into the bo_ fields; for a test run the thread count is fixed at 1
	 * instead of being computed from the worker threads option.
	 */
	private void decodeOptions(BridgeOptions opts, boolean testOnly)
			throws MIRException {
		bo_loginServer = opts.getValue(
				MBI_OBIEE.BP_SERVER_URL, true);
		bo_loginUser = opts.getValue(
				MBI_OBIEE.BP_LOGIN_USER, true);
		bo_loginPassword = opts.getValue(
				MBI_OBIEE.BP_LOGIN_PASSWORD, false);
		bo_rpdFilePath = opts.getValue(
				MBI_OBI.BP_FILE, false);
		bo_variablesFilePath = opts.getValue(
				MBI_OBI.BP_VARIABLE_VALUES_FILE, false);
		bo_datasourcesFilePath = opts.getValue(
				MBI_OBIP.BP_DATASOURCES_FILE);
		bo_subset = opts.getValue(
				MBI_OBIEE.BP_REPOSITORY_SUBSET, false);
		bo_optimizeForLargeModels = opts.getValue(
				MBI_OBI.BP_OPTIMIZE_FOR_LARGE_MODELS, false);
		bo_incrementalImport = opts.getBooleanValue(
				BLIB.BP_INCREMENTAL_IMPORT);

		if (testOnly) {
			bo_worker_threads = 1;
		} else {
			String value = opts.getValue(BLIB.BP_WORKER_THREADS, false);
			bo_worker_threads = MIRThreadPoolManager.computeWorkerThreadsCount(value, false);
		}

		bo_misc = opts.getValue(MBI_OBI.BP_MISCELLANEOUS, false);
	}

	private void initializeCache() throws MIRException {
		if (!bo_incrementalImport) {
			// A static setting applied before the cache is created.
			MIMBCache.setResetXmiCache(true);
		}
		String cacheKey = MBI_OBIEE.BP_SERVER_URL.getParameterId()
				+ "=" + bo_loginServer;
		cache = new MIMBCache("OracleBIEEImport", cacheKey, MIR_CACHE_VERSION, NATIVE_CACHE_VERSION);
	}

	/**
	 * A filter equal to the subset parameter id means browse only, with subset "/", no cache and
	 * no xmiManager; any other filter runs a full import. Every Throwable is wrapped in a
	 * MIRException and the SSL properties are restored in the finally block.
	 */
	private MIRDirectoryStructureModel run(String filter, BridgeOptions opts, MIRMixManager xmiManager)
			throws MIRException {
		decodeOptions(opts, false);

		initSsl();

		// A null extension, as from a path without one, also gives this warning.
		if (!"xml".equalsIgnoreCase(getFileExtension(bo_rpdFilePath))) {
			MBI_OBIEE.WARN_NON_XML_RPD.log();
		}

		MIRDirectoryStructureModel dsm = null;

		try {
			if (filter != null && filter.equals(MBI_OBIEE.BP_REPOSITORY_SUBSET.getParameterId())) {
				browseOnly = true;
				bo_subset = "/";
			} else {
				browseOnly = false;
				initializeCache();
				this.xmiManager = xmiManager;
			}

			dsm = importMetadata();
			if (cache != null) {
				// Old cache files are cleaned only after importMetadata returns normally.
				cache.garbageCollectOldFiles();
			}
		} catch (final Throwable e) {
			throw new MIRException(MBI_OBIEE.ERR_GENERIC_ERROR.getMessage(e.toString()), e);
		} finally {
			deinitSsl();
		}

		// If the dsm is null return a error
		if (dsm == null) {
			throw new MIRException(MBCM.ERR_IMPORT_ERROR.getMessage());
		}
		return dsm;
	}

	/**
	 * E.g. 1500 ms of 6000 ms gives 25.
	 */
	private static int getPercent(long part, long whole) {
		// A zero whole (an import that finishes within the same millisecond) gives 0.
		return whole == 0 ? 0 : (int)Math.round(100.0*part/whole);
	}

	/**
	 * Implements the interface for the import of multiple OBIEE 11g models. Connection information
	 * must be specified but a selective import, relative to a BIEE folder is allowed.
	 *
	 * @param opts the BridgeOptions that contain the bridge specific options
	 * @param xmiManager the MIRMixManager for the import project
	 * @return MIRDirectoryStructureModel which contains all MIRFolderContent of the import
	 * @throws MIRException Thrown when the MIR is in an inconsistent state
	 */
	public MIRDirectoryStructureModel run(BridgeOptions opts, MIRMixManager xmiManager)
			throws MIRException {
		long t1 = System.currentTimeMillis();
		// An empty filter selects the full import.
		MIRDirectoryStructureModel dsm = run("", opts, xmiManager);

		totalImportTime = System.currentTimeMillis() - t1;
		String elapsedTime = SimpleTimer.formatElapsedTime(totalImportTime);
		MBI_OBIEE.MSG_IMPORT_ELAPSED_TIME.log(elapsedTime);
		
		// The three phases are timed separately; the rest of the total goes to login, RPD
		// conversion, parsing and stitching.
		long t = browseTime;
		int p = getPercent(t, totalImportTime);
		elapsedTime = SimpleTimer.formatElapsedTime(t);
		MBI_OBIEE.MSG_BROWSE_TIME.log(elapsedTime, p);

		t = downloadTime;
		p = getPercent(t, totalImportTime);
		elapsedTime = SimpleTimer.formatElapsedTime(t);
		MBI_OBIEE.MSG_DOWNLOAD_TIME.log(elapsedTime, p);

		t = mimbTime;
		p = getPercent(t, totalImportTime);
		elapsedTime = SimpleTimer.formatElapsedTime(t);
		MBI_OBIEE.MSG_MIMB_TIME.log(elapsedTime, p);

		return dsm;
	}

	/**
	 * Browses the OBIEE web catalog in order to populate a MIRDirectoryStructureModel with
	 * the objects MIRFolder and MIRFolderContent.
	 *
	 * @param filter The current filter level
	 * @param opts The current set of assigned options, which may be local or SuperOptions combined
	 * from all of the currently selected options within the Designer at that level and above.
	 * @return The Directory structure based on the browse.
	 * @throws MIRException
	 */
	public MIRDirectoryStructureModel browse(String filter, BridgeOptions opts)
			throws MIRException {
		// The repository subset is the only option browsed: any browse is a catalog-only run.
		return run(MBI_OBIEE.BP_REPOSITORY_SUBSET.getParameterId(), opts, null);
	}

	/**
	 * Method to implement the test connection UI
	 * 
	 * @param opts Java Bridge options used to connect to OBIEE server
	 * @return status of the test
	 * @throws MIRException Thrown in case of errors while performing the test
	 */
	public boolean test(BridgeOptions opts) throws MIRException {
		// Checks that the RPD file is readable with a DECLARE or <?xml header, then logs in and
		// checks each subset path on the server; an unknown path is logged and makes the result
		// false, while a bad file or failed login throws.
		decodeOptions(opts, true);

		if (rpdFile == null) {
			rpdFile = new File(bo_rpdFilePath);
		}

		boolean result = false;
		if (!rpdFile.exists() || rpdFile.isDirectory() || !rpdFile.canRead()) {
			throw new MIRException(MBI_OBI.UNABLE_TO_OPEN_INPUT_FILE
					.getMessage(bo_rpdFilePath));
		} else if (!MIRBridgeLib.checkFileHeader(rpdFile, "DECLARE")
				&& !MIRBridgeLib.checkFileHeader(rpdFile, "<?xml")) {
			throw new MIRException(MBI_OBI.INVALID_FILE_FORMAT
					.getMessage(bo_rpdFilePath));
		} else {
			result = true;
		}

		initSsl();
		try {
			result = initializeSessions();
			if (!result) {
				throw new MIRException(
						MBI_OBIEE.ERR_LOGIN_FAILED.getMessage(
								bo_loginUser, bo_loginServer));
			} else {
				MBI_OBIEE.STS_LOGIN_SUCCESS.log(bo_loginUser, bo_loginServer);
			}

			// Set before the subset check; nothing here reads it later.
			browseOnly = true;
			parseSelectionList();
			for (String path : selectionList) {
				ItemInfo temp = mainSession.getItemInfo(path, true);
				if (temp == null) {
					MBI_OBIEE.OBJECT_NOT_FOUND.log(path);
					result = false;
				}
			}

			sessionPool.CloseAll();
			mainSession.logout();
		} finally {
			deinitSsl();
		}

		return result;
	}

	/**
	 * Method to compute the Mix checksum for a model.
	 *
	 * @param model the model for which the CRC will be calculated
	 * @return MixChecksum null when the model is not a directory structure model
	 */
	public MixChecksum compute(MIRModel model) throws MIRException {
		// Only directory structure models get a checksum; any other model yields null.
		if (model instanceof MIRDirectoryStructureModel) {
			return DirectoryChecksum
					.compute((MIRDirectoryStructureModel) model);
		} else {
			return null;
		}
	}
}
