package MITI.code.analyzer;

/**
 * An argument of a function call: its position or parameter name (left) and its value (right).
 */
public class Pair extends ExecutionAtom {
    private final ExecutionAtom right;

    /**
     * The left side is stored as the atom's name, so getLeft and getName always agree.
     */
    public Pair(String left, ExecutionAtom right) {
        super(left);
        this.right = right;
    }

    public String getLeft() {
        return getName();
    }

    public ExecutionAtom getRight() {
        return right;
    }
}
