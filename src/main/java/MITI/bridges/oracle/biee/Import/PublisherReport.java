package MITI.bridges.oracle.biee.Import;

import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRStoreContent;

/**
 * A BI Publisher report being imported: its content, its conversion and its model file.
 */
class PublisherReport {
    /**
     * None of these fields is set here; whoever builds the object fills them in.
     */
    MIRStoreContent content;
    ObieeMIMBTask mimbTask;
    MIMBCacheResourceFile xmiResource;
}
