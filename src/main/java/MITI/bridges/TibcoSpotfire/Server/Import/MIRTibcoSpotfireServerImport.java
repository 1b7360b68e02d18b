/*
 * Imports a Spotfire server's library into a directory structure, and the chosen analysis files
 * into models. run decodes the options, opens a file cache, logs on, walks the library, marks the
 * subset and imports its analyses, in that order, since each step reads what the one before
 * filled: objectsByPath and items while browsing, and selectedObjects while selecting, which
 * failed imports then shrink. Each analysis file is downloaded into the native cache and turned
 * into a model by a nested task that runs the DXP bridge into the XMI cache; the contents left
 * unselected are then deleted. browse stops after walking the library, and test stops after
 * logging on.
 */
package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.MIRException;
import MITI.bridges.TibcoSpotfire.Server.Common.Dxp;
import MITI.bridges.TibcoSpotfire.Server.Common.Folder;
import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.cache.MIMBCache;
import MITI.bridges.concurrent.MIMBTask;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelChecksum;
import MITI.bridges.javabridge.ModelImport;
import MITI.bridges.javabridge.ModelTest;
import MITI.bridges.javabridge.MultiModelImport;
import MITI.messages.MIRTibcoSpotfire.MBI_TSFS;
import MITI.sdk.MIRDate;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRStoreContent;
import MITI.sdk.mix.MIRMixManager;
import MITI.sdk.mix.checksum.DirectoryChecksum;
import MITI.sdk.mix.checksum.MixChecksum;
import MITI.util.log.MIRLogger;
import MITI.util.rest.RestUtil;

import java.io.IOException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * This class implements the import of the library of a TIBCO Spotfire Server: the library as a
 * directory structure (folders, analysis files, data connections, data sources, queries, columns),
 * and a model for each selected analysis file (.dxp), imported by the Spotfire DXP file bridge.
 * The input is the server URL and the OAuth client id and secret of the library web service.
 */
