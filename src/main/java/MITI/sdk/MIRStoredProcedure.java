package MITI.sdk;

/**
 * A stored procedure or function of a database schema: its arguments (and the columns of the table
 * a table function returns) are its features; the native type says which kind of routine it is.
 */
public class MIRStoredProcedure extends MIRClassifier {
    public static final short ELEMENT_TYPE = 260;

    private String statement = "";

    public String getStatement() { return statement; }

    /**
     * A null statement is stored as "", so getStatement never returns null.
     */
    public void setStatement(String statement) { this.statement = statement == null ? "" : statement; }
}
