package MITI.code.astree;

/**
 * An operator applied to its operands (the children). An access operator ("[]", "{}") also has the
 * target it selects from; without a target it constructs a record or a list of its operands.
 */
public class NodeOperator extends Node {
    private final String operator;
    /**
     * Null for a constructor: the operator then builds a record or a list from its operands.
     */
    private final Node target;

    public NodeOperator(String operator, Node target) {
        this.operator = operator;
        this.target = target;
    }

    public String getOperator() {
        return operator;
    }

    public Node getTarget() {
        return target;
    }
}
