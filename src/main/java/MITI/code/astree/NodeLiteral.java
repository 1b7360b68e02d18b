package MITI.code.astree;

import MITI.code.analyzer.ExecutionAtomType;

/**
 * A literal value (text without its quotes), or a builtin type name.
 */
public class NodeLiteral extends Node {
    private final String value;
    private final ExecutionAtomType type;

    /**
     * The value is kept as text whatever its type, so a number literal stays a string.
     */
    public NodeLiteral(String value, ExecutionAtomType type) {
        this.value = value;
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public ExecutionAtomType getType() {
        return type;
    }
}
