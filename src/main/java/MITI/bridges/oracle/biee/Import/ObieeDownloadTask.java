/*
 * A unit of work that fetches one catalog object through a session bound from the pool and saves
 * it into the cache file held by its DownloadableFile. configureNativeCacheResource must have been
 * called on that file first, because call reads the resource from it. The file counts as written
 * only when bytes were saved. A missing object or missing content is logged as not found and
 * leaves the write flag untouched, while an I/O or runtime failure clears it.
 */
package MITI.bridges.oracle.biee.Import;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import MITI.bridges.bridgelib.session.SessionPool;
import MITI.bridges.cache.MIMBCacheResourceFile;
import MITI.bridges.concurrent.Task;
import MITI.messages.MIROracleBIEE.MBI_OBIEE;
import MITI.sdk.MIRFolderContent;

import oracle.bi11.soa.proxy.CatalogObject;

/**
 * Downloads one web catalog object into its native cache file, on the session of its worker
 * thread: BI Publisher templates (xpt) as bytes, the other objects as text.
 */
class ObieeDownloadTask implements Task {
    private final DownloadableFile file;
    private final MIRFolderContent content;
    private final SessionPool<ObieeSession> sessionPool;
    private boolean successful = false;

    public ObieeDownloadTask(DownloadableFile file, MIRFolderContent content, SessionPool<ObieeSession> sessionPool) {
        this.file = file;
        this.content = content;
        this.sessionPool = sessionPool;
    }

    public void call() {
        MIMBCacheResourceFile resource = file.getNativeResource();
        try {
            // The match on "xpt" is exact and case-sensitive; every other extension is read as a
            // string and saved as UTF-8.
            boolean binary = file.getExtension().equals("xpt");
            CatalogObject object = sessionPool.bindSession().readObject(file.getPath(), binary);
            // A null object or one carrying error details is reported as not found, and the
            // resource's written flag is left as it was.
            if (object == null || object.getErrorInfo() != null) {
                MBI_OBIEE.OBJECT_NOT_FOUND.log(file.getPath());
                return;
            }
            // Stays null when the server answered without the form requested, for example a binary
            // read with no bytes attached; that case is also treated as not found.
            byte[] bytes = null;
            if (binary && object.getCatalogObjectBytes() != null) {
                bytes = object.getCatalogObjectBytes().getInputStream().readAllBytes();
            } else if (!binary && object.getCatalogObject() != null) {
                bytes = object.getCatalogObject().getBytes(StandardCharsets.UTF_8);
            }
            if (bytes == null) {
                MBI_OBIEE.OBJECT_NOT_FOUND.log(file.getPath());
                return;
            }
            // The written flag is raised only after the whole file is written; a failure during
            // the write leaves it false through the catch.
            Files.write(resource.getFile().toPath(), bytes);
            resource.setWritten(true);
            successful = true;
        } catch (IOException | RuntimeException e) {
            // The error is reported with the content's native id rather than the catalog path.
            MBI_OBIEE.ERR_ERROR_IMPORTING_MODEL.log(e, content.getNativeId(), e.toString());
            resource.setWritten(false);
        }
    }

    public boolean isSuccessful() {
        return successful;
    }
}
