package MITI.bridges.cache;

import java.io.File;

/**
 * One file kept in a bridge's cache: a downloaded native file or an imported model. It counts as
 * written once its writer says so, or when an earlier run left it in the cache.
 */
public class MIMBCacheResourceFile {
    private final File file;
    /**
     * Volatile so that a flag set by a writer thread is seen by the other threads.
     */
    private volatile boolean written;

    MIMBCacheResourceFile(File file) {
        this.file = file;
        this.written = file.isFile();
    }

    public File getFile() {
        return file;
    }

    public boolean isWritten() {
        return written;
    }

    /**
     * Marks the file written, or drops what was written when the writer failed.
     */
    public void setWritten(boolean written) {
        this.written = written;
        if (!written) {
            // Also removes a partly written file, so the next lookup does not count it as written.
            file.delete();
        }
    }
}
