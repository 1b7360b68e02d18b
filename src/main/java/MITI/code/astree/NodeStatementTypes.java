package MITI.code.astree;

/**
 * The kinds of statement.
 */
public enum NodeStatementTypes {
    /** a block of assignments and its result expression (the last child) */
    BLOCK,
    /** name = value: the value is child 0 */
    ASSIGNMENT,
    /** child 0: the parameters (a NodeCompound); child 1: the body */
    FUNCTION_DEF
}
