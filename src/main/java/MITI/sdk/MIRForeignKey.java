package MITI.sdk;

public class MIRForeignKey extends MIRKey {
    public static final short ELEMENT_TYPE = 22;
}
