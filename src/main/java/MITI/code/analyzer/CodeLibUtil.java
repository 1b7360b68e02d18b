package MITI.code.analyzer;

import MITI.code.astree.Node;
import MITI.code.astree.NodeLiteral;
import MITI.code.astree.NodeLiteralPart;

/**
 * Helpers over syntax trees.
 */
public class CodeLibUtil {
    /**
     * A name's name, a literal's value, else the node's source text.
     */
    public static String toString(Node node) {
        // The two node kinds are separate classes, so the order of these checks does not change
        // the result.
        if (node instanceof NodeLiteralPart) {
            return ((NodeLiteralPart) node).getName();
        }
        if (node instanceof NodeLiteral) {
            return ((NodeLiteral) node).getValue();
        }
        // A null node gives the empty string rather than null.
        return node == null ? "" : node.getText();
    }
}
