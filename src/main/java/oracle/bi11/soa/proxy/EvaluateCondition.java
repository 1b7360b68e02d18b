package oracle.bi11.soa.proxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.BeanUtil;
import org.apache.axis2.databinding.utils.ConverterUtil;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EvaluateCondition implements ADBBean {
    /**
     * Element name used by getOMElement; serialize instead names the outer element after whatever
     * parentQName it is given.
     */
    public static final QName MY_QNAME = new QName("urn://oracle.bi.webservices/v6", "evaluateCondition", "ns1");

    protected String localPath;
    protected String[] localReportCustomizationParameters;
    /**
     * Set true by a non-null setReportCustomizationParameters or by any
     * addReportCustomizationParameters call; serialize writes parameter elements only while it is
     * true.
     */
    protected boolean localReportCustomizationParametersTracker = false;
    protected String localSessionID;

    public EvaluateCondition() {
    }

    public String getPath() {
        return this.localPath;
    }

    public void setPath(String path) {
        this.localPath = path;
    }

    public boolean isReportCustomizationParametersSpecified() {
        return this.localReportCustomizationParametersTracker;
    }

    public String[] getReportCustomizationParameters() {
        return this.localReportCustomizationParameters;
    }

    /**
     * Runs before the setter stores the array; its body is empty, so every array, null included,
     * is accepted.
     */
    protected void validateReportCustomizationParameters(String[] parameters) {
    }

    public void setReportCustomizationParameters(String[] parameters) {
        this.validateReportCustomizationParameters(parameters);
        // The flag follows nullity, so setting null both clears the array and makes serialize omit
        // the parameter elements entirely.
        this.localReportCustomizationParametersTracker = parameters != null;
        this.localReportCustomizationParameters = parameters;
    }

    /**
     * Each call copies into a new array one longer, so adding n items costs O(n squared) copying;
     * for example {"a"} plus "b" becomes {"a","b"}.
     */
    public void addReportCustomizationParameters(String parameter) {
        if (this.localReportCustomizationParameters == null) {
            // Starts from an empty array so ConverterUtil.toList has an array to wrap on the first
            // add.
            this.localReportCustomizationParameters = new String[0];
        }

        // The flag is set even when the added value is null; serialize later skips null entries.
        this.localReportCustomizationParametersTracker = true;
        List list = ConverterUtil.toList(this.localReportCustomizationParameters);
        list.add(parameter);
        this.localReportCustomizationParameters = (String[])((String[])list.toArray(new String[list.size()]));
    }

    public String getSessionID() {
        return this.localSessionID;
    }

    public void setSessionID(String sessionID) {
        this.localSessionID = sessionID;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        // Wraps this bean in an ADBDataSource under MY_QNAME, so the element content is produced
        // later by serialize; parentQName is not used here.
        return factory.createOMElement(new ADBDataSource(this, MY_QNAME));
    }

    public void serialize(QName parentQName, XMLStreamWriter writer) throws XMLStreamException, ADBException {
        this.serialize(parentQName, writer, false);
    }

    /**
     * Child order here must match what Factory.parse expects: path, reportCustomizationParameters,
     * sessionID.
     */
    public void serialize(QName parentQName, XMLStreamWriter writer, boolean serializeType) throws XMLStreamException, ADBException {
        String unusedPrefix = null;
        String unusedNamespace = null;
        this.writeStartElement(parentQName.getPrefix(), parentQName.getNamespaceURI(), parentQName.getLocalPart(), writer);
        String prefixOrNamespace;
        // With serializeType, an xsi:type of prefix:evaluateCondition is written; for example
        // "ns1:evaluateCondition" when generatePrefix supplied the prefix. A blank prefix gives
        // the bare name.
        if (serializeType) {
            prefixOrNamespace = this.registerPrefix(writer, "urn://oracle.bi.webservices/v6");
            if (prefixOrNamespace != null && prefixOrNamespace.trim().length() > 0) {
                this.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", prefixOrNamespace + ":evaluateCondition", writer);
            } else {
                this.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", "evaluateCondition", writer);
            }
        }

        this.writeStartElement((String)null, "urn://oracle.bi.webservices/v6", "path", writer);
        // path is mandatory, so a null value stops serialization with an ADBException.
        if (this.localPath == null) {
            throw new ADBException("path cannot be null!!");
        } else {
            writer.writeCharacters(this.localPath);
            writer.writeEndElement();
            // Null entries are skipped, so {"a", null, "b"} yields two
            // reportCustomizationParameters elements.
            if (this.localReportCustomizationParametersTracker) {
                if (this.localReportCustomizationParameters == null) {
                    throw new ADBException("reportCustomizationParameters cannot be null!!");
                }

                // The variable is reused here to hold the namespace URI rather than a prefix.
                prefixOrNamespace = "urn://oracle.bi.webservices/v6";

                for(int i = 0; i < this.localReportCustomizationParameters.length; ++i) {
                    if (this.localReportCustomizationParameters[i] != null) {
                        this.writeStartElement((String)null, prefixOrNamespace, "reportCustomizationParameters", writer);
                        writer.writeCharacters(ConverterUtil.convertToString(this.localReportCustomizationParameters[i]));
                        writer.writeEndElement();
                    }
                }
            }

            // sessionID is always written; a null value becomes an empty element carrying
            // xsi:nil="1".
            this.writeStartElement((String)null, "urn://oracle.bi.webservices/v6", "sessionID", writer);
            if (this.localSessionID == null) {
                this.writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "nil", "1", writer);
            } else {
                writer.writeCharacters(this.localSessionID);
            }

            // The first call closes sessionID and the second closes the outer element opened at
            // the start of the method.
            writer.writeEndElement();
            writer.writeEndElement();
        }
    }

    private static String generatePrefix(String namespace) {
        // The service namespace always maps to "ns1"; any other namespace gets a fresh prefix from
        // BeanUtil.
        return namespace.equals("urn://oracle.bi.webservices/v6") ? "ns1" : BeanUtil.getUniquePrefix();
    }

    /**
     * Reuses a prefix the writer already binds to the namespace; otherwise it uses "" for the
     * empty namespace or a generated prefix when none was given. It then declares the prefix on
     * the new element and registers it, so later children in the same namespace reuse it.
     */
    private void writeStartElement(String prefix, String namespace, String localPart, XMLStreamWriter writer) throws XMLStreamException {
        String writerPrefix = writer.getPrefix(namespace);
        if (writerPrefix != null) {
            writer.writeStartElement(writerPrefix, localPart, namespace);
        } else {
            if (namespace.length() == 0) {
                prefix = "";
            } else if (prefix == null) {
                prefix = generatePrefix(namespace);
            }

            writer.writeStartElement(prefix, localPart, namespace);
            writer.writeNamespace(prefix, namespace);
            writer.setPrefix(prefix, namespace);
        }

    }

    /**
     * If the namespace is already bound, the writer's prefix wins over the given one; otherwise
     * the given prefix (for example "xsi") is declared on the current element before the attribute
     * is written.
     */
    private void writeAttribute(String prefix, String namespace, String attName, String attValue, XMLStreamWriter writer) throws XMLStreamException {
        String writerPrefix = writer.getPrefix(namespace);
        if (writerPrefix != null) {
            writer.writeAttribute(writerPrefix, namespace, attName, attValue);
        } else {
            writer.writeNamespace(prefix, namespace);
            writer.setPrefix(prefix, namespace);
            writer.writeAttribute(prefix, namespace, attName, attValue);
        }

    }

    /**
     * An empty namespace writes an unqualified attribute; any other namespace goes through
     * registerPrefix first.
     */
    private void writeAttribute(String namespace, String attName, String attValue, XMLStreamWriter writer) throws XMLStreamException {
        if (namespace.equals("")) {
            writer.writeAttribute(attName, attValue);
        } else {
            writer.writeAttribute(this.registerPrefix(writer, namespace), namespace, attName, attValue);
        }

    }

    /**
     * The value is qualified with the QName's own bound prefix, and the attribute name is written
     * with that same prefix after its namespace is registered.
     */
    private void writeQNameAttribute(String namespace, String attName, QName qname, XMLStreamWriter writer) throws XMLStreamException {
        String qnameNamespace = qname.getNamespaceURI();
        String prefix = writer.getPrefix(qnameNamespace);
        if (prefix == null) {
            prefix = this.registerPrefix(writer, qnameNamespace);
        }

        String attributeValue;
        if (prefix.trim().length() > 0) {
            attributeValue = prefix + ":" + qname.getLocalPart();
        } else {
            attributeValue = qname.getLocalPart();
        }

        if (namespace.equals("")) {
            writer.writeAttribute(attName, attributeValue);
        } else {
            this.registerPrefix(writer, namespace);
            writer.writeAttribute(prefix, namespace, attName, attributeValue);
        }

    }

    /**
     * Binds a prefix for the QName's namespace when none exists, then prepends "prefix:" to the
     * converted text unless the prefix is blank.
     */
    private void writeQName(QName qname, XMLStreamWriter writer) throws XMLStreamException {
        String namespace = qname.getNamespaceURI();
        if (namespace != null) {
            String prefix = writer.getPrefix(namespace);
            if (prefix == null) {
                prefix = generatePrefix(namespace);
                writer.writeNamespace(prefix, namespace);
                writer.setPrefix(prefix, namespace);
            }

            if (prefix.trim().length() > 0) {
                writer.writeCharacters(prefix + ":" + ConverterUtil.convertToString(qname));
            } else {
                writer.writeCharacters(ConverterUtil.convertToString(qname));
            }
        } else {
            writer.writeCharacters(ConverterUtil.convertToString(qname));
        }

    }

    /**
     * Writes all QNames as one space-separated text node; unlike writeQName, an empty bound prefix
     * also triggers a fresh binding.
     */
    private void writeQNames(QName[] qnames, XMLStreamWriter writer) throws XMLStreamException {
        if (qnames != null) {
            StringBuffer buffer = new StringBuffer();
            String prefix = null;
            String namespace = null;

            for(int i = 0; i < qnames.length; ++i) {
                if (i > 0) {
                    buffer.append(" ");
                }

                namespace = qnames[i].getNamespaceURI();
                if (namespace != null) {
                    prefix = writer.getPrefix(namespace);
                    if (prefix == null || prefix.length() == 0) {
                        prefix = generatePrefix(namespace);
                        writer.writeNamespace(prefix, namespace);
                        writer.setPrefix(prefix, namespace);
                    }

                    if (prefix.trim().length() > 0) {
                        buffer.append(prefix).append(":").append(ConverterUtil.convertToString(qnames[i]));
                    } else {
                        buffer.append(ConverterUtil.convertToString(qnames[i]));
                    }
                } else {
                    buffer.append(ConverterUtil.convertToString(qnames[i]));
                }
            }

            writer.writeCharacters(buffer.toString());
        }

    }

    /**
     * Returns the writer's existing prefix when there is one. Otherwise it starts from
     * generatePrefix and draws new BeanUtil prefixes while the candidate is bound to a non-empty
     * URI, then declares and registers the free one.
     */
    private String registerPrefix(XMLStreamWriter writer, String namespace) throws XMLStreamException {
        String prefix = writer.getPrefix(namespace);
        if (prefix == null) {
            prefix = generatePrefix(namespace);

            // keep generating prefixes until one is not bound yet
            NamespaceContext namespaceContext;
            for(namespaceContext = writer.getNamespaceContext(); namespaceContext.getNamespaceURI(prefix) != null && namespaceContext.getNamespaceURI(prefix).length() > 0; prefix = BeanUtil.getUniquePrefix()) {
            }

            writer.writeNamespace(prefix, namespace);
            writer.setPrefix(prefix, namespace);
        }

        return prefix;
    }

    public static class Factory {
        private static Log log = LogFactory.getLog(Factory.class);

        public Factory() {
        }

        /**
         * The reader may sit before the outer start tag. On success it is left on the outer end
         * tag. path and sessionID must be present (sessionID may be nil); the parameters are
         * optional.
         */
        public static EvaluateCondition parse(XMLStreamReader reader) throws Exception {
            EvaluateCondition condition = new EvaluateCondition();
            String unusedPrefix = null;
            String unusedNamespace = null;
            String unusedNillable = "";
            String unusedPrefixText = "";

            try {
                // Skips text, whitespace and comments until the first tag.
                while(!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }

                reader.getName();
                String attributeValue;
                if (reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type") != null) {
                    attributeValue = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
                    if (attributeValue != null) {
                        String typePrefix = null;
                        if (attributeValue.indexOf(":") > -1) {
                            typePrefix = attributeValue.substring(0, attributeValue.indexOf(":"));
                        }

                        String nsPrefix = typePrefix == null ? "" : typePrefix;
                        // With no colon, indexOf gives -1, so the whole value is the type name and
                        // the prefix is ""; for example "ns1:evaluateCondition" gives prefix ns1
                        // and name evaluateCondition.
                        String typeName = attributeValue.substring(attributeValue.indexOf(":") + 1);
                        // a derived xsi:type is parsed by the type registered for it
                        if (!"evaluateCondition".equals(typeName)) {
                            return (EvaluateCondition)ExtensionMapper.getTypeObject(reader.getNamespaceContext().getNamespaceURI(nsPrefix), typeName, reader);
                        }
                    }
                }

                new Vector();
                // Steps past the outer start tag so the following loop finds the first child.
                reader.next();
                ArrayList list = new ArrayList();

                while(!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }

                if (reader.isStartElement() && (new QName("urn://oracle.bi.webservices/v6", "path")).equals(reader.getName())) {
                    attributeValue = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
                    // A nil path, marked "true" or "1", is rejected, matching the serializer's
                    // rule that path cannot be null.
                    if ("true".equals(attributeValue) || "1".equals(attributeValue)) {
                        throw new ADBException("The element: path  cannot be null");
                    }

                    // getElementText leaves the reader on the path end tag; next() moves past it.
                    condition.setPath(ConverterUtil.convertToString(reader.getElementText()));
                    reader.next();
                } else {
                    throw new ADBException("Unexpected subelement " + reader.getName());
                }

                while(!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }

                boolean loopDone;
                if (reader.isStartElement() && (new QName("urn://oracle.bi.webservices/v6", "reportCustomizationParameters")).equals(reader.getName())) {
                    // getElementText leaves the reader on this element's end tag; each loop pass
                    // steps past it and skips to the next tag.
                    list.add(reader.getElementText());

                    loopDone = false;
                    while(!loopDone) {
                        while(!reader.isEndElement()) {
                            reader.next();
                        }

                        reader.next();

                        while(!reader.isStartElement() && !reader.isEndElement()) {
                            reader.next();
                        }

                        // An end tag means the outer element has closed, and a different start tag
                        // (such as sessionID) ends the list; both leave the reader on that tag for
                        // the following checks.
                        if (reader.isEndElement()) {
                            loopDone = true;
                        } else if ((new QName("urn://oracle.bi.webservices/v6", "reportCustomizationParameters")).equals(reader.getName())) {
                            list.add(reader.getElementText());
                        } else {
                            loopDone = true;
                        }
                    }

                    // Reached only when at least one parameter element was read, so the tracker
                    // stays false when there are none.
                    condition.setReportCustomizationParameters((String[])((String[])list.toArray(new String[list.size()])));
                }

                while(!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }

                if (reader.isStartElement() && (new QName("urn://oracle.bi.webservices/v6", "sessionID")).equals(reader.getName())) {
                    attributeValue = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
                    // A nil sessionID leaves the field null, but its text is still read so the
                    // reader moves to the end tag.
                    if (!"true".equals(attributeValue) && !"1".equals(attributeValue)) {
                        condition.setSessionID(ConverterUtil.convertToString(reader.getElementText()));
                    } else {
                        reader.getElementText();
                    }

                    reader.next();
                } else {
                    throw new ADBException("Unexpected subelement " + reader.getName());
                }

                while(!reader.isStartElement() && !reader.isEndElement()) {
                    reader.next();
                }

                // Any child after sessionID is rejected; otherwise the reader rests on the outer
                // end tag.
                if (reader.isStartElement()) {
                    throw new ADBException("Unexpected subelement " + reader.getName());
                } else {
                    return condition;
                }
            } catch (XMLStreamException e) {
                // Stream errors are wrapped in a plain Exception; ADBExceptions thrown above are
                // not XMLStreamExceptions, so they propagate unchanged.
                throw new Exception(e);
            }
        }
    }
}