public class MIRTibcoSpotfireServerImport extends JavaBridge
		implements Browse, MultiModelImport, ModelTest, ModelChecksum {

	private static final int MIR_CACHE_VERSION = 0;
	private static final int NATIVE_CACHE_VERSION = 0;
	/**
	 * In seconds: download multiplies them by 1000 for HttpURLConnection, which takes milliseconds
	 * (30 000 and 60 000), and the same numbers are passed to SpotfirePublicClient.
	 */
	private static final int CONNECT_TIMEOUT = 30;
	private static final int READ_TIMEOUT = 60;

	/** The bridge that imports an analysis file. */
	private static final String DXP_BRIDGE_ID = "MITI.bridges.TibcoSpotfire.Dxp.Import.MIRTibcoSpotfireDxpImport";

	/* Bridge options */
	private String bo_serverUrl = null;
	private String bo_clientId = null;
	private String bo_clientSecret = null;
	private String bo_subset = null;

	private SpotfirePublicClient client = null;
	private MIRDirectoryStructureModel directoryStructure = null;
	private MIRFolder rootFolder = null;
	/**
	 * Holds "/" for the root and "/Sales" or "/Sales/Q1" below it, as browseFolder builds them;
	 * selectSubset looks subset entries up here by exact, case-sensitive match, and a later object
	 * with the same path replaces an earlier one.
	 */
	private Map<String, MIRFolderContent> objectsByPath = new HashMap<String, MIRFolderContent>();
	/**
	 * Maps each browsed content back to its library item and is filled by setProperties;
	 * importAnalyses finds the analysis files through it and uses its keys as the set of all
	 * contents when it deletes the unselected ones.
	 */
	private Map<MIRFolderContent, Item> items = new HashMap<MIRFolderContent, Item>();
	/**
	 * The set keeps insertion order and drops duplicates, so an object reached through several
	 * subset paths is imported once, in the order it was first selected.
	 */
	private Collection<MIRFolderContent> selectedObjects = new LinkedHashSet<MIRFolderContent>();
	private MIMBCache cache = null;

	private void decodeOptions(BridgeOptions opts) throws MIRException {
		bo_serverUrl = opts.getValue(MBI_TSFS.BP_SERVER_URL, true);
		bo_clientId = opts.getValue(MBI_TSFS.BP_CLIENT_ID, true);
		bo_clientSecret = opts.getValue(MBI_TSFS.BP_CLIENT_SECRET, false);
		bo_subset = opts.getValue(MBI_TSFS.BP_LIBRARY_SUBSET, false);
	}

	/**
	 * Creates the client that every later step uses, and throws unless its cookie manager then
	 * holds an Authorization header.
	 */
	private void login() throws MIRException {
		// Forward the log4j events of the web service client to the bridge log only.
		LoggerContext c = LoggerContext.getContext(false);
		LoggerConfig root = c.getConfiguration().getRootLogger();
		for (String name : root.getAppenders().keySet()) {
			root.removeAppender(name);
		}
		Log4jAppender appender = new Log4jAppender(MIRLogger.getLogger());
		appender.start();
		root.addAppender(appender, null, null);

		client = new SpotfirePublicClient(bo_serverUrl, CONNECT_TIMEOUT, READ_TIMEOUT);
		// The authenticator answers with the client id as the user name and the client secret as
		// the password.
		client.login(new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(bo_clientId, bo_clientSecret.toCharArray());
			}
		});
		// A failed token request is only logged by login: without a token nothing can be browsed.
		if (client.getCookieManager().getAuthorizationHeaders().isEmpty()) {
			throw new MIRException(MBI_TSFS.ERR_LOGIN_FAILED.getMessage(bo_serverUrl, bo_clientId));
		}
		MBI_TSFS.STS_LOGIN_SUCCESS.log(bo_serverUrl, bo_clientId);
	}

	/**
	 * The root gets the path "/" and its children are walked with an empty parent path, so a
	 * top-level item "Sales" gets "/Sales" rather than "//Sales".
	 */
	private void browseLibrary() throws MIRException {
		Folder root = client.browseLibrary();

		directoryStructure = new MIRDirectoryStructureModel();
		directoryStructure.setName(bo_serverUrl);
		directoryStructure.setNativeType("Spotfire Library");
		directoryStructure.addMetadataOrigin(generateMetadataOrigin());

		rootFolder = new MIRFolder();
		setProperties(root, rootFolder);
		directoryStructure.addFolderContent(rootFolder);
		objectsByPath.put("/", rootFolder);
		browseFolder(root, rootFolder, "");
	}

	private void browseFolder(Folder folder, MIRFolder parentFolder, String parentPath) {
		for (Item item : folder.getChildItems()) {
			String path = parentPath + "/" + item.getName();
			MIRFolderContent content;
			if (item instanceof Folder) {
				content = new MIRFolder();
				browseFolder((Folder) item, (MIRFolder) content, path);
			} else {
				content = new MIRStoreContent();
			}
			setProperties(item, content);
			parentFolder.addFolderContentUniqueName(content);
			objectsByPath.put(path, content);
		}
	}

	private void setProperties(Item item, MIRFolderContent content) {
		content.setName(item.getName());
		content.setNativeType(item.getClass().getSimpleName());
		content.setNativeId(item.getId());
		content.setDescription(item.getDescription());
		content.setAuthor(item.getCreatedBy());
		if (item.getCreated() != null) {
			content.setCreationTime(new MIRDate(item.getCreated().getTime()));
		}
		if (item.getModified() != null) {
			content.setLastModificationTime(new MIRDate(item.getModified().getTime()));
		}
		items.put(content, item);
	}

	/**
	 * Selecting an object selects its folders, and for a folder, all it holds.
	 */
	private void selectObject(MIRFolderContent object, boolean selectTransitively) {
		// For example, selecting "/Sales" adds the root, Sales and every content under Sales at
		// any depth; the siblings of Sales stay out because ancestors are added with
		// selectTransitively false.
		selectedObjects.add(object);
		if (object.getFolder() != null) {
			selectObject(object.getFolder(), false);
		}
		if (selectTransitively && object instanceof MIRFolder) {
			Iterator<?> it = ((MIRFolder) object).getFolderContentIterator();
			while (it.hasNext()) {
				selectObject((MIRFolderContent) it.next(), true);
			}
		}
	}

	private void selectSubset() {
		// Entries are separated by ";" and empty entries are skipped, so "/A;;/B;" selects /A and
		// /B; an unknown path is only logged.
		for (String path : bo_subset.split(";")) {
			if (!path.isEmpty()) {
				MIRFolderContent object = objectsByPath.get(path);
				if (object == null) {
					MBI_TSFS.OBJECT_NOT_FOUND.log(path);
				} else {
					selectObject(object, true);
				}
			}
		}
		// Only the empty text selects the whole library: a subset made only of separators, such as
		// ";", selects nothing, and importAnalyses then deletes every browsed object.
		if (bo_subset.isEmpty()) {
			selectObject(rootFolder, true);
		}
	}

	/**
	 * Runs the Spotfire DXP file bridge on a downloaded analysis file.
	 */
	private static class DxpMIMBTask extends MIMBTask {
		private final SpotfireLibraryObject object;

		DxpMIMBTask(SpotfireLibraryObject object) {
			super(object.getSpecificationFile().getAbsolutePath(), object.xmiResource);
			this.object = object;
		}

		protected MIRModel importModel() throws MIRException {
			ModelImport bridge;
			try {
				// The bridge class is loaded by name and built through its no-argument
				// constructor; any reflection failure becomes a MIRException.
				bridge = (ModelImport) Class.forName(object.bridgeId).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new MIRException(e);
			}
			BridgeOptions options = new BridgeOptions();
			options.setValue("File", getInputFile());
			MIRModel model = bridge.run(options);
			if (model != null) {
				model.setName(object.item.getName());
			}
			return model;
		}
	}

	private void download(SpotfireLibraryObject object) {
		try {
			URL url = new URL(client.downloadUrl + "?guid=" + URLEncoder.encode(object.item.getId(), "UTF-8"));
			HttpURLConnection connection = RestUtil.openConnection(url);
			connection.setConnectTimeout(CONNECT_TIMEOUT * 1000);
			connection.setReadTimeout(READ_TIMEOUT * 1000);
			// Only the shared Cookie header is sent. get(0) needs setCookieInfo to have run on the
			// cookie manager, because that list stays empty until then.
			connection.setRequestProperty("Cookie", client.getCookieManager().getSharedCookie().get(0));
			RestUtil.downloadFile(connection.getInputStream(), object.getSpecificationFile());
			// importAnalyses reads this flag: after a failed download the analysis is not
			// converted and is counted as a failure.
			object.nativeResource.setWritten(true);
		} catch (IOException | GeneralSecurityException e) {
			MBI_TSFS.ERR_DOWNLOADING_ITEM.log(e, object.item.getName(), e.getMessage());
			object.nativeResource.setWritten(false);
		}
	}

	private void importAnalyses(MIRMixManager xmiManager) throws MIRException {
		List<SpotfireLibraryObject> analyses = new ArrayList<SpotfireLibraryObject>();
		// The analyses are gathered into a list first, because the loop below removes failed ones
		// from selectedObjects, which must not change while it is being iterated.
		for (MIRFolderContent content : selectedObjects) {
			if (items.get(content) instanceof Dxp) {
				SpotfireLibraryObject object = new SpotfireLibraryObject(items.get(content), (MIRStoreContent) content);
				object.bridgeId = DXP_BRIDGE_ID;
				analyses.add(object);
			}
		}
		MBI_TSFS.STS_IMPORTING_ANALYSES.log(analyses.size());

		int successCount = 0;
		int failureCount = 0;
		for (SpotfireLibraryObject object : analyses) {
			// Cached files are named after the item's id and date, so a changed item is fetched again.
			MIRDate date = object.modelContent.getLastModificationTime();
			object.nativeResource = cache.getNativeFile(object.item.getId(), date, "dxp");
			if (!object.nativeResource.isWritten()) {
				download(object);
			}
			object.xmiResource = cache.getXmiFile(object.item.getId(), date);
			// The bridge runs only when no XMI is cached yet and the file is present. The native
			// file is still looked up, and downloaded when missing, even when an XMI is already
			// cached.
			if (!object.xmiResource.isWritten() && object.nativeResource.isWritten()) {
				object.mimbTask = new DxpMIMBTask(object);
				object.mimbTask.call();
			}
			if (object.xmiResource.isWritten()) {
				xmiManager.copyModel(object.modelContent, object.getXmiFile());
				successCount++;
			} else {
				// Taking the content out of the selection makes the loop below delete it, so a
				// failed analysis leaves nothing in the directory structure.
				selectedObjects.remove(object.modelContent);
				failureCount++;
			}
		}
		MBI_TSFS.INFO_IMPORTED_ANALYSES.log(successCount, failureCount);

		// Drop what was not selected, and the analyses that failed.
		for (MIRFolderContent content : new ArrayList<MIRFolderContent>(items.keySet())) {
			if (!selectedObjects.contains(content)) {
				content.delete();
			}
		}
	}

	/**
	 * Imports the selected library subset: the directory structure, and a model for each analysis
	 * file, kept by the model manager.
	 */
	public MIRDirectoryStructureModel run(BridgeOptions opts, MIRMixManager xmiManager) throws MIRException {
		// The cache is named after the bridge and the server URL option written as id=url. Its old
		// files are collected only after every analysis was read from it or written to it.
		decodeOptions(opts);
		cache = new MIMBCache("TibcoSpotfireServerImport",
				MBI_TSFS.BP_SERVER_URL.getParameterId() + "=" + bo_serverUrl, MIR_CACHE_VERSION, NATIVE_CACHE_VERSION);
		login();
		browseLibrary();
		selectSubset();
		importAnalyses(xmiManager);
		cache.garbageCollectOldFiles();
		return directoryStructure;
	}

	/**
	 * Browses the library into a directory structure of folders and contents.
	 */
	public MIRDirectoryStructureModel browse(String filter, BridgeOptions opts) throws MIRException {
		// Browsing logs on and builds the directory structure, but it selects and imports nothing,
		// so neither a model manager nor the cache is used.
		decodeOptions(opts);
		login();
		browseLibrary();
		return directoryStructure;
	}

	/**
	 * Logs on to the server: its manifest, and a token of the client.
	 */
	public boolean test(BridgeOptions opts) throws MIRException {
		// Returns true only once login found an Authorization header; otherwise login throws.
		decodeOptions(opts);
		login();
		return true;
	}

	public MixChecksum compute(MIRModel model) throws MIRException {
		if (model instanceof MIRDirectoryStructureModel) {
			return DirectoryChecksum.compute((MIRDirectoryStructureModel) model);
		} else {
			return null;
		}
	}
}
