package MITI.code.analyzer;

import MITI.code.astree.Node;

/**
 * Receives the items a language reader finds in a script module: its named items (functions,
 * classes) and the module's entry code.
 */
public interface NamespaceReader {
    /**
     * Called for each named item of a module, with the root node of its definition.
     */
    void registerNamespaceItem(String name, Node root);

    void registerEntryNode(Node root);
}
