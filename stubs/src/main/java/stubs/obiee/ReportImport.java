package stubs.obiee;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import MITI.sdk.MIRStoreModel;

/**
 * Stand-in for the Oracle BI report XML import (Answers reports, KPIs, dashboard prompts): makes
 * one OLAP store connection per subject area the report's criteria name (an XSA(...) one as an
 * XSA connection).
 */
public class ReportImport extends StandInImport {
    @Override
    protected void read(Document document, MIRStoreModel model) {
        for (Element e : elements(document, "*")) {
            String subjectArea = e.getAttribute("subjectArea").replace("\"", "");
            if (!subjectArea.isEmpty()) {
                addConnection(model, subjectArea, (byte) 1, "Oracle BI", subjectArea.startsWith("XSA(") ? "XSA" : "Subject Area");
            }
        }
    }
}
