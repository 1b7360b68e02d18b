package MITI.code.astree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the language-neutral syntax tree: its children in source order and the source text it
 * was read from.
 */
public abstract class Node {
    private final List<Node> children = new ArrayList<Node>();
    /**
     * Text starts empty, so getText and toString return null only after setText(null).
     */
    private String text = "";

    /**
     * An index past the last child gives null instead of throwing; a negative index still throws.
     */
    public Node getChild(int index) {
        return index < children.size() ? children.get(index) : null;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void addChild(Node child) {
        children.add(child);
    }

    /**
     * The source text of the node.
     */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
