package com.tibco.spotfire.ws.pub._2013._03.library_xsd;

/**
 *  LibraryServiceCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class LibraryServiceCallbackHandler{



    /**
     * Opaque caller data kept for the callback; this class never reads or changes it after
     * construction.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking
     * Web service call is finished and appropriate method of this CallBack is called.
     * @param clientData Object mechanism by which the user can pass in user data
     * that will be available at the time this callback is called.
     */
    public LibraryServiceCallbackHandler(Object clientData){
        // Stored as given; null is allowed and is what getClientData then returns.
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public LibraryServiceCallbackHandler(){
        // Same state as passing null to the other constructor.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

    public Object getClientData() {
        // Returns the object passed at construction, or null for the no-argument constructor.
        return clientData;
    }


    /**
     * override this method for handling normal response from getRootItem operation
     */
    public void receiveResultgetRootItem(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem result
    ) {}

    /**
     * override this method for handling error response from getRootItem operation
     */
    public void receiveErrorgetRootItem(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from pathToId operation
     */
    public void receiveResultpathToId(
            com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID result
    ) {}

    /**
     * override this method for handling error response from pathToId operation
     */
    public void receiveErrorpathToId(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from setTitle operation
     */
    public void receiveResultsetTitle(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetTitleResponse result
    ) {}

    /**
     * override this method for handling error response from setTitle operation
     */
    public void receiveErrorsetTitle(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getChildItems operation
     */
    public void receiveResultgetChildItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from getChildItems operation
     */
    public void receiveErrorgetChildItems(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from setDescription operation
     */
    public void receiveResultsetDescription(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetDescriptionResponse result
    ) {}

    /**
     * override this method for handling error response from setDescription operation
     */
    public void receiveErrorsetDescription(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from setPermissions operation
     */
    public void receiveResultsetPermissions(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPermissionsResponse result
    ) {}

    /**
     * override this method for handling error response from setPermissions operation
     */
    public void receiveErrorsetPermissions(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getChildItemsAsUser operation
     */
    public void receiveResultgetChildItemsAsUser(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from getChildItemsAsUser operation
     */
    public void receiveErrorgetChildItemsAsUser(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from clearPermissions operation
     */
    public void receiveResultclearPermissions(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.ClearPermissionsResponse result
    ) {}

    /**
     * override this method for handling error response from clearPermissions operation
     */
    public void receiveErrorclearPermissions(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from copyItems operation
     */
    public void receiveResultcopyItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from copyItems operation
     */
    public void receiveErrorcopyItems(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getItemTypes operation
     */
    public void receiveResultgetItemTypes(
            java.lang.String[] result
    ) {
    }

    /**
     * override this method for handling error response from getItemTypes operation
     */
    public void receiveErrorgetItemTypes(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getPermissions operation
     */
    public void receiveResultgetPermissions(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.AclEntryCollection result
    ) {}

    /**
     * override this method for handling error response from getPermissions operation
     */
    public void receiveErrorgetPermissions(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from setProperties operation
     */
    public void receiveResultsetProperties(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.SetPropertiesResponse result
    ) {}

    /**
     * override this method for handling error response from setProperties operation
     */
    public void receiveErrorsetProperties(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getItemsAsUser operation
     */
    public void receiveResultgetItemsAsUser(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from getItemsAsUser operation
     */
    public void receiveErrorgetItemsAsUser(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from idToPath operation
     */
    public void receiveResultidToPath(
            java.lang.String result
    ) {}

    /**
     * override this method for handling error response from idToPath operation
     */
    public void receiveErroridToPath(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from createFolder operation
     */
    public void receiveResultcreateFolder(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem result
    ) {}

    /**
     * override this method for handling error response from createFolder operation
     */
    public void receiveErrorcreateFolder(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from searchItems operation
     */
    public void receiveResultsearchItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from searchItems operation
     */
    public void receiveErrorsearchItems(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from searchItemsAsUser operation
     */
    public void receiveResultsearchItemsAsUser(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from searchItemsAsUser operation
     */
    public void receiveErrorsearchItemsAsUser(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from getItems operation
     */
    public void receiveResultgetItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from getItems operation
     */
    public void receiveErrorgetItems(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from copyFolders operation
     */
    public void receiveResultcopyFolders(
            java.lang.String[] result
    ) {
    }

    /**
     * override this method for handling error response from copyFolders operation
     */
    public void receiveErrorcopyFolders(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from moveItems operation
     */
    public void receiveResultmoveItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryItem[] result
    ) {
    }

    /**
     * override this method for handling error response from moveItems operation
     */
    public void receiveErrormoveItems(java.lang.Exception e) {}

    /**
     * override this method for handling normal response from removeItems operation
     */
    public void receiveResultremoveItems(
            com.tibco.spotfire.ws.pub._2013._03.library_xsd.RemoveItemsResponse result
    ) {}

    /**
     * override this method for handling error response from removeItems operation
     */
    public void receiveErrorremoveItems(java.lang.Exception e) {}


}
