/*
 * What the Cognos service stand-ins (ContentManagerStandIn, ReportNetStandIn) share, as Axis stubs
 * answering from the content store stand-in (ContentStore) loaded for the dispatcher URL: the
 * account the logon keeps; the objects a query finds as the SDK's beans, each property asked for
 * that its class has set through its setter; a model asked for MIME-compressed as a gzipped
 * attachment of the response; and the response's biBusHeader, which holds the CAM exception of an
 * error (an AxisFault).
 */
package stubs.cognos;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.activation.DataHandler;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.attachments.AttachmentPart;
import org.apache.axis.attachments.ManagedMemoryDataSource;
import org.apache.axis.client.Stub;
import org.apache.axis.message.SOAPHeaderElement;

abstract class CognosStandIn extends Stub {
    interface Call<T> {
        T run() throws ContentStore.Fault, IOException;
    }

    private final Class<?> baseClass;
    private final String namespace;
    private final List<String> referenceProperties;
    protected final ContentStore store;
    protected ContentStore.Entry account;
    private SOAPHeaderElement responseHeader;

    protected CognosStandIn(URL endpoint, Class<?> baseClass, String namespace, String... referenceProperties)
            throws ServiceException {
        store = ContentStore.open(endpoint);
        cachedEndpoint = endpoint;
        this.baseClass = baseClass;
        this.namespace = namespace;
        this.referenceProperties = List.of(referenceProperties);
    }

    /**
     * The biBusHeader of the SDK version, holding a CAM exception with the message.
     */
    protected abstract Object biBusHeader(String message);

    @Override
    public SOAPHeaderElement getResponseHeader(String namespace, String name) {
        // Only the biBusHeader of the last failed call is kept here, cleared by the next call;
        // unlike a real Axis stub, any other header asked for gives null.
        return this.namespace.equals(namespace) && "biBusHeader".equals(name) ? responseHeader : null;
    }

    /**
     * The answer of a call on the content store.
     */
    protected <T> T answer(Call<T> call) throws RemoteException {
        responseHeader = null;
        try {
            return call.run();
        } catch (ContentStore.Fault f) {
            responseHeader = new SOAPHeaderElement(namespace, "biBusHeader", biBusHeader(f.getMessage()));
            throw new AxisFault(f.code);
        } catch (IOException e) {
            throw new AxisFault("Cannot attach the model: " + e);
        }
    }

    public void logoff() {
        responseHeader = null;
        // Logging off only forgets the account here; nothing is sent to the content store, so it
        // cannot fail.
        account = null;
    }

    /**
     * The objects the search path finds, as beans in an array of the SDK's base class.
     */
    protected Object[] query(String search, Enum<?>[] properties, boolean sorted, BigInteger skip, BigInteger max,
            boolean mime) throws RemoteException {
        return answer(() -> {
            List<String> props = new ArrayList<>();
            for (Enum<?> p : properties) {
                props.add(p.name());
            }
            List<ContentStore.Entry> found = store.query(search, account, sorted, skip, max);
            Object[] result = (Object[]) Array.newInstance(baseClass, found.size());
            for (int i = 0; i < result.length; i++) {
                result[i] = bean(found.get(i), props, mime);
            }
            return result;
        });
    }

    /**
     * The object as a bean of its class holding the properties asked for.
     */
    private Object bean(ContentStore.Entry e, List<String> props, boolean mime) throws IOException {
        try {
            Object b = newBean(e.cls);
            for (String prop : props) {
                String name = "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
                for (Method setter : b.getClass().getMethods()) {
                    Object value = setter.getName().equals(name) ? value(e, prop) : null;
                    if (value != null && prop.equals("model") && mime) {
                        ByteArrayOutputStream gz = new ByteArrayOutputStream();
                        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
                            out.write(e.specification.getBytes(StandardCharsets.UTF_8));
                        }
                        addAttachment(new AttachmentPart(new DataHandler(new ManagedMemoryDataSource(
                                new ByteArrayInputStream(gz.toByteArray()), Integer.MAX_VALUE, "application/x-gzip", true))));
                    } else if (value != null) {
                        setter.invoke(b, property(setter.getParameterTypes()[0], value));
                    }
                }
            }
            return b;
        } catch (ReflectiveOperationException x) {
            throw new IllegalStateException(x);
        }
    }

    /**
     * A bean of the SDK's class named after the content store class (of the base class if none).
     */
    private Object newBean(String cls) throws ReflectiveOperationException {
        Class<?> c = baseClass;
        try {
            c = Class.forName(baseClass.getPackageName() + "."
                    + (cls.equals("package") ? "_package" : Character.toUpperCase(cls.charAt(0)) + cls.substring(1)))
                    .asSubclass(baseClass);
        } catch (ClassNotFoundException | ClassCastException x) {
            // an object of a class the SDK version has no bean for
        }
        return c.getConstructor().newInstance();
    }

    /**
     * The value of a property: a text, a time, or the object a reference names.
     */
    private Object value(ContentStore.Entry e, String prop) {
        switch (prop) {
        case "defaultName": return e.name;
        case "searchPath": return e.searchPath();
        case "storeID": return e.storeID();
        case "creationTime": return e.time("created");
        case "modificationTime": return e.time("modified");
        case "defaultDescription": return e.attribute("description");
        case "owner":
        case "contact": return e.attribute(prop) == null ? null : store.account(e.attribute(prop));
        case "target": return e.attribute(prop) == null ? null : store.get(e.attribute(prop));
        case "metadataModel": return store.modelOf(e);
        case "metadataModelPackage": return store.packageOf(e);
        case "specification":
        case "model": return e.specification;
        default: return e.attribute(prop);
        }
    }

    /**
     * The SDK property of the type holding the value: a referenced object as an array of one bean
     * of its reference properties.
     */
    private Object property(Class<?> type, Object value) throws ReflectiveOperationException, IOException {
        Constructor<?> c = type.getConstructors()[0];
        Class<?> arg = c.getParameterTypes()[0];
        if (value instanceof ContentStore.Entry) {
            Object beans = Array.newInstance(arg.getComponentType(), 1);
            Array.set(beans, 0, bean((ContentStore.Entry) value, referenceProperties, false));
            value = beans;
        } else if (!arg.isInstance(value)) {
            value = property(arg, value);
        }
        return c.newInstance(value);
    }
}
