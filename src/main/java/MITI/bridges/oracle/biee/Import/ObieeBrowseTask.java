/*
 * A unit of work that lists the children of one catalog path. It also carries the folder and
 * content the caller will attach them to, so the result can be placed after the task runs. call
 * binds a session from the shared pool and stores the sub-items. On a remote or runtime failure it
 * logs the path and leaves successful false and childItems null.
 */
package MITI.bridges.oracle.biee.Import;

import java.rmi.RemoteException;

import MITI.bridges.bridgelib.session.SessionPool;
import MITI.bridges.concurrent.Task;
import MITI.messages.MIROracleBIEE.MBI_OBIEE;
import MITI.sdk.MIRFolder;
import MITI.sdk.MIRStoreContent;

import oracle.bi11.soa.proxy.ItemInfo;

/**
 * Lists the items of one web catalog folder (or BI Publisher object folder), on the session of
 * its worker thread.
 */
class ObieeBrowseTask implements Task {
    private final String path;
    private final MIRFolder folder;
    private final MIRStoreContent content;
    private final SessionPool<ObieeSession> sessionPool;
    /**
     * Stays null until call succeeds, so read it only after isSuccessful returns true.
     */
    private ItemInfo[] childItems;
    private boolean successful = false;

    public ObieeBrowseTask(String path, MIRFolder folder, MIRStoreContent content, SessionPool<ObieeSession> sessionPool) {
        this.path = path;
        this.folder = folder;
        this.content = content;
        this.sessionPool = sessionPool;
    }

    public void call() {
        try {
            // successful is set only after the remote call returns, so a thrown exception leaves
            // it false.
            childItems = sessionPool.bindSession().getSubItems(path);
            successful = true;
        } catch (RemoteException | RuntimeException e) {
            MBI_OBIEE.ERR_GENERIC_ERROR.log(e, path);
        }
    }

    public boolean isSuccessful() {
        return successful;
    }

    public MIRFolder getFolder() {
        return folder;
    }

    public MIRStoreContent getContent() {
        return content;
    }

    public ItemInfo[] getChildItems() {
        return childItems;
    }
}
