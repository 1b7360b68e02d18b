/*
 * Declares the remote library operations as twenty-one pairs of methods. Each pair has a blocking
 * call that returns the result or throws, and a start-prefixed call that returns void and takes a
 * LibraryServiceCallbackHandler as its last argument. For each operation the handler has a
 * receiveResult method taking the blocking call's return type and a receiveError method taking an
 * Exception. The blocking calls declare both RemoteException and this package's
 * LibraryServiceException, while the start calls declare only RemoteException, so a service fault
 * cannot be thrown from them. Most operations address items by common_xsd GUID; pathToId, idToPath
 * and copyFolders work with path strings.
 */
package com.tibco.spotfire.ws.pub._2013._03.library_xsd;

/**
 *  LibraryService java interface
 */
public interface LibraryService {

    /**
     * Takes no arguments and returns a single LibraryItem; receiveResultgetRootItem takes the same
     * type.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem getRootItem()
            throws java.rmi.RemoteException
            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * Returns void; receiveResultgetRootItem and receiveErrorgetRootItem are the typed slots for
     * the LibraryItem or the Exception.
     */
    public void startgetRootItem(

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Converts a path string, given together with a basePath string, into a GUID; idToPath goes
     * the other way, from GUID to String.
     */
    public com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID pathToId(

            java.lang.String path,
            java.lang.String basePath

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * Same inputs as pathToId with the handler appended last; receiveResultpathToId takes the GUID
     * result type.
     */
    public void startpathToId(

            java.lang.String path,
            java.lang.String basePath,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Sets a title string on the item named by the GUID and returns a SetTitleResponse bean rather
     * than void.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetTitleResponse setTitle(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            java.lang.String title

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * The handler comes after the operation's own arguments, the order every start method here
     * uses.
     */
    public void startsetTitle(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            java.lang.String title,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Returns the items under the folder GUID as an array; getChildItemsAsUser is the same call
     * with a UserName added.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] getChildItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * The array result is typed LibraryItem[] in receiveResultgetChildItems.
     */
    public void startgetChildItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Mirrors setTitle for a description string and returns its own SetDescriptionResponse type.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetDescriptionResponse setDescription(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            java.lang.String description

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startsetDescription(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            java.lang.String description,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes an AclEntryCollection, the same type getPermissions returns, so a value read there can
     * be changed and passed back in here.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPermissionsResponse setPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntryCollection permissions

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startsetPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntryCollection permissions,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Adds a userdir_xsd UserName as the second argument to the getChildItems signature; the
     * result type stays LibraryItem[].
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] getChildItemsAsUser(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startgetChildItemsAsUser(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Besides the item GUID, the only parameter is the boolean recursive flag; the result is a
     * ClearPermissionsResponse bean.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.ClearPermissionsResponse clearPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            boolean recursive

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startclearPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            boolean recursive,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes several item GUIDs, one destination folder GUID and a LibraryConflictResolution, and
     * returns an array of LibraryItem; moveItems has the identical signature.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] copyItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID destinationFolderId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startcopyItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID destinationFolderId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes no arguments and returns plain strings rather than beans; receiveResultgetItemTypes
     * takes String[] as well.
     */
    public java.lang.String[] getItemTypes()
            throws java.rmi.RemoteException
            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startgetItemTypes(

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Returns the AclEntryCollection for one item GUID.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntryCollection getPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startgetPermissions(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes the properties as a LibraryProperty array for one item GUID and returns a
     * SetPropertiesResponse.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPropertiesResponse setProperties(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryProperty[] properties

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startsetProperties(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryProperty[] properties,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Batch form of getItems with a UserName added after the GUID array.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] getItemsAsUser(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startgetItemsAsUser(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Reverse of pathToId: one GUID in and one path String out, with no basePath parameter.
     */
    public java.lang.String idToPath(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startidToPath(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID itemId,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes the name and description strings and then the parent folder GUID, in that order, and
     * returns a LibraryItem.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem createFolder(

            java.lang.String name,
            java.lang.String description,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID parentFolderId

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * The first two arguments are both String, so swapping name and description still compiles;
     * keep the order when calling.
     */
    public void startcreateFolder(

            java.lang.String name,
            java.lang.String description,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID parentFolderId,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * maxResults is a plain int, and this interface sets no range on it, so the meaning of zero or
     * negative values rests with the implementation.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] searchItems(

            java.lang.String query,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            int maxResults

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startsearchItems(

            java.lang.String query,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            int maxResults,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * searchItems with a trailing UserName; the argument order is query, folder GUID, maxResults,
     * userName.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] searchItemsAsUser(

            java.lang.String query,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            int maxResults,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startsearchItemsAsUser(

            java.lang.String query,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID folderId,
            int maxResults,
            com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.UserName userName,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes an array of GUIDs and returns LibraryItem[]; getItemsAsUser is the same call with a
     * UserName.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] getItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startgetItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Path-based counterpart of copyItems: folder path strings and a destination path string go
     * in, String[] comes out, with the same LibraryConflictResolution argument.
     */
    public java.lang.String[] copyFolders(

            java.lang.String[] folderPaths,
            java.lang.String destinationPath,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startcopyFolders(

            java.lang.String[] folderPaths,
            java.lang.String destinationPath,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Same parameters and return type as copyItems, so a call switched between the two still
     * compiles; the method name alone selects the operation.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] moveItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID destinationFolderId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    public void startmoveItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID destinationFolderId,
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution conflictResolution,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


    /**
     * Takes the item GUIDs and returns a RemoveItemsResponse bean rather than the affected items.
     */
    public com.tibco.spotfire.ws.pub._2013._03.library_xsd.RemoveItemsResponse removeItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds

    )
            throws java.rmi.RemoteException

            , com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryServiceException;

    /**
     * receiveResultremoveItems takes the RemoveItemsResponse bean that the blocking form returns.
     */
    public void startremoveItems(

            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] itemIds,

            LibraryServiceCallbackHandler libraryServiceCallbackHandler
    ) throws java.rmi.RemoteException;


}
