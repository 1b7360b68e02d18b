package MITI.powerquery.parser;

import MITI.MIRException;
import MITI.bridges.MicrosoftSqlServerAs.Import.TabularModelObjectCache;
import MITI.bridges.MicrosoftSqlServerAs.Import.TabularModelUtil;
import MITI.bridges.MicrosoftSqlServerAs.Import.Util;
import MITI.code.analyzer.CodeInterpreter;
import MITI.code.analyzer.ExecutionAtom;
import MITI.code.analyzer.Pair;
import MITI.messages.MIRMicrosoftSqlServerAs.MBC_SSASDX;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDataSet;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRModel;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The evaluation of the M expressions of one table: the values of its let steps, of the model's
 * shared expressions and parameters, and the calls of the M functions, each through the handler
 * class named after it in MITI.powerquery.functions (Table.AddIndexColumn: Table_AddIndexColumn).
 * A function without a handler class takes the default path.
 */
public class PowerQueryParseContext implements CodeInterpreter.Scope {
    /**
     * Handler classes are looked up by this prefix plus the function name with '.' replaced by
     * '_'.
     */
    private static final String HANDLER_PACKAGE = "MITI.powerquery.functions.";

    private final MIRModel model;
    private final MIRDimension table;
    private final TabularModelObjectCache cache;
    private final CodeInterpreter interpreter;
    private final MIRNamespace stepsNamespace;
    /**
     * Values of let steps and evaluated shared expressions, and parameters after their first
     * resolve. Other tables are never stored here.
     */
    private final Map<String, ExecutionAtom> bindings = new HashMap<String, ExecutionAtom>();
    /**
     * Shared expressions whose evaluation has started. Names are added once and never removed, so
     * an expression that refers back to itself is not evaluated again. An expression whose value
     * came out null is not retried either.
     */
    private final Set<String> evaluating = new HashSet<String>();
    /**
     * Let steps being evaluated, innermost on top: push and peek both work at the head of the
     * deque.
     */
    private final Deque<String> stepNames = new ArrayDeque<String>();
    /**
     * Keyed by step name and source table, so one step reading one source yields a single
     * MIRDataSet however often it is asked for.
     */
    private final Map<List<Object>, MIRDataSet> sourceSteps = new HashMap<List<Object>, MIRDataSet>();

    public PowerQueryParseContext(MIRModel model, MIRDimension table, TabularModelObjectCache cache, CodeInterpreter interpreter) {
        this.model = model;
        this.table = table;
        this.cache = cache;
        this.interpreter = interpreter;
        this.stepsNamespace = TabularModelUtil.getPackage(TabularModelUtil.getStepFolder(table.getNamespace()), table.getName());
        // From here on the interpreter calls back into this context to resolve names, open and
        // close assignments, and call functions.
        interpreter.setScope(this);
    }

    /**
     * Parses and evaluates an M expression.
     */
    public ExecutionAtom evaluate(String expression) throws MIRException {
        return interpreter.evaluate(new PowerQueryParser(expression).parse());
    }

    public MIRDimension getTable() {
        return table;
    }

    public MIRNamespace getStepsNamespace() {
        return stepsNamespace;
    }

    /**
     * The let step being evaluated; the table's name outside any step.
     */
    public String getCurrentStepName() {
        return stepNames.isEmpty() ? table.getName() : stepNames.peek();
    }

    /**
     * The step, named name, that reads the table of the data source; made on first use.
     */
    public MIRDataSet createSourceStep(PowerQueryDataSource dataSource, String name) {
        // A null name means the step being evaluated, or the table's own name outside any step.
        name = name == null ? getCurrentStepName() : name;
        MIRClassifier source = dataSource.getSourceTable(cache.getSourcesPackage());
        // List.of rejects null elements, so a data source without a source table throws
        // NullPointerException here.
        List<Object> key = List.of(name, source);
        MIRDataSet step = sourceSteps.get(key);
        if (step == null) {
            step = Util.createStep(stepsNamespace, name);
            Util.addSource(step, source);
            sourceSteps.put(key, step);
        }
        return step;
    }

    /**
     * A let step, else a shared expression (evaluated on first use) or a parameter of the model,
     * else another table. A copy, so that navigating from it leaves the named value as it is.
     */
    @Override
    public ExecutionAtom resolve(String name) throws MIRException {
        ExecutionAtom value = bindings.get(name);
        // Parameters are checked before shared expressions. A parameter's value is its prompt
        // answer, attached to an atom named after it.
        if (value == null && cache.isParameter(name)) {
            value = new ExecutionAtom(name);
            value.addAttachment(cache.getPromptAnswer(name));
            bindings.put(name, value);
        } else if (value == null && cache.getExpression(name) != null && evaluating.add(name)) {
            // Pushing the name makes steps created during the evaluation take the expression's
            // name; assign pops it again.
            startAssignment(name);
            assign(name, evaluate(cache.getExpression(name)));
            // Read back rather than using the evaluate result, because assign does not store a
            // null value.
            value = bindings.get(name);
        }
        if (value == null) {
            MIRDimension other = cache.getTable(name);
            // A name of the table being evaluated resolves to null, so a table never reads from
            // itself.
            if (other == null || other == table) {
                return null;
            }
            value = new ExecutionAtom(name);
            value.addAttachment(other);
        }
        // A copy with the same value, types and operation. Data source attachments are copied too,
        // so navigating from the returned atom leaves the bound one as it is. Other attachments
        // are shared.
        ExecutionAtom ret = new ExecutionAtom(name);
        ret.setValue(value.getValue());
        ret.setType(value.getType());
        ret.setOriginalType(value.getOriginalType());
        ret.setOperation(value.getOperation());
        for (MIRObject o : value.getAttachments()) {
            ret.addAttachment(o instanceof PowerQueryDataSource ? ((PowerQueryDataSource) o).copy() : o);
        }
        return ret;
    }

