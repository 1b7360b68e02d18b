package MITI.code.astree;

import java.util.List;

/**
 * A group of nodes: a parenthesized expression, or the parameter list of a function definition.
 */
public class NodeCompound extends Node {
    /**
     * The parameters are the children list itself, in source order.
     */
    public List<Node> getParameters() {
        return getChildren();
    }
}
