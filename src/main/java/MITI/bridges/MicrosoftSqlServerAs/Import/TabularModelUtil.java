package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;
import MITI.sdk.MIRObjectCollections;

import java.util.Iterator;

/**
 * Finds and makes the packages of a tabular model.
 */
public class TabularModelUtil {
    /** the name of the package that holds the Power Query steps of the tables */
    public static final String STEP_FOLDER = "Power Query";

    /**
     * The package of the Power Query steps in the namespace of the tables.
     */
    public static MIRNamespace getStepFolder(MIRNamespace tableNamespace) {
        return getPackage(tableNamespace, STEP_FOLDER);
    }

    /**
     * The package of the name in parent, made when there is none.
     */
    public static MIRNamespace getPackage(MIRNamespace parent, String name) {
        // An existing package of the name is reused, so repeated calls add no duplicates.
        MIRDesignPackage ret = getElement(parent, name, MIRDesignPackage.class);
        if (ret == null) {
            ret = new MIRDesignPackage();
            ret.setName(name);
            parent.addNamespaceElement(ret);
        }
        return ret;
    }

    /**
     * The element of the namespace of the name and type, or null.
     */
    public static <T> T getElement(MIRNamespace namespace, String name, Class<T> type) {
        // A linear scan of the namespace on every call.
        for (Iterator it = namespace.getNamespaceElementIterator(); it.hasNext();) {
            Object o = it.next();
            // Only instances of type count, and names are compared with nameEquals. The first
            // match in iteration order wins.
            if (type.isInstance(o) && MIRObjectCollections.nameEquals(((MIRObject) o).getName(), name)) {
                return type.cast(o);
            }
        }
        return null;
    }
}
