package MITI.code.analyzer;

import MITI.MIRException;
import MITI.code.astree.AstreeTraversal;
import MITI.code.astree.Node;
import MITI.code.astree.NodeCompound;
import MITI.code.astree.NodeLiteral;
import MITI.code.astree.NodeLiteralPart;
import MITI.code.astree.NodeOperation;
import MITI.code.astree.NodeOperator;
import MITI.code.astree.NodeStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates a syntax tree into execution atoms. Names, assignments and function calls go to the
 * scope the interpreter is given; operators, function values and builtin types to the hooks of the
 * language's subclass.
 */
public abstract class CodeInterpreter extends AstreeTraversal<ExecutionAtom> {

    /**
     * What the names of a program stand for, and what its function calls do.
     */
    public interface Scope {
        /** The value of a name, or null when the name is not known. */
        ExecutionAtom resolve(String name) throws MIRException;

        /** An assignment to name starts: its value is evaluated next. */
        void startAssignment(String name);

        void assign(String name, ExecutionAtom value) throws MIRException;

        /** The value of a call; null when the call has no value. */
        ExecutionAtom call(String function, List<Pair> arguments, ExecutionAtom functionStart) throws MIRException;
    }

    /**
     * Names and calls work with a null scope, but an assignment needs one.
     */
    private Scope scope;

    public CodeInterpreter() {
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    /**
     * The value of the tree.
     */
    public ExecutionAtom evaluate(Node root) throws MIRException {
        // Evaluation starts with no state.
        return analyze(root, null);
    }

    /**
     * True when the operands of the operator are names taken as written, not evaluated.
     */
    protected abstract boolean isCondition(String operation, ExecutionAtom operand1);

    /**
     * The value of an operator; target is null for an operator that selects from nothing.
     */
    protected abstract ExecutionAtom interpretOperator(String operator, ExecutionAtom target, List<ExecutionAtom> args);

    /**
     * Called for a function value; null means its body is not evaluated.
     */
    protected abstract ExecutionAtom interpretFunctionParameter(ExecutionAtom func);

    /**
     * The type name a literal of a builtin type is given.
     */
    protected abstract String interpretBuiltinType(ExecutionAtomType type);

    @Override
    protected ExecutionAtom analyzeStatement(NodeStatement item, ExecutionAtom state) throws MIRException {
        switch (item.getType()) {
        case ASSIGNMENT:
            // The assignment is started before its value is evaluated and completed after, so the
            // scope sees the name around everything the value evaluates.
            scope.startAssignment(item.getName());
            ExecutionAtom value = analyze(item.getChild(0), state);
            scope.assign(item.getName(), value);
            return value;
        case FUNCTION_DEF:
            ExecutionAtom func = new ExecutionAtom("function");
            func.setOperation(item.getText());
            // The hook's result only decides the outcome and is otherwise discarded: on null the
            // function atom is the value and the body, child 1, is never evaluated; otherwise the
            // body's value is.
            return interpretFunctionParameter(func) == null ? func : analyze(item.getChild(1), state);
        default:
            // a block: its assignments, then its result, the last child
            ExecutionAtom ret = null;
            for (Node child : item.getChildren()) {
                // Every child is evaluated, and a block without children gives null.
                ret = analyze(child, state);
            }
            return ret;
        }
    }

    @Override
    protected ExecutionAtom analyzeOperator(NodeOperator item, ExecutionAtom state, boolean expandImport) throws MIRException {
        String op = item.getOperator();
        if ("if".equals(op)) {
            // either branch may be the value: it carries the objects of both
            analyze(item.getChild(0), state);
            ExecutionAtom ret = new ExecutionAtom("");
            ret.setOperation(item.getText());
            // Children from 1 on are the branches, and a branch without a value adds nothing.
            for (int i = 1; i < item.getChildren().size(); i++) {
                ExecutionAtom branch = analyze(item.getChild(i), state);
                if (branch != null) {
                    branch.getAttachments().forEach(ret::addAttachment);
                }
            }
            return ret;
        }
        if ("try".equals(op) || "meta".equals(op)) {
            // Try and meta stand for their first child; any other children are not evaluated.
            return analyze(item.getChild(0), state);
        }
        ExecutionAtom target = item.getTarget() == null ? null : analyze(item.getTarget(), state);
        // When the hook says names, bare name children keep their written text instead of being
        // resolved.
        boolean names = isCondition(op, target);
        List<ExecutionAtom> args = new ArrayList<ExecutionAtom>();
        for (Node child : item.getChildren()) {
            ExecutionAtom arg = names && child instanceof NodeLiteralPart ? null : analyze(child, state);
            // A child without a value is replaced by its text, so args holds one entry per child.
            args.add(arg != null ? arg : new ExecutionAtom(CodeLibUtil.toString(child)));
        }
        ExecutionAtom ret = interpretOperator(op, target, args);
        // An operator the subclass does not interpret becomes an empty atom carrying the
        // operator's text.
        if (ret == null) {
            ret = new ExecutionAtom("");
            ret.setOperation(item.getText());
        }
        return ret;
    }

    @Override
    protected ExecutionAtom analyzeLiteral(NodeLiteral item, ExecutionAtom state) {
        ExecutionAtom ret = new ExecutionAtom(null);
        ret.setValue(item.getValue());
        ret.setType(item.getType());
        ret.setOriginalType(interpretBuiltinType(item.getType()));
        return ret;
    }

    @Override
    protected ExecutionAtom analyzeLiteralPart(NodeLiteralPart item, ExecutionAtom state) throws MIRException {
        // An unknown name, or a missing scope, gives an atom named after the name itself.
        ExecutionAtom ret = scope == null ? null : scope.resolve(item.getName());
        return ret != null ? ret : new ExecutionAtom(item.getName());
    }

    @Override
    protected ExecutionAtom analyzeOperation(NodeOperation item, ExecutionAtom state) throws MIRException {
        ExecutionAtom start = new ExecutionAtom(item.getName());
        start.setOperation(item.getText());
        List<Pair> args = new ArrayList<Pair>();
        for (Node child : item.getChildren()) {
            ExecutionAtom arg = analyze(child, state);
            // Arguments are keyed by position ("0", "1", ...), and a child without a value is
            // replaced by its text.
            args.add(new Pair(String.valueOf(args.size()), arg != null ? arg : new ExecutionAtom(CodeLibUtil.toString(child))));
        }
        ExecutionAtom ret = scope == null ? null : scope.call(item.getName(), args, start);
        // With no scope, or a call that has no value, the start atom stands for the call.
        return ret != null ? ret : start;
    }

    @Override
    protected ExecutionAtom analyzeCompound(NodeCompound item, ExecutionAtom state) throws MIRException {
        ExecutionAtom ret = null;
        for (Node child : item.getChildren()) {
            // A compound's value is its last child's, and null when it has no children.
            ret = analyze(child, state);
        }
        return ret;
    }
}
