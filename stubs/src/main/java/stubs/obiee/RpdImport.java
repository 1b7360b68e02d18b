package stubs.obiee;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import MITI.sdk.MIROlapSchema;
import MITI.sdk.MIRStoreModel;

/**
 * Stand-in for the Oracle BI Server repository (RPD) import: reads an RPD exported as XML and makes
 * one OLAP schema per subject area (PresentationCatalog) and one database store connection per
 * physical Database it declares.
 */
public class RpdImport extends StandInImport {
    @Override
    protected void read(Document document, MIRStoreModel model) {
        for (Element e : elements(document, "PresentationCatalog")) {
            MIROlapSchema schema = new MIROlapSchema();
            schema.setName(e.getAttribute("name"));
            schema.setNativeType("Subject Area");
            model.addDataPackage(schema);
        }
        for (Element e : elements(document, "Database")) {
            addConnection(model, e.getAttribute("name"), (byte) 0, e.getAttribute("type"), "Database");
        }
    }
}
