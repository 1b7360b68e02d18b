package MITI.code.astree;

/**
 * A call of a named function; the children are its arguments.
 */
public class NodeOperation extends Node {
    private final String name;

    /**
     * Only the function name is set here; the arguments are added as children afterwards.
     */
    public NodeOperation(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
