package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.options.ImportOptions;

/**
 * The import options of SAP HANA: also the repository packages (a ';' separated list, empty for
 * all) whose calculation views are imported.
 */
public class SapHanaImportOptions extends ImportOptions {
    private String packagesText = "";

    public void setPackagesText(String packagesText) {
        // A null is stored as "" so getPackagesFilter never splits a null; an empty list imports
        // every package.
        this.packagesText = packagesText == null ? "" : packagesText;
    }

    /**
     * The package filter over the given column expression: "" when every package is imported.
     */
    public String getPackagesFilter(String expression) {
        return buildInCondition(expression, packagesText);
    }
}
