package MITI.bridges.jdbc4.Import.database.saphana;

import MITI.bridges.jdbc4.Import.database.objects.Feature;

/**
 * A column of the table a SAP HANA table function returns; its table is the function.
 */
public class TableFunctionColumn extends Feature {
    public TableFunctionColumn(String catalog, String schemaName, String functionName, String name, String canonicalName) {
        super(catalog, schemaName, functionName, name, canonicalName);
    }

    /**
     * The function name is kept in the Feature's table name, as passed by the constructor.
     */
    public String getFunctionName() {
        return getTableName();
    }
}
