package MITI.sdk;

public class MIRSQLViewEntity extends MIRClassifier {
    public static final short ELEMENT_TYPE = 25;
}
