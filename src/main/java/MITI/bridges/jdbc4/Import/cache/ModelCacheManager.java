package MITI.bridges.jdbc4.Import.cache;

import java.io.File;

/**
 * Where the model of one content (schema) of a multi-model database import is cached: the file
 * &lt;cache id&gt;_&lt;content&gt;.xml (lower case) in the cache directory.
 */
public class ModelCacheManager {

	private final File cacheDir;
	private final String cacheId;
	private final String contentName;

	public ModelCacheManager(File cacheDir, String cacheId, String contentName) {
		this.cacheDir = cacheDir;
		this.cacheId = cacheId;
		this.contentName = contentName;
	}

	public File getCacheDir() {
		return cacheDir;
	}

	public String getCachedFileName() {
		// Lower-cased after joining, so case never splits files: id "Run1" and content "Sales"
		// give run1_sales.xml.
		return (cacheId + "_" + contentName).toLowerCase() + ".xml";
	}

	public File getCachedFile() {
		return new File(cacheDir, getCachedFileName());
	}
}
