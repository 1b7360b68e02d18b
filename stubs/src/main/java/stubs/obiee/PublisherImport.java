package stubs.obiee;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import MITI.sdk.MIRStoreModel;

/**
 * Stand-in for the Oracle BI Publisher import (data models .xdm and reports .xdo): makes one
 * database store connection per data source a data model's data sets refer to.
 */
public class PublisherImport extends StandInImport {
    @Override
    protected void read(Document document, MIRStoreModel model) {
        for (Element e : elements(document, "*")) {
            for (String attribute : new String[] { "dataSourceRef", "defaultDataSourceRef" }) {
                if (!e.getAttribute(attribute).isEmpty()) {
                    addConnection(model, e.getAttribute(attribute), (byte) 0, "JDBC", "Data Source");
                }
            }
        }
    }
}