    @Override
    public void startAssignment(String name) {
        stepNames.push(name);
    }

    @Override
    public void assign(String name, ExecutionAtom value) {
        // Pops even when value is null, so every startAssignment is balanced by one assign and
        // getCurrentStepName stays correct. An assign without a matching start throws
        // NoSuchElementException.
        stepNames.pop();
        if (value != null) {
            bindings.put(name, value);
        }
    }

    @Override
    public ExecutionAtom call(String function, List<Pair> arguments, ExecutionAtom functionStart) throws MIRException {
        PowerQueryHandlerBase handler;
        try {
            // For example, Table.AddIndexColumn loads
            // MITI.powerquery.functions.Table_AddIndexColumn. The lookup happens on every call.
            // The class needs a public constructor taking this context, and a class not extending
            // PowerQueryHandlerBase throws ClassCastException.
            handler = (PowerQueryHandlerBase) Class.forName(HANDLER_PACKAGE + function.replace('.', '_'))
                    .getConstructor(PowerQueryParseContext.class).newInstance(this);
        } catch (ClassNotFoundException | LinkageError e) {
            handler = new DefaultHandler(this, function);
        } catch (ReflectiveOperationException e) {
            throw new MIRException(e);
        }
        // an argument that selects a table of a data source is a step reading it
        for (Pair argument : arguments) {
            // Runs before the handler, so the handler already sees a step on each argument that
            // selects a source table. The step is named after the argument, or after the current
            // step when the argument has no name.
            PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(argument.getRight());
            if (MUtil.getStepAttachment(argument.getRight()) == null && dataSource != null && dataSource.isTable()) {
                argument.getRight().addAttachment(createSourceStep(dataSource, argument.getRight().getName()));
            }
        }
        ExecutionAtom ret = new ExecutionAtom(function);
        // The result keeps the call's operation and carries whatever the handler returns as
        // attachments.
        ret.setOperation(functionStart.getOperation());
        for (MIRObject o : handler.handle(arguments, functionStart, model)) {
            ret.addAttachment(o);
        }
        return ret;
    }

    /**
     * The path of a function without a handler class: on a table, a step that carries the table's
     * columns; on a data source, the data source; on values, a data source they name.
     */
    private static class DefaultHandler extends PowerQueryHandlerBase {
        private final String function;

        DefaultHandler(PowerQueryParseContext context, String function) {
            super(context);
            this.function = function;
        }

        @Override
        public String getFunctionName() {
            return function;
        }

        @Override
        protected List<MIRObject> handle(List<? extends ExecutionAtom> arguments, ExecutionAtom functionStart, MIRModel model) {
            List<MIRObject> ret = new LinkedList<MIRObject>();
            // The arguments are Pairs; only the value side of the first one is used.
            ExecutionAtom first = arguments.isEmpty() ? null : ((Pair) arguments.get(0)).getRight();
            // A step on the first argument makes the function a transformation of that step.
            MIRDataSet previous = first == null ? null : MUtil.getResolvedStepAttachment(first, stepsNamespace);
            if (previous != null) {
                MIRDataSet step = Util.createStepClassifier(this, stepsNamespace);
                Util.propagateFeatures(previous, step);
                ret.add(step);
            } else if (MUtil.getPowerQueryDataSource(first) != null) {
                ret.add(MUtil.getPowerQueryDataSource(first));
            } else if (first != null && (first.getValue() != null || MUtil.getPromptAnswerAttachment(first) != null)) {
                PowerQueryDataSource dataSource = MUtil.getPowerQueryDataSource(functionStart, this, model);
                dataSource.setServer(first.getValue() != null ? first.getValue() : first.getName());
                if (arguments.size() > 1 && ((Pair) arguments.get(1)).getRight().getValue() != null) {
                    dataSource.setDatabase(((Pair) arguments.get(1)).getRight().getValue());
                }
                ret.add(dataSource);
            } else {
                // Nothing usable in the first argument: a warning is logged and the result has no
                // attachments.
                MBC_SSASDX.WRN_EXPRESSION_PARSING_ERROR.log(functionStart.getOperation(), getContext().getTable().getName());
            }
            return ret;
        }
    }
}
