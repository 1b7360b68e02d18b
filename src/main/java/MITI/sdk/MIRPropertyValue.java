/*
 * Text value of a property, tied to one property type.
 */
package MITI.sdk;

public class MIRPropertyValue extends MIRModelObject {
    public static final short ELEMENT_TYPE = 35;

    private String value = "";

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value == null ? "" : value; }

    /**
     * Single-valued here, so a new type replaces the old one, while a type keeps many values.
     */
    public boolean addPropertyType(MIRPropertyType type) { return link("PropertyType", false, type, "PropertyValue", true); }

    public MIRPropertyType getPropertyType() { return (MIRPropertyType) get("PropertyType"); }
}
