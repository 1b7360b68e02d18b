package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.Schema;

/**
 * A SAP HANA repository package holding calculation views; its text is its name.
 */
public class Package extends Schema {
    /**
     * Both values go straight to Schema. loadPackages always passes a null catalog and the trimmed
     * package id.
     */
    public Package(String catalog, String name) {
        super(catalog, name);
    }
}
