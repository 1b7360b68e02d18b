/*
 * Business rule element holding a type code, a text value and owned type values, which
 * getTypeValueByPosition returns ordered by position.
 */
package MITI.sdk;

import java.util.Comparator;
import java.util.List;

public class MIRBusinessRule extends MIRModelElement {
    public static final short ELEMENT_TYPE = 28;

    private byte type;
    private String value = "";

    public byte getType() { return type; }

    public void setType(byte type) { this.type = type; }

    public String getValue() { return value; }

    /**
     * Null is stored as the empty string, so getValue hands back empty rather than null after it;
     * the field also starts empty.
     */
    public void setValue(String value) { this.value = value == null ? "" : value; }

    public boolean addTypeValue(MIRTypeValue value) { return own("TypeValue", value, "BusinessRule"); }

    /**
     * The values in the order of their positions.
     */
    public List<MIRTypeValue> getTypeValueByPosition() { return sorted("TypeValue", Comparator.comparingInt(MIRTypeValue::getPosition)); }
}
