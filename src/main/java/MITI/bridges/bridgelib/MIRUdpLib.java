package MITI.bridges.bridgelib;

import java.util.Iterator;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRPropertyType;
import MITI.sdk.MIRPropertyValue;

/**
 * User-defined properties (property types and values) of a MIR model.
 */
public class MIRUdpLib {

    /**
     * The property type of the model named name for objects of the element type and usage; when
     * the model has none and create is set, a new one is added after the others of that element
     * type, else null.
     */
    public static MIRPropertyType fetchPropertyType(MIRModel model, short elementType, String name, byte designLevel,
            String usage, String defaultValue, String dataType, boolean create) {
        // Counts the property types of this element type met before a match; with no match it is
        // their count, so three existing ones give position 3.
        short position = 0;
        for (Iterator it = model.getPropertyTypeIterator(); it.hasNext();) {
            MIRPropertyType pt = (MIRPropertyType) it.next();
            if (pt.getObjectType() != elementType) {
                continue;
            }
            // Name and usage must both match; the same name with another usage is a different
            // property type and gets its own.
            if (pt.getName().equals(name) && pt.getUsage().equals(usage)) {
                return pt;
            }
            position++;
        }
        if (!create) {
            return null;
        }
        MIRPropertyType pt = new MIRPropertyType();
        pt.setName(name);
        pt.setObjectType(elementType);
        pt.setDesignLevel(designLevel);
        pt.setUsage(usage);
        pt.setDefaultValue(defaultValue);
        pt.setDataType(dataType);
        pt.setPosition(position);
        model.addPropertyType(pt);
        return pt;
    }

    private static MIRPropertyValue findPropertyValue(MIRPropertyType pt, MIRModelObject object) {
        for (MIRPropertyValue pv : object.getPropertyValues()) {
            // Compared by identity: a value counts only when it is linked to this very property
            // type object.
            if (pv.getPropertyType() == pt) {
                return pv;
            }
        }
        return null;
    }

    /**
     * Sets the object's value of the property type, adding the value when the object has none; a
     * null property type sets nothing.
     */
    public static void setPropertyValue(MIRPropertyType pt, String value, MIRModelObject object) {
        // A null type, as fetchPropertyType gives when create is off, makes this a no-op.
        if (pt == null) {
            return;
        }
        MIRPropertyValue pv = findPropertyValue(pt, object);
        if (pv == null) {
            pv = new MIRPropertyValue();
            // Once linked to pt, the new value is what findPropertyValue returns on the next call,
            // so no second value is added.
            object.addPropertyValue(pv);
            pv.addPropertyType(pt);
        }
        pv.setValue(value);
    }

    /**
     * The object's value of the property type, or null when the type is null or the object has no
     * value of it.
     */
    public static String getPropertyValueValue(MIRPropertyType pt, MIRModelObject object) {
        MIRPropertyValue pv = pt == null ? null : findPropertyValue(pt, object);
        return pv == null ? null : pv.getValue();
    }

    /**
     * The name a property type is written by: its name, as fetchPropertyType finds it again for
     * the same usage and element type.
     */
    public static String getUniqueUdpName(MIRPropertyType pt) {
        return pt.getName();
    }
}
