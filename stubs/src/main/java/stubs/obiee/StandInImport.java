package stubs.obiee;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.ModelImport;
import MITI.messages.MIROracleBIServer.MBI_OBI;
import MITI.sdk.MIRStoreConnection;
import MITI.sdk.MIRStoreModel;
import MITI.util.MiscParams;

/**
 * Stand-in for the Oracle BI sub-bridges the OBIEE import runs on each downloaded file (the
 * product's RPD, report XML and BI Publisher imports, not in the tree): the common part of the
 * plain stand-ins, which read the file as XML and make a small store model of what it declares,
 * named by the -model.name of the Miscellaneous option (the content it is imported for), else after
 * the file (its name without the extension).
 */
abstract class StandInImport implements ModelImport {
    /**
     * Fills the model from the file's XML.
     */
    protected abstract void read(Document document, MIRStoreModel model);

    public MIRStoreModel run(BridgeOptions options) throws MIRException {
        File file = new File(options.getValue(MBI_OBI.BP_FILE, true));
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(file);
        } catch (Exception e) {
            throw new MIRException(MBI_OBI.INVALID_FILE_FORMAT.getMessage(file.getPath()), e);
        }
        MIRStoreModel model = new MIRStoreModel();
        String name = MiscParams.parse(options.getValue(MBI_OBI.BP_MISCELLANEOUS)).getValue("-model.name");
        model.setName(name != null ? name : file.getName().replaceFirst("\\.[^.]*$", ""));
        read(document, model);
        return model;
    }

    /**
     * The elements of the document with this local name.
     */
    static Element[] elements(Document document, String localName) {
        NodeList list = document.getElementsByTagNameNS("*", localName);
        Element[] result = new Element[list.getLength()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (Element) list.item(i);
        }
        return result;
    }

    /**
     * Adds a store connection of the type to the model, once per name.
     */
    static void addConnection(MIRStoreModel model, String name, byte storeType, String systemType, String nativeType) {
        for (MIRStoreConnection c : model.getStoreConnections()) {
            if (c.getName().equals(name)) {
                return;
            }
        }
        MIRStoreConnection connection = new MIRStoreConnection();
        connection.setName(name);
        connection.setStoreType(storeType);
        connection.setSystemType(systemType);
        connection.setNativeType(nativeType);
        model.addStoreConnection(connection);
    }
}
