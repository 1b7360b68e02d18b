package com.tibco.spotfire.ws.pub._2013._03.library_xsd;

/**
 * MoveItems bean class
 */
public class MoveItems implements org.apache.axis2.databinding.ADBBean{
    /* Schema type:
    name = moveItems
    Namespace URI = http://spotfire.tibco.com/ws/pub/2013/03/library.xsd
    Namespace Prefix = ns1
    */



    /**
     * field for ItemIds
     * This was an Array!
     */

    protected com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] localItemIds;


    /*  This tracker boolean will be used to detect whether the user called the set method
    *   for this attribute. It will be used to determine whether to include this field
   *   in the serialized XML
   */
    protected boolean localItemIdsTracker = false;

    /**
     * True only after a non-null array was set or an element was added; serialize omits itemIds
     * otherwise.
     */
    public boolean isItemIdsSpecified(){
        return localItemIdsTracker;
    }



    /**
     * Getter method
     * @return com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[]
     */
    public  com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] getItemIds(){
        // Returns the stored array itself, so changes through it are seen by this bean.
        return localItemIds;
    }



    /**
     * validate the array for ItemIds
     */
    protected void validateItemIds(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] param){

    }


    /**
     * Setter method
     * @param param ItemIds
     */
    public void setItemIds(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[] param){

        // The hook is empty here but runs before the assignment so an override can reject a value
        // first.
        validateItemIds(param);

        // Setting null clears the tracker, so null means "omit" rather than "send empty".
        localItemIdsTracker = param != null;

        this.localItemIds=param;
    }


    /**
     * Add method for the array for convenience
     * @param param com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID
     */
    public void addItemIds(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID param){
        // Starting from an empty array lets the first add go through the same copy path as later
        // ones.
        if (localItemIds == null){
            localItemIds = new com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[0];
        }


        //update the setting tracker
        localItemIdsTracker = true;


        // Each add copies the whole array, so adding n elements one by one costs O(n squared);
        // prefer setItemIds for large lists.
        java.util.List list =
                org.apache.axis2.databinding.utils.ConverterUtil.toList(localItemIds);
        list.add(param);
        // The typed array argument keeps the element type GUID; a plain toArray would give
        // Object[] and fail the cast.
        this.localItemIds =
                (com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[])list.toArray(
                        new com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[list.size()]);

    }


    /**
     * field for DestinationFolderId
     */


    protected com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID localDestinationFolderId ;


    /*  This tracker boolean will be used to detect whether the user called the set method
    *   for this attribute. It will be used to determine whether to include this field
   *   in the serialized XML
   */
    protected boolean localDestinationFolderIdTracker = false ;

    /**
     * Tracks whether destinationFolderId will be written; null set clears it.
     */
    public boolean isDestinationFolderIdSpecified(){
        return localDestinationFolderIdTracker;
    }



    /**
     * Getter method
     * @return com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID
     */
    public  com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID getDestinationFolderId(){
        return localDestinationFolderId;
    }



    /**
     * Setter method
     * @param param DestinationFolderId
     */
    public void setDestinationFolderId(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID param){

        // Null marks the field as not specified so it is left out of the XML.
        localDestinationFolderIdTracker = param != null;

        this.localDestinationFolderId=param;


    }


    /**
     * field for ConflictResolution
     */


    protected com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution localConflictResolution ;


    /*  This tracker boolean will be used to detect whether the user called the set method
    *   for this attribute. It will be used to determine whether to include this field
   *   in the serialized XML
   */
    protected boolean localConflictResolutionTracker = false ;

    /**
     * Tracks whether conflictResolution will be written; null set clears it.
     */
    public boolean isConflictResolutionSpecified(){
        return localConflictResolutionTracker;
    }



    /**
     * Getter method
     * @return com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution
     */
    public  com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution getConflictResolution(){
        return localConflictResolution;
    }



    /**
     * Setter method
     * @param param ConflictResolution
     */
    public void setConflictResolution(com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution param){

        // Null marks the field as not specified so it is left out of the XML.
        localConflictResolutionTracker = param != null;

        this.localConflictResolution=param;


    }



    /**
     *
     * @param parentQName
     * @param factory
     * @return org.apache.axiom.om.OMElement
     */
    public org.apache.axiom.om.OMElement getOMElement (
            final javax.xml.namespace.QName parentQName,
            final org.apache.axiom.om.OMFactory factory) throws org.apache.axis2.databinding.ADBException{


        // Wraps this bean in a data source so the element is built from serialize only when its
        // content is needed.
        return factory.createOMElement(new org.apache.axis2.databinding.ADBDataSource(this,parentQName));

    }

    public void serialize(final javax.xml.namespace.QName parentQName,
                          javax.xml.stream.XMLStreamWriter xmlWriter)
            throws javax.xml.stream.XMLStreamException, org.apache.axis2.databinding.ADBException{
        // Default form writes no xsi:type attribute.
        serialize(parentQName,xmlWriter,false);
    }

    /**
     * Writes the wrapper element, then itemIds, destinationFolderId and conflictResolution in that
     * order; the parser reads them in the same order, so it must not change.
     */
    public void serialize(final javax.xml.namespace.QName parentQName,
                          javax.xml.stream.XMLStreamWriter xmlWriter,
                          boolean serializeType)
            throws javax.xml.stream.XMLStreamException, org.apache.axis2.databinding.ADBException{


        java.lang.String prefix = null;
        java.lang.String namespace = null;


        prefix = parentQName.getPrefix();
        namespace = parentQName.getNamespaceURI();
        writeStartElement(prefix, namespace, parentQName.getLocalPart(), xmlWriter);

        // xsi:type is only written on request, for cases where the element name alone does not
        // identify the type.
        if (serializeType){


            java.lang.String namespacePrefix = registerPrefix(xmlWriter,"http://spotfire.tibco.com/ws/pub/2013/03/library.xsd");
            // An empty prefix means the default namespace, so the type name is written without a
            // colon.
            if ((namespacePrefix != null) && (namespacePrefix.trim().length() > 0)){
                writeAttribute("xsi","http://www.w3.org/2001/XMLSchema-instance","type",
                        namespacePrefix+":moveItems",
                        xmlWriter);
            } else {
                writeAttribute("xsi","http://www.w3.org/2001/XMLSchema-instance","type",
                        "moveItems",
                        xmlWriter);
            }


        }
        // Fields are only written when tracked, so unset fields are omitted instead of emitted
        // empty.
        if (localItemIdsTracker){
            if (localItemIds!=null){
                for (int i = 0;i < localItemIds.length;i++){
                    // Null entries are skipped silently, so an array of 3 with one null yields 2
                    // itemIds elements.
                    if (localItemIds[i] != null){
                        localItemIds[i].serialize(new javax.xml.namespace.QName("","itemIds"),
                                xmlWriter);
                    }
                }
            } else {

                // Reached only if the field was cleared directly after tracking was switched on,
                // since the setter ties the tracker to non-null.
                throw new org.apache.axis2.databinding.ADBException("itemIds cannot be null!!");

            }
        } if (localDestinationFolderIdTracker){
        // Same guard as for itemIds: tracked yet null means the field was altered outside the
        // setter.
        if (localDestinationFolderId==null){
            throw new org.apache.axis2.databinding.ADBException("destinationFolderId cannot be null!!");
        }
        localDestinationFolderId.serialize(new javax.xml.namespace.QName("","destinationFolderId"),
                xmlWriter);
    } if (localConflictResolutionTracker){
        if (localConflictResolution==null){
            throw new org.apache.axis2.databinding.ADBException("conflictResolution cannot be null!!");
        }
        localConflictResolution.serialize(new javax.xml.namespace.QName("","conflictResolution"),
                xmlWriter);
    }
        // Closes the wrapper element opened by writeStartElement.
        xmlWriter.writeEndElement();


    }

    /**
     * The library namespace always gets ns1; any other namespace gets a fresh unique prefix.
     */
    private static java.lang.String generatePrefix(java.lang.String namespace) {
        if(namespace.equals("http://spotfire.tibco.com/ws/pub/2013/03/library.xsd")){
            return "ns1";
        }
        return org.apache.axis2.databinding.utils.BeanUtil.getUniquePrefix();
    }

    /**
     * Utility method to write an element start tag.
     */
    private void writeStartElement(java.lang.String prefix, java.lang.String namespace, java.lang.String localPart,
                                   javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException {
        // Reuses a prefix already bound in the writer so the namespace is not declared twice.
        java.lang.String writerPrefix = xmlWriter.getPrefix(namespace);
        if (writerPrefix != null) {
            xmlWriter.writeStartElement(writerPrefix, localPart, namespace);
        } else {
            // The empty namespace must use the empty prefix; binding a prefix to it is not allowed
            // in XML.
            if (namespace.length() == 0) {
                prefix = "";
            } else if (prefix == null) {
                prefix = generatePrefix(namespace);
            }

            xmlWriter.writeStartElement(prefix, localPart, namespace);
            // The declaration must follow writeStartElement directly, before any content, or the
            // writer rejects it.
            xmlWriter.writeNamespace(prefix, namespace);
            // Recording the binding lets later getPrefix calls find it for child elements.
            xmlWriter.setPrefix(prefix, namespace);
        }
    }

    /**
     * Util method to write an attribute with the ns prefix
     */
    private void writeAttribute(java.lang.String prefix,java.lang.String namespace,java.lang.String attName,
                                java.lang.String attValue,javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException{
        java.lang.String writerPrefix = xmlWriter.getPrefix(namespace);
        if (writerPrefix != null) {
            xmlWriter.writeAttribute(writerPrefix, namespace, attName, attValue);
        } else {
            // Declares the namespace on the current element before the attribute that uses it.
            xmlWriter.writeNamespace(prefix, namespace);
            xmlWriter.setPrefix(prefix, namespace);
            xmlWriter.writeAttribute(prefix, namespace, attName, attValue);
        }

    }

    /**
     * Util method to write an attribute, registering a prefix for its namespace
     */
    private void writeAttribute(java.lang.String namespace,java.lang.String attName,
                                java.lang.String attValue,javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException{
        // An unqualified attribute takes no prefix at all.
        if (namespace.equals(""))
        {
            xmlWriter.writeAttribute(attName,attValue);
        }
        else
        {
            xmlWriter.writeAttribute(registerPrefix(xmlWriter, namespace), namespace, attName, attValue);
        }
    }


    /**
     * Util method to write a QName-valued attribute
     */
    private void writeQNameAttribute(java.lang.String namespace, java.lang.String attName,
                                     javax.xml.namespace.QName qname, javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException {

        // The attribute value needs its own prefix for the QName's namespace, separate from the
        // attribute's namespace.
        java.lang.String attributeNamespace = qname.getNamespaceURI();
        java.lang.String attributePrefix = xmlWriter.getPrefix(attributeNamespace);
        if (attributePrefix == null) {
            attributePrefix = registerPrefix(xmlWriter, attributeNamespace);
        }
        java.lang.String attributeValue;
        // Blank prefix means default namespace, so the value is just the local part.
        if (attributePrefix.trim().length() > 0) {
            attributeValue = attributePrefix + ":" + qname.getLocalPart();
        } else {
            attributeValue = qname.getLocalPart();
        }

        if (namespace.equals("")) {
            xmlWriter.writeAttribute(attName, attributeValue);
        } else {
            registerPrefix(xmlWriter, namespace);
            xmlWriter.writeAttribute(attributePrefix, namespace, attName, attributeValue);
        }
    }
    /**
     *  method to handle Qnames
     */

    private void writeQName(javax.xml.namespace.QName qname,
                            javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException {
        java.lang.String namespaceURI = qname.getNamespaceURI();
        // A QName without a namespace is written as its plain text form.
        if (namespaceURI != null) {
            java.lang.String prefix = xmlWriter.getPrefix(namespaceURI);
            if (prefix == null) {
                prefix = generatePrefix(namespaceURI);
                xmlWriter.writeNamespace(prefix, namespaceURI);
                xmlWriter.setPrefix(prefix,namespaceURI);
            }

            // Blank prefix means default namespace, so no colon is written.
            if (prefix.trim().length() > 0){
                xmlWriter.writeCharacters(prefix + ":" + org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qname));
            } else {
                // i.e this is the default namespace
                xmlWriter.writeCharacters(org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qname));
            }

        } else {
            xmlWriter.writeCharacters(org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qname));
        }
    }

    private void writeQNames(javax.xml.namespace.QName[] qnames,
                             javax.xml.stream.XMLStreamWriter xmlWriter) throws javax.xml.stream.XMLStreamException {

        // A null array writes nothing at all; an empty array writes empty character data.
        if (qnames != null) {
            // we have to store this data until last moment since it is not possible to write any
            // namespace data after writing the character data
            java.lang.StringBuffer stringToWrite = new java.lang.StringBuffer();
            java.lang.String namespaceURI = null;
            java.lang.String prefix = null;

            for (int i = 0; i < qnames.length; i++) {
                // Values are space-separated, as XML lists require; "a:x b:y" for two names.
                if (i > 0) {
                    stringToWrite.append(" ");
                }
                namespaceURI = qnames[i].getNamespaceURI();
                if (namespaceURI != null) {
                    prefix = xmlWriter.getPrefix(namespaceURI);
                    // Unlike writeQName, an empty prefix is also replaced here, so every
                    // namespaced value gets an explicit prefix.
                    if ((prefix == null) || (prefix.length() == 0)) {
                        prefix = generatePrefix(namespaceURI);
                        xmlWriter.writeNamespace(prefix, namespaceURI);
                        xmlWriter.setPrefix(prefix,namespaceURI);
                    }

                    if (prefix.trim().length() > 0){
                        stringToWrite.append(prefix).append(":").append(org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qnames[i]));
                    } else {
                        stringToWrite.append(org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qnames[i]));
                    }
                } else {
                    stringToWrite.append(org.apache.axis2.databinding.utils.ConverterUtil.convertToString(qnames[i]));
                }
            }
            // All text is written once at the end because namespace declarations cannot follow
            // character data.
            xmlWriter.writeCharacters(stringToWrite.toString());
        }

    }


    /**
     * Register a namespace prefix
     */
    private java.lang.String registerPrefix(javax.xml.stream.XMLStreamWriter xmlWriter, java.lang.String namespace) throws javax.xml.stream.XMLStreamException {
        // Returns the existing binding if there is one, so repeated calls do not redeclare the
        // namespace.
        java.lang.String prefix = xmlWriter.getPrefix(namespace);
        if (prefix == null) {
            prefix = generatePrefix(namespace);
            javax.xml.namespace.NamespaceContext nsContext = xmlWriter.getNamespaceContext();
            // Retries with unique prefixes until one is unbound in the current context, so an
            // existing binding is never shadowed.
            while (true) {
                java.lang.String uri = nsContext.getNamespaceURI(prefix);
                if (uri == null || uri.length() == 0) {
                    break;
                }
                prefix = org.apache.axis2.databinding.utils.BeanUtil.getUniquePrefix();
            }
            xmlWriter.writeNamespace(prefix, namespace);
            xmlWriter.setPrefix(prefix, namespace);
        }
        return prefix;
    }



    /**
     *  Factory class that keeps the parse method
     */
    public static class Factory{


        /**
         * Declared but not used by parse.
         */
        private static org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory.getLog(Factory.class);

        /**
         * static method to create the object
         * Precondition:  If this object is an element, the current or next start element starts this object and any intervening reader events are ignorable
         *                If this object is not an element, it is a complex type and the reader is at the event just after the outer start element
         * Postcondition: If this object is an element, the reader is positioned at its end element
         *                If this object is a complex type, the reader is positioned at the end element of its outer element
         */
        public static MoveItems parse(javax.xml.stream.XMLStreamReader reader) throws java.lang.Exception{
            MoveItems object =
                    new MoveItems();

            java.lang.String nillableValue = null;
            java.lang.String prefix ="";
            java.lang.String namespaceuri ="";
            try {

                // Skips whitespace and comments to the first start or end tag.
                while (!reader.isStartElement() && !reader.isEndElement())
                    reader.next();

                // Return value unused; the call only reads the current name.
                reader.getName();

                // An xsi:type other than moveItems means a derived type, so parsing is handed to
                // the extension mapper.
                if (reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance","type")!=null){
                    java.lang.String fullTypeName = reader.getAttributeValue("http://www.w3.org/2001/XMLSchema-instance",
                            "type");
                    if (fullTypeName!=null){
                        java.lang.String nsPrefix = null;
                        if (fullTypeName.indexOf(":") > -1){
                            nsPrefix = fullTypeName.substring(0,fullTypeName.indexOf(":"));
                        }
                        // No colon in the type name means the default namespace, looked up with
                        // the empty prefix.
                        nsPrefix = nsPrefix==null?"":nsPrefix;

                        // With no colon indexOf gives -1, so substring(0) keeps the whole name.
                        java.lang.String type = fullTypeName.substring(fullTypeName.indexOf(":")+1);

                        if (!"moveItems".equals(type)){
                            //find namespace for the prefix
                            java.lang.String nsUri = reader.getNamespaceContext().getNamespaceURI(nsPrefix);
                            return (MoveItems)com.tibco.spotfire.ws.pub._2013._03.userdir_xsd.ExtensionMapper.getTypeObject(
                                    nsUri,type,reader);
                        }


                    }


                }


                // Collected but never filled or read.
                java.util.Vector handledAttributes = new java.util.Vector();



                // Steps past the wrapper start tag into its children.
                reader.next();

                java.util.ArrayList list1 = new java.util.ArrayList();


                while (!reader.isStartElement() && !reader.isEndElement()) reader.next();


                // itemIds is optional: if the first child is something else the array stays unset
                // and tracking stays false.
                if (reader.isStartElement() && new javax.xml.namespace.QName("","itemIds").equals(reader.getName())){



                    // Process the array and step past its final element's end.
                    list1.add(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID.Factory.parse(reader));

                    //loop until we find a start element that is not part of this array
                    boolean loopDone1 = false;
                    // Repeated itemIds siblings are gathered until a different element or the
                    // closing wrapper tag appears.
                    while(!loopDone1){
                        // We should be at the end element, but make sure
                        while (!reader.isEndElement())
                            reader.next();
                        // Step out of this element
                        reader.next();
                        // Step to next element event.
                        while (!reader.isStartElement() && !reader.isEndElement())
                            reader.next();
                        // Reaching an end tag right after an item's end means the wrapper is
                        // closing.
                        if (reader.isEndElement()){
                            //two continuous end elements means we are exiting the xml structure
                            loopDone1 = true;
                        } else {
                            if (new javax.xml.namespace.QName("","itemIds").equals(reader.getName())){
                                list1.add(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID.Factory.parse(reader));

                            }else{
                                // A different element ends the array and is left for the next
                                // field check.
                                loopDone1 = true;
                            }
                        }
                    }
                    // call the converter utility  to convert and set the array

                    object.setItemIds((com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID[])
                            org.apache.axis2.databinding.utils.ConverterUtil.convertToArray(
                                    com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID.class,
                                    list1));

                } // End of if for expected property start element

                // Each later field is optional, but fields must appear in schema order; an
                // out-of-order one falls through to the unexpected-subelement check.
                while (!reader.isStartElement() && !reader.isEndElement())
                    reader.next();

                if (reader.isStartElement() && new javax.xml.namespace.QName("","destinationFolderId").equals(reader.getName())){

                    object.setDestinationFolderId(com.tibco.spotfire.ws.pub._2013._03.common_xsd.GUID.Factory.parse(reader));

                    // Moves past the nested element's end tag so the next check starts fresh.
                    reader.next();
                } // End of if for expected property start element

                while (!reader.isStartElement() && !reader.isEndElement())
                    reader.next();

                if (reader.isStartElement() && new javax.xml.namespace.QName("","conflictResolution").equals(reader.getName())){

                    object.setConflictResolution(com.tibco.spotfire.ws.pub._2013._03.library_xsd.LibraryConflictResolution.Factory.parse(reader));

                    // Moves past the nested element's end tag so the next check starts fresh.
                    reader.next();
                } // End of if for expected property start element

                while (!reader.isStartElement() && !reader.isEndElement())
                    reader.next();

                // Any start tag left after the known fields is rejected rather than ignored.
                if (reader.isStartElement())
                    // A start element we are not expecting indicates an invalid parameter was passed
                    throw new org.apache.axis2.databinding.ADBException("Unexpected subelement " + reader.getName());


            } catch (javax.xml.stream.XMLStreamException e) {
                // Stream errors are rethrown as a plain Exception with the original as cause.
                throw new java.lang.Exception(e);
            }

            return object;
        }

    }//end of factory class






}
