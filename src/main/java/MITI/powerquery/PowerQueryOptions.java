package MITI.powerquery;

/**
 * The options of the Power Query M interpretation, shared by the whole program.
 */
public class PowerQueryOptions {
    /**
     * One instance for the whole program. A setter changes the option for every caller of
     * getInstance().
     */
    private static final PowerQueryOptions INSTANCE = new PowerQueryOptions();

    /**
     * Defaults: propagation on, summarizing off.
     */
    private boolean propagateColumnsToLeft = true;
    private boolean summarizeAllSteps = false;

    public static PowerQueryOptions getInstance() {
        return INSTANCE;
    }

    /**
     * True when a column found in a step is also created in the steps and source tables before it.
     */
    public boolean isPropagateColumnsToLeft() {
        return propagateColumnsToLeft;
    }

    public void setPropagateColumnsToLeft(boolean propagateColumnsToLeft) {
        this.propagateColumnsToLeft = propagateColumnsToLeft;
    }

    /**
     * True when the steps are left out of the model and each table column maps straight to its
     * source columns.
     */
    public boolean isSummarizeAllSteps() {
        return summarizeAllSteps;
    }

    public void setSummarizeAllSteps(boolean summarizeAllSteps) {
        this.summarizeAllSteps = summarizeAllSteps;
    }
}
