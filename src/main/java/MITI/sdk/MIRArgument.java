package MITI.sdk;

/**
 * A parameter of a stored procedure; its kind is 0 in, 1 out, 2 in and out.
 */
public class MIRArgument extends MIRStructuralFeature {
    public static final short ELEMENT_TYPE = 261;

    /**
     * No check is made here; any byte is stored.
     */
    private byte kind;

    public byte getKind() { return kind; }

    public void setKind(byte kind) { this.kind = kind; }
}
