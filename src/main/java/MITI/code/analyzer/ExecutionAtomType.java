package MITI.code.analyzer;

/**
 * The builtin types of a literal value.
 */
public enum ExecutionAtomType {
    STRING, NUMBER, BOOLEAN, NULL, TYPE;

    /**
     * The constant's name as declared, e.g. "STRING" for STRING.
     */
    public String getName() {
        return name();
    }
}
