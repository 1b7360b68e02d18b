/*
 * Maps the request element getResults of the service namespace to a Java bean and back, for use
 * with the Axis2 ADB data binding. The bean holds a required report reference, a required output
 * format and an encode-in-string flag, plus an optional report parameter set and an optional
 * session ID whose tracker flags record whether they were given. serialize writes these as child
 * elements in a fixed order, and Factory.parse reads them back in that same order, rejecting any
 * element out of place. The private helpers bind namespace prefixes on the writer so each
 * namespace is declared once per scope.
 */
package oracle.bi.soa.proxy;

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

/**
 * Request bean whose five values become the child elements report, outputFormat, encodeInString,
 * reportParams and sessionID, in that order, under one wrapper element.
 */
public class GetResults implements ADBBean {
  /**
   * Element name used by getOMElement; its prefix matches the one generatePrefix picks for this
   * namespace.
   */
  public static final QName MY_QNAME = new QName("com.siebel.analytics.web/soap/v5", "getResults", "ns1");
  
  protected ReportRef localReport;

  protected String localOutputFormat;

  protected boolean localEncodeInString;

  protected ReportParams localReportParams;
  /**
   * True only while localReportParams is non-null, because setReportParams sets both together;
   * serialize emits reportParams only when this is true.
   */
  protected boolean localReportParamsTracker = false;

  protected String localSessionID;
  /**
   * Set together with localSessionID by setSessionID, so sessionID is written only when a non-null
   * value was last assigned.
   */
  protected boolean localSessionIDTracker = false;

  public ReportRef getReport() {
    return this.localReport;
  }

  public void setReport(ReportRef report) {
    this.localReport = report;
  }

  public String getOutputFormat() {
    return this.localOutputFormat;
  }

  public void setOutputFormat(String outputFormat) {
    this.localOutputFormat = outputFormat;
  }

  public boolean getEncodeInString() {
    return this.localEncodeInString;
  }

  public void setEncodeInString(boolean encodeInString) {
    this.localEncodeInString = encodeInString;
  }

  public boolean isReportParamsSpecified() {
    return this.localReportParamsTracker;
  }

  public ReportParams getReportParams() {
    return this.localReportParams;
  }

  public void setReportParams(ReportParams reportParams) {
    // Passing null clears the tracker, which leaves the optional element out of the serialized
    // output.
    this.localReportParamsTracker = reportParams != null;

    this.localReportParams = reportParams;
  }

  public boolean isSessionIDSpecified() {
    return this.localSessionIDTracker;
  }

  public String getSessionID() {
    return this.localSessionID;
  }

  public void setSessionID(String sessionID) {
    // Same tracker rule as setReportParams: a null argument turns the sessionID element off.
    this.localSessionIDTracker = sessionID != null;

    this.localSessionID = sessionID;
  }

