package MITI.code.astree;

/**
 * A statement: a block, an assignment or a function definition.
 */
public class NodeStatement extends Node {
    private final NodeStatementTypes type;
    private final String name;

    public NodeStatement(NodeStatementTypes type, String name) {
        this.type = type;
        // The name may be null when the statement assigns no name.
        this.name = name;
    }

    public NodeStatementTypes getType() {
        return type;
    }

    /**
     * The name assigned, or null.
     */
    public String getName() {
        return name;
    }
}
