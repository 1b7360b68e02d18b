/*
 * Classifier kind that holds a dimensional role code and a view statement.
 */
package MITI.sdk;

public class MIRSQLViewEntity extends MIRClassifier {
    public static final short ELEMENT_TYPE = 25;

    private byte dimensionalRole;

    public byte getDimensionalRole() { return dimensionalRole; }

    public void setDimensionalRole(byte dimensionalRole) { this.dimensionalRole = dimensionalRole; }

    /**
     * The statement text is stored as given, with null kept as empty.
     */
    private String viewStatement = "";

    public String getViewStatement() { return viewStatement; }

    public void setViewStatement(String viewStatement) { this.viewStatement = viewStatement == null ? "" : viewStatement; }
}
