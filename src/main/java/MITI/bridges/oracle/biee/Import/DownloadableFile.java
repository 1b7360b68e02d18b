package MITI.bridges.oracle.biee.Import;

import java.util.Calendar;

import MITI.bridges.cache.MIMBCache;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.sdk.MIRDate;

/**
 * A web catalog object to download: its path, its date and the extension of its format (xml, xdo,
 * cfg, xpt or xdm), and the native cache file it is downloaded to.
 */
class DownloadableFile {
    private final String path;
    private final Calendar lastModified;
    private final String extension;
    /**
     * Null until configureNativeCacheResource runs. The import passes read it back through
     * getNativeResource after the downloads.
     */
    private MIMBCacheResourceFile nativeResource;
    /**
     * Set only when the cache holds no file yet and a download is scheduled. Otherwise it stays
     * null.
     */
    public ObieeDownloadTask nativeDownloadTask;

    public DownloadableFile(String path, Calendar lastModified, String extension) {
        this.path = path;
        this.lastModified = lastModified;
        this.extension = extension;
    }

    public String getPath() {
        return path;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Takes the cache file of this object at its date; a file an earlier run downloaded is reused.
     */
    public MIMBCacheResourceFile configureNativeCacheResource(MIMBCache cache) {
        // Each call replaces the stored resource, so the resource returned last is the one
        // getNativeResource gives.
        nativeResource = cache.getNativeFile(path, new MIRDate(lastModified), extension);
        return nativeResource;
    }

    public MIMBCacheResourceFile getNativeResource() {
        return nativeResource;
    }
}
