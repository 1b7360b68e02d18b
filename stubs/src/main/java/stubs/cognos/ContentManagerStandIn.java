/*
 * Stand-in for a Cognos 8 server's content manager and dispatcher services (bibus 3), as the Axis
 * stub the SDK's locators hand out: it answers from the content store stand-in (ContentStore)
 * loaded for the dispatcher URL. The logon keeps the account for the queries after it; a model
 * asked for MIME-compressed comes back as a gzipped attachment of the response; an error is an
 * AxisFault whose CAM exception is in the response's biBusHeader.
 */
package stubs.cognos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.activation.DataHandler;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.ManagedMemoryDataSource;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;

import com.cognos.developer.schemas.bibus._3.*;

public class ContentManagerStandIn extends Stub implements ContentManagerService_Port, Dispatcher_Port {
    private static final String NS = "http://developer.cognos.com/schemas/bibus/3/";
    private static final List<PropEnum> REFERENCE_PROPERTIES = List.of(PropEnum.defaultName, PropEnum.searchPath, PropEnum.storeID);

    private final ContentStore store;
    private ContentStore.Entry account;
    private SOAPHeaderElement responseHeader;

    public ContentManagerStandIn(URL endpoint) throws ServiceException {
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
    public void logon(XmlEncodedXML credentials, SearchPathSingleObject[] roles) throws RemoteException {
        responseHeader = null;
        try {
            account = store.logon(credentials.get_value());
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
    public PingReply ping(SearchPathSingleObject dispatcher) throws RemoteException {
        responseHeader = null;
        try {
            return new PingReply(store.version(dispatcher.get_value()));
        } catch (ContentStore.Fault f) {
            throw fault(f);
        }
    }

    @Override
    public BaseClass[] query(SearchPathMultipleObject search, PropEnum[] properties, Sort[] sortBy, QueryOptions options)
            throws RemoteException {
        responseHeader = null;
        getAttachments();
        try {
            List<ContentStore.Entry> found = store.query(search.get_value(), account, sortBy.length > 0,
                    options.getSkipObjects(), options.getMaxObjects());
            BaseClass[] result = new BaseClass[found.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = bean(found.get(i), Arrays.asList(properties), options.getDataEncoding() == EncodingEnum.MIMECompressed);
            }
            return result;
        } catch (ContentStore.Fault f) {
            throw fault(f);
        } catch (IOException e) {
            throw new AxisFault("Cannot attach the model: " + e);
        }
    }

    private static BaseClass newBean(String cls) {
        switch (cls) {
        case "content": return new Content();
        case "folder": return new Folder();
        case "package": return new _package();
        case "model": return new Model();
        case "report": return new Report();
        case "query": return new Query();
        case "analysis": return new Analysis();
        case "powerPlayReport": return new PowerPlayReport();
        case "shortcut": return new Shortcut();
        case "dataSourceConnection": return new DataSourceConnection();
        case "account": return new Account();
        default: return new BaseClass();
        }
    }

    private BaseClassArrayProp reference(ContentStore.Entry e) throws IOException {
        return e == null ? null : new BaseClassArrayProp(new BaseClass[] {bean(e, REFERENCE_PROPERTIES, false)});
    }

    /**
     * The object as a bean of its class holding the properties asked for.
     */
    private BaseClass bean(ContentStore.Entry e, List<PropEnum> props, boolean mime) throws IOException {
        BaseClass b = newBean(e.cls);
        if (props.contains(PropEnum.defaultName)) {
            b.setDefaultName(new TokenProp(e.name));
        }
        if (props.contains(PropEnum.searchPath)) {
            b.setSearchPath(new StringProp(e.searchPath()));
        }
        if (props.contains(PropEnum.storeID)) {
            b.setStoreID(new GuidProp(new Guid(e.storeID())));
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
            if (props.contains(PropEnum.metadataModelPackage)) {
                r.setMetadataModelPackage(reference(store.packageOf(e)));
            }
            if (props.contains(PropEnum.specification) && e.specification != null) {
                r.setSpecification(new AnyTypeProp(e.specification));
            }
        }
        if (b instanceof Model && props.contains(PropEnum.model) && e.specification != null) {
            if (mime) {
                ByteArrayOutputStream gz = new ByteArrayOutputStream();
                try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                    out.write(e.specification.getBytes(StandardCharsets.UTF_8));
                }
                addAttachment(new AttachmentPart(new DataHandler(new ManagedMemoryDataSource(
                        new ByteArrayInputStream(gz.toByteArray()), Integer.MAX_VALUE, "application/x-gzip", true))));
            } else {
                ((Model) b).setModel(new AnyTypeMIMEProp(e.specification));
            }
        }
        if (b instanceof Shortcut && props.contains(PropEnum.target) && e.attribute("target") != null) {
            ((Shortcut) b).setTarget(reference(store.get(e.attribute("target"))));
        }
        if (b instanceof DataSourceConnection && props.contains(PropEnum.connectionString)) {
            ((DataSourceConnection) b).setConnectionString(new StringProp(e.attribute("connectionString")));
        }
        return b;
    }
}
