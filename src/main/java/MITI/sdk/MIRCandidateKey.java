package MITI.sdk;

public class MIRCandidateKey extends MIRKey {
    public static final short ELEMENT_TYPE = 21;
}
