/*
 * Defines a property that models own and property values point at: the element type code it
 * applies to, usage, default value and data type text, and a position.
 */
package MITI.sdk;

public class MIRPropertyType extends MIRModelObject {
    public static final short ELEMENT_TYPE = 34;

    private short objectType;
    private String usage = "";
    private String defaultValue = "";
    private String dataType = "";
    /**
     * Stored as set and starting at 0, not derived from a list index as MIRNote.getPosition is.
     */
    private short position;

    /**
     * The element type code of the objects the property applies to.
     */
    public short getObjectType() { return objectType; }

    /**
     * The code is not checked against the ELEMENT_TYPE constants.
     */
    public void setObjectType(short objectType) { this.objectType = objectType; }

    public String getUsage() { return usage; }

    public void setUsage(String usage) { this.usage = usage == null ? "" : usage; }

    public String getDefaultValue() { return defaultValue; }

    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue == null ? "" : defaultValue; }

    public String getDataType() { return dataType; }

    public void setDataType(String dataType) { this.dataType = dataType == null ? "" : dataType; }

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }
}
