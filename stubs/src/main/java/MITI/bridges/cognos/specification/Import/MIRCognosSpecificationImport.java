package MITI.bridges.cognos.specification.Import;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import MITI.MIRException;
import MITI.bridges.javabridge.BridgeOptions;
import MITI.bridges.javabridge.JavaBridge;
import MITI.bridges.javabridge.ModelImport;
import MITI.messages.MIRModelBridge.BLIB;
import MITI.sdk.MIRAttribute;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRStoreModel;
import MITI.util.text.BridgeOptionLiteral;

/**
 * Stand-in for the Cognos report and Framework Manager model import bridges, which are not part
 * of this tree. A report specification (root report) gives a model named after its reportName
 * with one package holding a class per query and an attribute per data item; a model
 * specification (root project) gives a package per namespace or folder, a class per query subject
 * and an attribute per query item, each named by its name child.
 */
public class MIRCognosSpecificationImport extends JavaBridge implements ModelImport {
    private static final BridgeOptionLiteral BP_FILE = new BridgeOptionLiteral("File", BridgeOptionLiteral.BridgeOptionType.FILE, null, null, null, true);

    public MIRStoreModel run(BridgeOptions options) throws MIRException {
        File file = new File(options.getValue(BP_FILE, true));
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
        } catch (Exception e) {
            throw new MIRException(BLIB.DBG_DEBUG.getMessage(file + ": " + e), e);
        }
        MIRStoreModel model = new MIRStoreModel();
        model.addMetadataOrigin(generateMetadataOrigin());
        MIRDesignPackage pkg = new MIRDesignPackage();
        model.addDesignPackage(pkg);
        if (tag(root).equals("project")) {
            model.setName(name(root));
            model.setNativeType("Framework Manager Model");
        } else {
            String reportName = child(root, "reportName");
            model.setName(reportName != null ? reportName : file.getName().replaceFirst("\\.[^.]*$", ""));
            model.setNativeType("Report");
        }
        pkg.setName(model.getName());
        walk(root, pkg, null);
        return model;
    }

    private void walk(Element parent, MIRDesignPackage pkg, MIRClass cls) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            switch (tag(e)) {
            case "namespace":
            case "folder":
                MIRDesignPackage sub = new MIRDesignPackage();
                sub.setName(name(e));
                sub.setNativeType(tag(e));
                pkg.addNamespaceElementUniqueName(sub);
                walk(e, sub, null);
                break;
            case "querySubject":
            case "query":
                MIRClass c = new MIRClass();
                c.setName(name(e));
                c.setNativeType(tag(e));
                pkg.addNamespaceElementUniqueName(c);
                walk(e, pkg, c);
                break;
            case "queryItem":
            case "dataItem":
                if (cls != null) {
                    MIRAttribute a = new MIRAttribute();
                    a.setName(name(e));
                    a.setNativeType(tag(e));
                    a.setDescription(child(e, "expression"));
                    cls.addFeatureUniqueName(a);
                }
                break;
            default:
                walk(e, pkg, cls);
            }
        }
    }

    private static String tag(Element e) {
        return e.getTagName().substring(e.getTagName().indexOf(':') + 1);
    }

    /**
     * The name attribute, else the text of the name child.
     */
    private static String name(Element e) {
        return e.hasAttribute("name") ? e.getAttribute("name") : child(e, "name");
    }

    private static String child(Element e, String tag) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag(((Element) n)).equals(tag)) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
