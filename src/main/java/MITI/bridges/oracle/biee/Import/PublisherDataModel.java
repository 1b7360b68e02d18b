package MITI.bridges.oracle.biee.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRStoreContent;

/**
 * A BI Publisher data model being imported: its content, its conversion and its model file.
 */
class PublisherDataModel {
    /**
     * None of these fields is set here; whoever builds the object fills them in.
     */
    MIRStoreContent content;
    ObieeMIMBTask mimbTask;
    MIMBCacheResourceFile xmiResource;
}