  /**
   * Ignores parentQName and always names the element MY_QNAME; the ADBDataSource wraps this bean,
   * so the children are produced by serialize when the element is written out.
   */
  public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
    return factory.createOMElement(new ADBDataSource(this, MY_QNAME));
  }

  public void serialize(QName parentQName, XMLStreamWriter writer)
    throws XMLStreamException, ADBException
  {
    // Serializes without an xsi:type attribute.
    serialize(parentQName, writer, false);
  }

  @Override
  public void serialize(QName parentQName, XMLStreamWriter writer, boolean serializeType) throws XMLStreamException, ADBException
  {
    String namespacePrefix = null;

    String qnamePrefix = parentQName.getPrefix();
    String namespace = parentQName.getNamespaceURI();
    String localPart = parentQName.getLocalPart();

    // The wrapper takes its name and prefix from parentQName, so a caller can write this content
    // under any element name.
    writeStartElement(qnamePrefix, namespace, localPart, writer);

    // With serializeType set, the xsi:type value is prefixed with whatever prefix registerPrefix
    // bound, or left bare if that prefix is blank.
    if (serializeType) {
      namespacePrefix = registerPrefix(writer, "com.siebel.analytics.web/soap/v5");
      if ((namespacePrefix != null) && (namespacePrefix.trim().length() > 0)) {
        writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", 
          namespacePrefix + ":getResults", writer);
      } else writeAttribute("xsi", "http://www.w3.org/2001/XMLSchema-instance", "type", 
          "getResults", writer);

    }

    // The report is required; a null one fails here after the wrapper start tag has already gone
    // to the writer.
    if (this.localReport == null) {
      throw new ADBException("report cannot be null!!");
    }
    this.localReport.serialize(new QName("com.siebel.analytics.web/soap/v5", "report"), 
      writer);

    // The outputFormat start tag is opened before its value is checked, so a null format throws
    // with this element left open.
    writeStartElement(null, "com.siebel.analytics.web/soap/v5", "outputFormat", writer);

    if (this.localOutputFormat == null) {
      throw new ADBException("outputFormat cannot be null!!");
    }

    writer.writeCharacters(this.localOutputFormat);

    writer.writeEndElement();

    writeStartElement(null, "com.siebel.analytics.web/soap/v5", "encodeInString", writer);

    // The primitive flag is always written, as the text ConverterUtil gives for the boolean.
    writer.writeCharacters(ConverterUtil.convertToString(this.localEncodeInString));

    writer.writeEndElement();
    // Optional children follow the required ones and are emitted only when their tracker is set,
    // keeping the order parse expects.
    if (this.localReportParamsTracker) {
      if (this.localReportParams == null) {
        throw new ADBException("reportParams cannot be null!!");
      }
      this.localReportParams.serialize(new QName("com.siebel.analytics.web/soap/v5", "reportParams"), 
        writer);
    }
    if (this.localSessionIDTracker) {
      writeStartElement(null, "com.siebel.analytics.web/soap/v5", "sessionID", writer);

      if (this.localSessionID == null) {
        throw new ADBException("sessionID cannot be null!!");
      }

      writer.writeCharacters(this.localSessionID);

      writer.writeEndElement();
    }

    // Closes the wrapper element opened at the top of the method.
    writer.writeEndElement();
  }

  /**
   * The service namespace always gets "ns1"; any other namespace gets a fresh prefix from
   * BeanUtil.
   */
  private static String generatePrefix(String namespace) {
    if (namespace.equals("com.siebel.analytics.web/soap/v5")) {
      return "ns1";
    }
    return BeanUtil.getUniquePrefix();
  }

  /**
   * Reuses the prefix the writer already has for the namespace; otherwise it opens the element
   * with a chosen prefix, then declares and binds it. For an empty namespace the prefix is forced
   * to "", and a null prefix is replaced by generatePrefix.
   */
  private void writeStartElement(String prefix, String namespace, String localPart, XMLStreamWriter writer)
    throws XMLStreamException
  {
    String writerPrefix = writer.getPrefix(namespace);

    if (writerPrefix != null)
      writer.writeStartElement(writerPrefix, localPart, namespace);
    else {
      if (namespace.length() == 0)
        prefix = "";
      else if (prefix == null) {
        prefix = generatePrefix(namespace);
      }

      writer.writeStartElement(prefix, localPart, namespace);
      writer.writeNamespace(prefix, namespace);
      // Binding the prefix lets later children in the same namespace find it via getPrefix and
      // skip redeclaring it.
      writer.setPrefix(prefix, namespace);
    }
  }

  /**
   * Uses the bound prefix when there is one; otherwise it declares and binds the given prefix
   * first, as serialize does for "xsi".
   */
  private void writeAttribute(String prefix, String namespace, String attName, String attValue, XMLStreamWriter writer) throws XMLStreamException
  {
    String writerPrefix = writer.getPrefix(namespace);

    if (writerPrefix != null) {
      writer.writeAttribute(writerPrefix, namespace, attName, attValue);
    }
    else {
      writer.writeNamespace(prefix, namespace);
      writer.setPrefix(prefix, namespace);
      writer.writeAttribute(prefix, namespace, attName, attValue);
    }
  }

  private void writeAttribute(String namespace, String attName, String attValue, XMLStreamWriter writer)
    throws XMLStreamException
  {
    if (namespace.equals("")) {
      writer.writeAttribute(attName, attValue);
    } else {
      writer.writeAttribute(registerPrefix(writer, namespace), namespace, attName, attValue);
    }
  }

  private void writeQNameAttribute(String namespace, String attName, QName qname, XMLStreamWriter writer) throws XMLStreamException {
    String attributeNamespace = qname.getNamespaceURI();
    String attributePrefix = writer.getPrefix(attributeNamespace);
    if (attributePrefix == null) {
      attributePrefix = registerPrefix(writer, attributeNamespace);
    }
    String attributeValue;
    if (attributePrefix.trim().length() > 0)
      attributeValue = attributePrefix + ":" + qname.getLocalPart();
    else {
      attributeValue = qname.getLocalPart();
    }

    if (namespace.equals(""))
      writer.writeAttribute(attName, attributeValue);
    else {
      registerPrefix(writer, namespace);
      writer.writeAttribute(attributePrefix, namespace, attName, attributeValue);
    }
  }

  private void writeQName(QName qname, XMLStreamWriter writer) throws XMLStreamException {
    String namespaceURI = qname.getNamespaceURI();
    if (namespaceURI != null) {
      String prefix = writer.getPrefix(namespaceURI);
      if (prefix == null) {
        prefix = generatePrefix(namespaceURI);
        writer.writeNamespace(prefix, namespaceURI);
        writer.setPrefix(prefix, namespaceURI);
      }

      if (prefix.trim().length() > 0)
        writer.writeCharacters(prefix + ":" + ConverterUtil.convertToString(qname));
      else {
        writer.writeCharacters(ConverterUtil.convertToString(qname));
      }
    }
    else writer.writeCharacters(ConverterUtil.convertToString(qname));
  }

  private void writeQNames(QName[] qnames, XMLStreamWriter writer)
    throws XMLStreamException
  {
    if (qnames != null) {
      StringBuffer buffer = new StringBuffer();

      for (int i = 0; i < qnames.length; i++) {
        if (i > 0) {
          buffer.append(" ");
        }
        String namespaceURI = qnames[i].getNamespaceURI();
        if (namespaceURI != null) {
          String prefix = writer.getPrefix(namespaceURI);
          if ((prefix == null) || (prefix.length() == 0)) {
            prefix = generatePrefix(namespaceURI);
            writer.writeNamespace(prefix, namespaceURI);
            writer.setPrefix(prefix, namespaceURI);
          }

          if (prefix.trim().length() > 0) {
            buffer.append(prefix).append(":").append(ConverterUtil.convertToString(qnames[i]));
          }
          else {
            buffer.append(ConverterUtil.convertToString(qnames[i]));
          }
        }
        else {
          buffer.append(ConverterUtil.convertToString(qnames[i]));
        }
      }
      writer.writeCharacters(buffer.toString());
    }
  }

  /**
   * Returns the writer's existing prefix for the namespace or binds a new one. A generated prefix
   * that is already mapped in the writer's context is replaced by BeanUtil unique prefixes until
   * an unmapped one turns up. For example, "ns1" for the service namespace is kept only if "ns1"
   * is not already mapped to some URI.
   */
  private String registerPrefix(XMLStreamWriter writer, String namespace)
    throws XMLStreamException
  {
    String prefix = writer.getPrefix(namespace);

    if (prefix == null) {
      prefix = generatePrefix(namespace);

      NamespaceContext namespaceContext = writer.getNamespaceContext();
      // keep generating prefixes until one is not yet bound
      while (true) {
        String boundNamespace = namespaceContext.getNamespaceURI(prefix);
        if ((boundNamespace == null) || (boundNamespace.length() == 0)) {
          break;
        }
        prefix = BeanUtil.getUniquePrefix();
      }

      // The new prefix is both written as an xmlns declaration and bound on the writer, so the
      // caller can use it right away.
      writer.writeNamespace(prefix, namespace);
      writer.setPrefix(prefix, namespace);

      return prefix;
    }
    return prefix;
  }

  /**
   * Builds a GetResults from a pull reader positioned at or before the wrapper element.
   */
  public static class Factory
  {
    private static Log log = LogFactory.getLog(Factory.class);

    /**
     * Reads the wrapper's children in the order serialize writes them. It returns the bean with
     * the reader left on the wrapper's end tag, or throws an ADBException on a missing required
     * child or any unexpected child. An XMLStreamException is rethrown wrapped in a plain
     * Exception.
     */
    public static GetResults parse(XMLStreamReader reader)
      throws Exception
    {
      GetResults results = new GetResults();

      String nsPrefix = "";
      String rawPrefix = "";
      try
      {
        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }

        reader.getName();
        // An xsi:type naming another type hands the whole element to ExtensionMapper, which
        // resolves the type prefix through the reader's namespace context.
        if (reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type") != null) {
          String fullTypeName = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "type");
          if (fullTypeName != null) {
            rawPrefix = null;
            // For "ns2:otherType" the prefix is "ns2" and the type name "otherType"; with no colon
            // indexOf gives -1, so the prefix stays "" and substring(0) keeps the whole string.
            if (fullTypeName.indexOf(":") > -1)
              rawPrefix = fullTypeName.substring(0, fullTypeName.indexOf(":"));
            nsPrefix = rawPrefix == null ? "" : rawPrefix;

            String typeName = fullTypeName.substring(fullTypeName.indexOf(":") + 1);

            if (!"getResults".equals(typeName))
            {
              return (GetResults)ExtensionMapper.getTypeObject(reader
                .getNamespaceContext().getNamespaceURI(nsPrefix), typeName, reader);
            }
          }

        }

        new Vector();

        // Moves off the wrapper's start tag toward its first child.
        reader.next();

        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }

        // report must be the first child element; anything else, including an end tag, is an
        // unexpected subelement.
        if ((!reader.isStartElement()) || 
          (!new QName("com.siebel.analytics.web/soap/v5", "report").equals(reader.getName())))
        {
          throw new ADBException("Unexpected subelement " + reader.getName());
        }

        results.setReport(ReportRef.Factory.parse(reader));
        // Steps past the event the ReportRef factory left the reader on, before searching for the
        // next child.
        reader.next();

        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }

        if ((!reader.isStartElement()) || 
          (!new QName("com.siebel.analytics.web/soap/v5", "outputFormat").equals(reader.getName())))
        {
          throw new ADBException("Unexpected subelement " + reader.getName());
        }

        // An outputFormat marked xsi:nil as "true" or "1" is rejected, since the value is
        // required.
        String outputFormatNil = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
        if (("true".equals(outputFormatNil)) || ("1".equals(outputFormatNil)))
        {
          throw new ADBException("The element: outputFormat  cannot be null");
        }

        // getElementText leaves the reader on the element's end tag, and next moves past it.
        results.setOutputFormat(ConverterUtil.convertToString(reader.getElementText()));
        reader.next();

        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }

        if ((!reader.isStartElement()) || 
          (!new QName("com.siebel.analytics.web/soap/v5", "encodeInString").equals(reader.getName())))
        {
          throw new ADBException("Unexpected subelement " + reader.getName());
        }

        String encodeInStringNil = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
        if (("true".equals(encodeInStringNil)) || ("1".equals(encodeInStringNil)))
        {
          throw new ADBException("The element: encodeInString  cannot be null");
        }

        // The element text is turned into the primitive flag by ConverterUtil.
        results.setEncodeInString(ConverterUtil.convertToBoolean(reader.getElementText()));
        reader.next();

        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }

        // reportParams is optional; if the next start tag is something else, the reader stays put
        // so the sessionID check can examine it.
        if ((reader.isStartElement()) && 
          (new QName("com.siebel.analytics.web/soap/v5", "reportParams").equals(reader.getName()))) {
          results.setReportParams(ReportParams.Factory.parse(reader));

          reader.next();
        }

        while (!reader.isStartElement()) { if (reader.isEndElement()) break;
          reader.next();
        }
        // sessionID is optional and, like outputFormat, may not be nil when present.
        if ((reader.isStartElement()) && 
          (new QName("com.siebel.analytics.web/soap/v5", "sessionID").equals(reader.getName()))) {
          String sessionIDNil = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance", "nil");
          if (("true".equals(sessionIDNil)) || ("1".equals(sessionIDNil))) {
            throw new ADBException("The element: sessionID  cannot be null");
          }

          results.setSessionID(ConverterUtil.convertToString(reader.getElementText()));

          reader.next();
        }

        while (!reader.isStartElement()) { if (reader.isEndElement())
            break;
          reader.next();
        }

        // After the optional children only the wrapper's end tag may follow; any further start
        // element is rejected.
        if (reader.isStartElement())
          throw new ADBException("Unexpected subelement " + 
            reader.getName());
      }
      catch (XMLStreamException e) {
        throw new Exception(e);
      }

      return results;
    }
  }
}
