package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.bridges.TibcoSpotfire.Server.Common.Item;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.MIMBTask;
import MITI.sdk.MIRStoreContent;

import java.io.File;

/**
 * Spotfire Library Object
 * This code represents a class that represents a Spotfire Library Object in the TIBCO Spotfire Server Import Bridge.
 * It is responsible for storing information about the Spotfire Library Object, such as the item, bridge ID, model content, MIMB task,
 * native resource, and XMI resource.
 */
public class SpotfireLibraryObject 
{
    /** Spotfire Library Object information. */
    Item item;
    /**
     * All fields are package-private and set directly by code in the same package; only item and
     * modelContent are set by the constructor.
     */
    String bridgeId;
    MIRStoreContent modelContent;
    MIMBTask mimbTask;
    MIMBCacheResourceFile nativeResource;
    MIMBCacheResourceFile xmiResource;
    
    /**
     * Constructs a new Spotfire Library Object with the specified item and model content.
     * 
     * @param item the item to be associated with the library object
     * @param modelContent the model content to be associated with the library object
     */
    public SpotfireLibraryObject (Item item, MIRStoreContent modelContent)
    {
        this.item = item;
        this.modelContent = modelContent;
    }
    
    /**
     * Returns the specification file associated with this Spotfire Library Object.
     *
     * @return the specification file associated with this Spotfire Library Object
     */
    File getSpecificationFile()
    {
        // Null until a native resource has been assigned.
        return nativeResource == null ? null : nativeResource.getFile();
    }

    /**
     * Returns the XMI file associated with this Spotfire Library Object.
     *
     * @return the XMI file associated with this Spotfire Library Object
     */
    File getXmiFile()
    {
        // Null until an XMI resource has been assigned.
        return xmiResource == null ? null : xmiResource.getFile();
    }
}
