/*
 * Stand-in for a ReportNet server's service port (bibus 2), as the Axis stub the SDK's locator
 * hands out: it answers from the content store stand-in (ContentStore) loaded for the dispatcher
 * URL. The logon keeps the account for the queries after it; a model comes back inline; an error
 * is an AxisFault whose CAM exception is in the response's biBusHeader.
 */
package stubs.cognos;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.holders.IntHolder;
import javax.xml.rpc.holders.StringHolder;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;

import com.cognos.developer.schemas.bibus._2.*;

public class ReportNetStandIn extends Stub implements CognosReportNetPortType {
    private static final String NS = "http://developer.cognos.com/schemas/bibus/2/";
    private static final List<PropEnum> REFERENCE_PROPERTIES = List.of(PropEnum.defaultName, PropEnum.searchPath);

    private final ContentStore store;
    private ContentStore.Entry account;
    private SOAPHeaderElement responseHeader;

    public ReportNetStandIn(URL endpoint) throws ServiceException {
        store = ContentStore.open(endpoint);
        cachedEndpoint = endpoint;
    }

    @Override
    public SOAPHeaderElement getResponseHeader(String namespace, String name) {
        return NS.equals(namespace) && "biBusHeader".equals(name) ? responseHeader : null;
    }

    private AxisFault fault(ContentStore.Fault f) {
        responseHeader = new SOAPHeaderElement(NS, "biBusHeader",
                new BiBusHeader(new CAM(new CAMException(null, null, new Message[] {new Message(f.getMessage())}, null))));
        return new AxisFault(f.code);
    }

    @Override
    public void logon(String credentials, String[] roles) throws RemoteException {
        responseHeader = null;
        try {
            account = store.logon(credentials);
        } catch (ContentStore.Fault f) {
            throw fault(f);
        }
    }

    @Override
    public void logoff() {
        responseHeader = null;
        account = null;
    }

    @Override
    public void ping(String dispatcher, IntHolder capacity, StringHolder version) throws RemoteException {
        responseHeader = null;
        try {
            version.value = store.version(dispatcher);
        } catch (ContentStore.Fault f) {
            throw fault(f);
        }
    }

    @Override
    public BaseClass[] query(String search, PropEnum[] properties, Sort[] sortBy, QueryOptions options)
            throws RemoteException {
        responseHeader = null;
        try {
            List<ContentStore.Entry> found = store.query(search, account, sortBy.length > 0,
                    options.getSkipObjects(), options.getMaxObjects());
            BaseClass[] result = new BaseClass[found.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = bean(found.get(i), Arrays.asList(properties));
            }
            return result;
        } catch (ContentStore.Fault f) {
            throw fault(f);
        }
    }

    private static BaseClass newBean(String cls) {
        switch (cls) {
        case "content": return new Content();
        case "folder": return new Folder();
        case "package": return new _package();
        case "model": return new Model();
        case "report": return new Report();
        case "powerPlayReport": return new PowerPlayReport();
        case "shortcut": return new Shortcut();
        case "account": return new Account();
        default: return new BaseClass();
        }
    }

    private BaseClassArrayProp reference(ContentStore.Entry e) {
        return e == null ? null : new BaseClassArrayProp(new BaseClass[] {bean(e, REFERENCE_PROPERTIES)});
    }

    /**
     * The object as a bean of its class holding the properties asked for.
     */
    private BaseClass bean(ContentStore.Entry e, List<PropEnum> props) {
        BaseClass b = newBean(e.cls);
        if (props.contains(PropEnum.defaultName)) {
            b.setDefaultName(new TokenProp(e.name));
        }
        if (props.contains(PropEnum.searchPath)) {
            b.setSearchPath(new StringProp(e.searchPath()));
        }
        if (props.contains(PropEnum.creationTime) && e.time("created") != null) {
            b.setCreationTime(new DateTimeProp(e.time("created")));
        }
        if (props.contains(PropEnum.modificationTime) && e.time("modified") != null) {
            b.setModificationTime(new DateTimeProp(e.time("modified")));
        }
        if (props.contains(PropEnum.owner) && e.attribute("owner") != null) {
            b.setOwner(reference(store.account(e.attribute("owner"))));
        }
        if (b instanceof UiClass && props.contains(PropEnum.defaultDescription) && e.attribute("description") != null) {
            ((UiClass) b).setDefaultDescription(new StringProp(e.attribute("description")));
        }
        if (b instanceof BaseReport) {
            BaseReport r = (BaseReport) b;
            if (props.contains(PropEnum.contact) && e.attribute("contact") != null) {
                r.setContact(reference(store.account(e.attribute("contact"))));
            }
            if (props.contains(PropEnum.contactEMail) && e.attribute("contactEMail") != null) {
                r.setContactEMail(new StringProp(e.attribute("contactEMail")));
            }
        }
        if (b instanceof AuthoredReport) {
            AuthoredReport r = (AuthoredReport) b;
            if (props.contains(PropEnum.metadataModel)) {
                r.setMetadataModel(reference(store.modelOf(e)));
            }
            if (props.contains(PropEnum.specification) && e.specification != null) {
                r.setSpecification(new AnyTypeProp(e.specification));
            }
        }
        if (b instanceof Model && props.contains(PropEnum.model) && e.specification != null) {
            ((Model) b).setModel(new AnyTypeMIMEProp(e.specification));
        }
        if (b instanceof Shortcut && props.contains(PropEnum.target) && e.attribute("target") != null) {
            ((Shortcut) b).setTarget(reference(store.get(e.attribute("target"))));
        }
        return b;
    }
}
