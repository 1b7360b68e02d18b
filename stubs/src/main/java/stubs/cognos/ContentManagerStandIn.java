/*
 * Stand-in for a Cognos 8 server's content manager and dispatcher services (bibus 3), as the Axis
 * stub the SDK's locators hand out (CognosStandIn).
 */
package stubs.cognos;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.ServiceException;

import com.cognos.developer.schemas.bibus._3.*;

public class ContentManagerStandIn extends CognosStandIn implements ContentManagerService_Port, Dispatcher_Port {
    public ContentManagerStandIn(URL endpoint) throws ServiceException {
        super(endpoint, BaseClass.class, "http://developer.cognos.com/schemas/bibus/3/", "defaultName", "searchPath", "storeID");
    }

    @Override
    protected Object biBusHeader(String message) {
        return new BiBusHeader(new CAM(new CAMException(null, null, new Message[] {new Message(message)}, null)));
    }

    @Override
    public void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws RemoteException {
        answer(() -> account = store.logon(credentials.get_value()));
    }

    @Override
    public PingReply ping(SearchPathSingleObject dispatcher) throws RemoteException {
        return answer(() -> new PingReply(store.version(dispatcher.get_value())));
    }

    @Override
    public BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options)
            throws RemoteException {
        getAttachments();
        // Any non-empty sortBy sorts by name ascending, whatever property and order its Sort
        // entries name, unlike a Cognos server, which honours them.
        return (BaseClass[]) query(search.get_value(), properties, sortBy.length > 0, options.getSkipObjects(),
                options.getMaxObjects(), options.getDataEncoding() == EncodingEnum.MIMECompressed);
    }
}
