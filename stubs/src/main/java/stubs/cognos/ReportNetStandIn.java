/*
 * Stand-in for a ReportNet server's service port (bibus 2), as the Axis stub the SDK's locator
 * hands out (CognosStandIn); a model comes back inline.
 */
package stubs.cognos;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

import com.cognos.developer.schemas.bibus._2.*;

public class ReportNetStandIn extends CognosStandIn implements CognosReportNetPortType {
    public ReportNetStandIn(URL endpoint) throws ServiceException {
        super(endpoint, BaseClass.class, "http://developer.cognos.com/schemas/bibus/2/", "defaultName", "searchPath");
    }

    @Override
    protected Object biBusHeader(String message) {
        return new BiBusHeader(new CAM(new CAMException(null, null, new Message[] {new Message(message)}, null)));
    }

    @Override
    public void logon(String credentials, String[] roles) throws RemoteException {
        answer(() -> account = store.logon(credentials));
    }

    @Override
    public void ping(String dispatcher, IntHolder capacity, StringHolder version) throws RemoteException {
        version.value = answer(() -> store.version(dispatcher));
    }

    @Override
    public BaseClass[] query(String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options)
            throws RemoteException {
        // A non-empty sortBy sorts by name ascending only, ignoring the property and order each
        // Sort names, where ReportNet follows them.
        return (BaseClass[]) query(search, properties, sortBy.length > 0, options.getSkipObjects(), options.getMaxObjects(), false);
    }
}
