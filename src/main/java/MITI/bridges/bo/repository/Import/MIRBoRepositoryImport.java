/*
 * Builds a directory structure of a BusinessObjects repository. Folders, categories and inboxes
 * become folders, while documents, universes, shortcuts and connections become store contents;
 * each is placed under its parent folder and linked to what it references. Every object is
 * registered in objectsById by its SI_ID as soon as it is made, and the placing and linking steps
 * find parents and referenced objects only through that map, so they run after all objects exist.
 * logon opens the session and the BoUtil that every query goes through, and test and browse both
 * log off again.
 */
package MITI.bridges.bo.repository.Import;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.CrystalEnterprise;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.Browse;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelTest;
import MITI.messages.MIRBoRepositoryCommon.MBI_BOREP;
import MITI.sdk.MIRConnection;
import MITI.sdk.MIRDirectoryStructureModel;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRStoreContent;
import MITI.util.log.MIRLogger;

/**
 * BusinessObjects Enterprise repository bridge: logs on to the CMS (test), and browses the
 * repository through BoUtil as a directory structure model of its folders, documents, universes
 * and connections, each document linked to its universes and direct connections and each universe
 * to its connections.
 */
public class MIRBoRepositoryImport extends JavaBridge implements ModelTest, Browse {
	private MIRLogger logger = MIRLogger.getLogger();
	private IEnterpriseSession session = null;
	private BoUtil boUtil = null;
	private MIRDirectoryStructureModel directoryStructure = null;
	/**
	 * Keyed by SI_ID, and the first object made for an id keeps it. A lookup by another property's
	 * value finds it only when that value is an equal Integer.
	 */
	private Map<Integer, MIRFolderContent> objectsById = new HashMap<Integer, MIRFolderContent>();

	private void logon(BridgeOptions options) throws MIRException {
		String cms = options.getValue(MBI_BOREP.BP_CMS, true);
		String user = options.getValue(MBI_BOREP.BP_USER, true);
		try {
			// Password and authentication are optional options; an SDKException becomes a
			// MIRException naming the user and the CMS.
			session = CrystalEnterprise.getSessionMgr().logon(user, options.getValue(MBI_BOREP.BP_PASSWORD, false), cms,
					options.getValue(MBI_BOREP.BP_AUTHENTICATION, false));
			boUtil = new BoUtil((IInfoStore) session.getService("InfoStore"), logger);
		} catch (SDKException e) {
			throw new MIRException(MBI_BOREP.ERR_LOGON_FAILED.getMessage(user, cms, e.getMessage()), e);
		}
		MBI_BOREP.STS_LOGGED_ON.log(logger, user, cms);
	}

	@Override
	public boolean test(BridgeOptions options) throws MIRException {
		logon(options);
		// The session is closed as soon as logon succeeds; a failed logon throws before any
		// session exists.
		session.logoff();
		return true;
	}

