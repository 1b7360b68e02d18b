package MITI.bridges.cognos.repository.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.List;
import java.util.zip.GZIPInputStream;

import com.cognos.developer.schemas.bibus._3.CAMException;

/**
 * The contract of a driver of one version of the Cognos content store: it browses the store page
 * by page, reads each object's properties and references, downloads a report's or a model's
 * specification and tells about the server. The objects it hands out are the SDK's beans of its
 * version, passed back to it as Object.
 */
public abstract class CognosDriver {
    /**
     * The time of the last query and of all queries so far, in milliseconds.
     */
    protected long lastQueryExecutionTime = 0;
    /**
     * Subclasses add each query's time to the total after the call returns. Nothing in this class
     * resets it, so it grows over the driver's whole life.
     */
    protected long totalQueryExecutionTime = 0;

    public long getTotalQueryExecutionTime() {
        return totalQueryExecutionTime;
    }

    /**
     * Returns one page of the objects under searchPath: at most maxObjects of them, after skipping
     * the first skip. Each element is an SDK bean of the driver's version, to be handed back to
     * the is and get methods below.
     */
    public abstract Object[] queryObjects(String searchPath, BigInteger maxObjects, BigInteger skip) throws RemoteException;

    /**
     * Returns false, not an exception, when nothing was written to specFile.
     */
    public abstract boolean queryObjectSpecification(String searchPath, File specFile, boolean decompress) throws Exception;

    public abstract String getExceptionMessage(Exception exception);

    public abstract boolean isReport(Object obj);

    public abstract boolean isModel(Object obj);

    public abstract boolean isFolder(Object obj);

    public abstract boolean isPackage(Object obj);

    public abstract boolean isAccount(Object obj);

    public abstract boolean isShortcut(Object obj);

    public abstract boolean isConnection(Object obj);

    public abstract boolean isRolapDataSource(Object obj);

    public abstract boolean isDataModule(Object obj);

    public abstract boolean isBaseModule(Object obj);

    public abstract boolean isUploadedFile(Object obj);

    public abstract boolean isExploration(Object obj);

    public abstract boolean isDataSet(Object obj);

    public abstract boolean isDataSourceSchema(Object obj);

    public abstract boolean isInteractiveReport(Object obj);

    public abstract boolean isAnalysisStudioReport(Object obj);

    public abstract boolean isPowerPlayReport(Object obj);

    public abstract String getObjectDefaultName(Object obj);

    public abstract String getObjectDescription(Object obj);

    public abstract String getObjectSearchPath(Object obj);

    public abstract Reference getReportModelReference(Object obj);

    public abstract Reference getReportPackageReference(Object obj);

    public abstract Reference getReportModuleReference(Object obj);

    public abstract String getConnectionString(Object obj);

    public abstract Calendar getCreationTime(Object obj);

    public abstract Calendar getModificationTime(Object obj);

    public abstract String getShortcutTarget(Object obj);

    public abstract String[] getAvailableDispatchers(String path) throws RemoteException;

    public abstract String getDispatcherVersion(String path);

    /**
     * The account the session is logged on with, as the SDK bean of the driver's version.
     */
    public abstract Object getLogonAccount() throws RemoteException;

    public abstract String getStoreID(Object obj);

    public abstract String getContact(Object obj);

    public abstract String getContactEmail(Object obj);

    public abstract String getOwner(Object obj);

    public abstract String getSchema(Object obj);

    public abstract String getCatalog(Object obj);

    public abstract void logoff() throws RemoteException;

    public abstract List<Reference> getDeploymentReferences(Object obj);

    /**
     * The names of the components installed on a dispatcher; null where the version can't tell.
     */
    public String[] queryServiceComponents(String dispatcherPath) {
        // Drivers that can't list components keep this default, so callers must expect null.
        return null;
    }

    /**
     * The text of a CAM exception of the bibus 3 interface; "" where the version has none.
     */
    public String getCAMExceptionMessage(CAMException camex) {
        // The parameter is the bibus 3 CAMException. A subclass method of the same name that takes
        // another version's CAMException is an overload, not an override, and is not reached
        // through this one.
        return "";
    }

    /**
     * Unpacks a gzipped stream into the file.
     */
    protected void gunzipToFile(InputStream in, File file) throws IOException {
        // Resources open in order, so the gzip header is read before the file is opened; input
        // that is not gzip throws without creating or truncating the file. Closing gz also closes
        // in, and an existing file is overwritten.
        try (InputStream gz = new GZIPInputStream(in); OutputStream out = new FileOutputStream(file)) {
            gz.transferTo(out);
        }
    }
}
