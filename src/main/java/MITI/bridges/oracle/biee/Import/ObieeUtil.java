/*
 * Sorts web catalog items into kinds by comparing their native type string exactly, with case.
 * Every check calls equals on that string, so a null native type throws a NullPointerException.
 */
package MITI.bridges.oracle.biee.Import;

import MITI.sdk.MIRFolderContent;
import MITI.sdk.MIRStoreContent;

/**
 * Tells the kind of a web catalog object from the native type the browse gave it.
 */
class ObieeUtil {
    static boolean isDashboardPage(MIRFolderContent content) {
        return content.getNativeType().equals("Dashboard Page");
    }

    static boolean isReport(MIRFolderContent content) {
        String type = content.getNativeType();
        // Both tests must pass, so an item whose type reads "KPI" but that is not a
        // MIRStoreContent is not a report.
        return content instanceof MIRStoreContent
                && (type.equals("Answers Report") || type.equals("KPI") || type.equals("Dashboard Prompt"));
    }

    static boolean isPublisherDataModel(MIRFolderContent content) {
        return content.getNativeType().equals("Publisher DataModel");
    }

    static boolean isPublisherReport(MIRFolderContent content) {
        return content.getNativeType().equals("Publisher Report");
    }

    static boolean isFolder(MIRFolderContent content) {
        String type = content.getNativeType();
        // A dashboard counts as a folder to descend into, while a dashboard page has its own
        // check.
        return type.equals("Folder") || type.equals("Dashboard") || type.equals("Web Catalog");
    }
}