	@Override
	public MIRDirectoryStructureModel browse(String filter, BridgeOptions options) throws MIRException {
		logon(options);
		try {
			directoryStructure = new MIRDirectoryStructureModel();
			directoryStructure.setName(options.getValue(MBI_BOREP.BP_CMS, true));
			directoryStructure.addMetadataOrigin(generateMetadataOrigin());
			// Cleared so that a second browse on the same bridge starts without the objects of the
			// first.
			objectsById.clear();

			// Folders first, parents before children where the repository lists them so; the
			// others are placed once all are known.
			List<IInfoObject> folders = new ArrayList<IInfoObject>();
			// addIfFound drops a root folder that the repository does not return.
			addIfFound(folders, boUtil.queryRootEnterpriseFolder());
			folders.addAll(boUtil.queryAllFirstLevelEnterpriseFolders());
			folders.addAll(boUtil.queryAllEnterpriseFolders());
			addIfFound(folders, boUtil.queryRootFavoriteFolder());
			folders.addAll(boUtil.queryAllFavoriteFolders());
			folders.addAll(boUtil.queryInboxes());
			folders.addAll(boUtil.queryAllObjectPackages());
			folders.addAll(boUtil.queryAllApplicationFolders());
			addIfFound(folders, boUtil.queryRootUniverseFolder());
			addIfFound(folders, boUtil.queryRootConnectionFolder());
			// Categories are also kept in their own list, so their documents can be linked at the
			// end.
			List<IInfoObject> categories = boUtil.queryAllCategories(BoUtil.BOKIND_CATEGORY);
			categories.addAll(boUtil.queryAllCategories(BoUtil.BOKIND_PERSONAL_CATEGORY));
			folders.addAll(categories);
			// An id listed by more than one query gets one folder, from its first listing.
			for (IInfoObject folder : folders) {
				if (!objectsById.containsKey(getId(folder))) {
					objectsById.put(getId(folder), newContent(new MIRFolder(), folder));
				}
			}

			List<IInfoObject> contents = new ArrayList<IInfoObject>();
			contents.addAll(boUtil.queryAllWebiDocuments());
			contents.addAll(boUtil.queryAllDeskiDocuments());
			contents.addAll(boUtil.queryAllCrystalDocuments());
			contents.addAll(boUtil.queryAllAnalyticDocuments());
			contents.addAll(boUtil.queryAllDashboards());
			contents.addAll(boUtil.queryAllExcel());
			contents.addAll(boUtil.queryShortcuts());
			contents.addAll(boUtil.queryAllUniverses());
			contents.addAll(boUtil.queryAllDslUniverses());
			// Connections are searched only in the listed folders, with two queries per folder.
			for (IInfoObject folder : folders) {
				contents.addAll(boUtil.queryConnectionsInFolder(getId(folder)));
				contents.addAll(boUtil.queryOlapConnectionsInFolder(getId(folder)));
			}
			for (IInfoObject content : contents) {
				if (!objectsById.containsKey(getId(content))) {
					objectsById.put(getId(content), newContent(new MIRStoreContent(), content));
				}
			}

			// Place each object in its parent folder, or at the top.
			List<IInfoObject> all = new ArrayList<IInfoObject>(folders);
			all.addAll(contents);
			for (IInfoObject object : all) {
				MIRFolderContent content = objectsById.get(getId(object));
				// An object already under a folder or at the top is skipped. Otherwise it goes
				// under its SI_PARENTID when that id is a browsed folder other than the object
				// itself. It goes to the top when the parent is missing, is a store content or is
				// the object, as for a root folder whose parent id is its own.
				if (content.getFolder() != null || directoryStructure.containsFolderContent(content)) {
					continue;
				}
				Object parentId = boUtil.getProperty(object, "SI_PARENTID");
				MIRFolderContent parent = objectsById.get(parentId);
				if (parent instanceof MIRFolder && parent != content) {
					((MIRFolder) parent).addFolderContentUniqueName(content);
				} else {
					directoryStructure.addFolderContent(content);
				}
			}

			// The links: documents to their universes and direct connections, universes to their
			// connections, categories to their documents, shortcuts to their targets.
			for (IInfoObject object : contents) {
				MIRFolderContent content = objectsById.get(getId(object));
				// Each store content a property names gets a new MIRConnection, named after it,
				// that links it as supplier to this object as client; for example, a document
				// whose SI_UNIVERSE bag holds two browsed universes gets two connections.
				for (String property : new String[] { "SI_UNIVERSE", "SI_DSL_UNIVERSE", "SI_DATACONNECTION", "SI_SL_UNIVERSE_TO_CONNECTIONS",
						"SI_RELATIONAL_CONNECTION", "SI_DOC_COMMON_CONNECTION" }) {
					for (MIRFolderContent supplier : getReferences(object, property)) {
						if (supplier instanceof MIRStoreContent) {
							MIRConnection connection = new MIRConnection();
							connection.setName(supplier.getName());
							connection.addSupplierStoreContent((MIRStoreContent) supplier);
							connection.addClientContent((MIRStoreContent) content);
						}
					}
				}
				Object target = boUtil.getProperty(object, "SI_SHORTCUT_TARGET");
				// The target becomes a reference of the folder that holds the shortcut, and only
				// when the target was browsed and the shortcut is not at the top.
				if (target instanceof Integer && objectsById.get(target) != null && content.getFolder() != null) {
					content.getFolder().addReferencedFolderContent(objectsById.get(target));
				}
			}
			for (IInfoObject category : categories) {
				// The cast holds because every category went through the folder loop, which made a
				// MIRFolder for its id.
				MIRFolder folder = (MIRFolder) objectsById.get(getId(category));
				for (MIRFolderContent document : getReferences(category, "SI_DOCUMENTS")) {
					folder.addReferencedFolderContent(document);
				}
			}
			MBI_BOREP.STS_QUERY_TIME.log(logger, boUtil.totalQueryTime);
			return directoryStructure;
		} finally {
			// Runs even when a query throws, so the session is always logged off.
			session.logoff();
		}
	}

	private static void addIfFound(List<IInfoObject> list, IInfoObject object) {
		if (object != null) {
			list.add(object);
		}
	}

	private Integer getId(IInfoObject object) {
		return (Integer) boUtil.getProperty(object, "SI_ID");
	}

	private MIRFolderContent newContent(MIRFolderContent content, IInfoObject object) {
		// String.valueOf turns a missing name or kind into the text "null"; the description is set
		// only when present.
		content.setName(String.valueOf(boUtil.getProperty(object, "SI_NAME")));
		content.setNativeId(String.valueOf(getId(object)));
		content.setNativeType(String.valueOf(boUtil.getProperty(object, "SI_KIND")));
		Object description = boUtil.getProperty(object, "SI_DESCRIPTION");
		if (description != null) {
			content.setDescription(description.toString());
		}
		return content;
	}

	/**
	 * The objects a multi-valued property (a bag of ids) names, those the browse holds.
	 */
	private List<MIRFolderContent> getReferences(IInfoObject object, String property) {
		// A property that is not a bag gives an empty list, and the ids of objects that were not
		// browsed are dropped.
		List<MIRFolderContent> result = new ArrayList<MIRFolderContent>();
		Object bag = boUtil.getProperty(object, property);
		if (bag instanceof IProperties) {
			List<Object> ids = new ArrayList<Object>();
			boUtil.getPropertyValues((IProperties) bag, ids);
			for (Object id : ids) {
				if (objectsById.get(id) != null) {
					result.add(objectsById.get(id));
				}
			}
		}
		return result;
	}
}
