package MITI.bridges.cache;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.Set;

import MITI.MIRException;
import MITI.bridges.mimb.MIRSetup;
import MITI.messages.MIRModelBridge.MBCM;
import MITI.sdk.MIRDate;

/**
 * The cache of a bridge's downloaded files and imported models, kept between runs under
 * &lt;mimb.cache&gt;/&lt;bridge&gt;/&lt;digest of the key&gt; (mimb.cache defaults to cache/ under
 * the program's home). A file is named after the digest of its id and its date, so a newer object
 * gets a new file and the old one is collected by garbageCollectOldFiles. The model files and the
 * native files each sit in a folder named after their version, so a new version starts afresh.
 */
public class MIMBCache {
    /**
     * Static, so the reset applies to every cache in this JVM until it is set again.
     */
    private static boolean resetXmiCache = false;

    private final File xmiDirectory;
    private final File nativeDirectory;
    private final Set<File> usedFiles = new HashSet<>();

    public MIMBCache(String bridge, String key, int mirVersion, int nativeVersion) throws MIRException {
        File root = new File(System.getProperty("mimb.cache", new File(MIRSetup.getDefault().getHome(), "cache").getPath()));
        // The key is hashed so that any key, such as a URL, makes a folder name of 40 hex digits.
        File directory = new File(new File(root, bridge), digest(key));
        xmiDirectory = new File(directory, "xmi" + mirVersion);
        nativeDirectory = new File(directory, "native" + nativeVersion);
        // An existing folder is reused; only a failed creation throws.
        if (!(xmiDirectory.isDirectory() || xmiDirectory.mkdirs()) || !(nativeDirectory.isDirectory() || nativeDirectory.mkdirs())) {
            throw new MIRException(MBCM.ERR_CACHE_DIRECTORY.getMessage(directory.getAbsolutePath()));
        }
    }

    /**
     * With reset set, model files left by earlier runs are not reused (an import that is not
     * incremental).
     */
    public static void setResetXmiCache(boolean reset) {
        resetXmiCache = reset;
    }

    private static String digest(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Synchronized because usedFiles is a plain HashSet shared by the callers of both getters.
     */
    private synchronized MIMBCacheResourceFile resource(File directory, String id, MIRDate date, String ext) {
        // The name is the id digest, '_', then the date in milliseconds, or 0 without a date; hex
        // digits never contain '_'.
        File file = new File(directory, digest(id) + "_" + (date == null ? 0 : date.getTime()) + "." + ext);
        usedFiles.add(file);
        return new MIMBCacheResourceFile(file);
    }

    /**
     * The model file of the object with this id and date.
     */
    public MIMBCacheResourceFile getXmiFile(String id, MIRDate date) throws MIRException {
        MIMBCacheResourceFile resource = resource(xmiDirectory, id, date, "xml");
        if (resetXmiCache && resource.isWritten()) {
            // Deleting the file makes the model get rebuilt instead of reused.
            resource.setWritten(false);
        }
        return resource;
    }

    /**
     * The downloaded file of the object with this id and date, with the extension of its format.
     */
    public MIMBCacheResourceFile getNativeFile(String id, MIRDate date, String ext) {
        return resource(nativeDirectory, id, date, ext);
    }

    /**
     * Deletes the files of older dates of the objects this run asked for.
     */
    public synchronized void garbageCollectOldFiles() {
        Set<String> used = new HashSet<>();
        for (File f : usedFiles) {
            // The part before the first '_' is the id digest.
            used.add(f.getName().substring(0, f.getName().indexOf('_')));
        }
        for (File directory : new File[] { xmiDirectory, nativeDirectory }) {
            File[] files = directory.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName();
                int u = name.indexOf('_');
                // Only stale files of ids asked for in this run are deleted; files of other ids,
                // and names without '_', are kept.
                if (u > 0 && used.contains(name.substring(0, u)) && !usedFiles.contains(files[i])) {
                    files[i].delete();
                }
            }
        }
    }
}
