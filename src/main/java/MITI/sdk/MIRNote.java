package MITI.sdk;

public class MIRNote extends MIRModelObject {
    public static final short ELEMENT_TYPE = 155;

    private String value = "";

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value == null ? "" : value; }

    /**
     * The place of the note among the notes of the object it belongs to.
     */
    public short getPosition() {
        MIRObject owner = getOwner();
        return (short) (owner instanceof MIRModelObject ? ((MIRModelObject) owner).list("Note").indexOf(this) : 0);
    }
}
