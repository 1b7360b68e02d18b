/*
 * Dispatches an AST node to the abstract handler for its node type, passing along a caller-defined
 * state of type T and returning whatever state that handler produces. Subclasses supply all six
 * handlers, and each handler can recurse into child nodes by calling analyze again with the state
 * it has built so far.
 */
package MITI.code.astree;

import MITI.MIRException;

public abstract class AstreeTraversal<T> {
    
    /**
     * Analyze AST with no specific initial state
     * @param root root of the AST to analyze
     */
    public void analyze(Node root) throws MIRException {
        // Starts with a null state and discards the resulting state.
        analyze(root, null);
    }

    protected T analyze(Node item, T state) throws MIRException {
        // Import expansion defaults to off, and only operator nodes receive the flag.
        return analyze(item, state, false);
    }

    /**
     * Analyze AST with specific initial state
     * @param item AST item to analyze
     * @param state initial state
     * @return resulting state
     */
    protected T analyze(Node item, T state, boolean expandImport) throws MIRException {
        // The first matching instanceof check wins, so the order of these checks matters if node
        // classes inherit from one another.
        if(item instanceof NodeStatement)
            return analyzeStatement((NodeStatement)item, state);
        else if(item instanceof NodeOperator)
            return analyzeOperator((NodeOperator)item, state, expandImport);
        else if(item instanceof NodeLiteral)
            return analyzeLiteral((NodeLiteral)item, state);
        else if(item instanceof NodeOperation)
            return analyzeOperation((NodeOperation)item, state);
        else if(item instanceof NodeLiteralPart)
            return analyzeLiteralPart((NodeLiteralPart)item, state);
        else if(item instanceof NodeCompound)
            return analyzeCompound((NodeCompound)item, state);
        // Any other node type, including a null item, yields null rather than the state that was
        // passed in.
        return null;
    }

    protected abstract T analyzeCompound(NodeCompound item, T state) throws MIRException;

    protected abstract T analyzeLiteralPart(NodeLiteralPart item, T state) throws MIRException;

    protected abstract T analyzeOperation(NodeOperation item, T state) throws MIRException;

    protected abstract T analyzeLiteral(NodeLiteral item, T state) throws MIRException;

    protected abstract T analyzeOperator(NodeOperator item, T state, boolean expandImport) throws MIRException;

    protected abstract T analyzeStatement(NodeStatement item, T state) throws MIRException;
}
