package MITI.code.astree;

/**
 * A name: a reference to a variable, or a field name.
 */
public class NodeLiteralPart extends Node {
    private final String name;

    /**
     * The name is kept apart from the node text, and CodeLibUtil.toString prefers it.
     */
    public NodeLiteralPart(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
