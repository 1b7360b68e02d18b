package MITI.powerquery.parser;

import MITI.MIRException;
import MITI.code.analyzer.ExecutionAtom;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;

import java.util.List;

/**
 * The base of the handlers of the M functions (package MITI.powerquery.functions, one class per
 * function: Table.AddIndexColumn is handled by Table_AddIndexColumn). A handler returns the model
 * objects its call stands for.
 */
public abstract class PowerQueryHandlerBase {
    private final PowerQueryParseContext context;
    /** where the steps of the table go */
    protected MIRNamespace stepsNamespace;

    public PowerQueryHandlerBase(PowerQueryParseContext context) {
        this.context = context;
        // Read once here, so a handler keeps the namespace the context had when the handler was
        // built.
        this.stepsNamespace = context.getStepsNamespace();
    }

    public PowerQueryParseContext getContext() {
        return context;
    }

    /**
     * The name of the let step being evaluated.
     */
    public String getStepName() {
        return context.getCurrentStepName();
    }

    /**
     * The M name of the function handled, e.g. Table.AddIndexColumn.
     */
    public String getFunctionName() {
        // Every underscore of the class name becomes a dot: Table_AddIndexColumn gives
        // Table.AddIndexColumn. A class name must therefore match its M name with the dots
        // replaced.
        return getClass().getSimpleName().replace('_', '.');
    }

    /**
     * @param arguments the arguments, each a Pair of its position and its value
     * @param functionStart the call
     */
    protected abstract List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) throws MIRException;
}
