/*
 * A model object naming one value of a type, with its text and its position; it can be built empty
 * or copied from another value.
 */
package MITI.sdk;

public class MIRTypeValue extends MIRModelObject {
    public static final short ELEMENT_TYPE = 29;

    private String value = "";
    private short position;

    public MIRTypeValue() {
    }

    /**
     * A copy of the value: its name, value, description and position.
     */
    public MIRTypeValue(MIRTypeValue other) {
        // Other must not be null; copying through setValue turns a null value into "".
        setName(other.getName());
        setValue(other.getValue());
        setDescription(other.getDescription());
        setPosition(other.getPosition());
    }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value == null ? "" : value; }

    public short getPosition() { return position; }

    public void setPosition(short position) { this.position = position; }
}
