/*
 * Holds a function's name, an optional override and its named parameter values, and compares
 * instances by all three.
 */
package MITI.code;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The parameter values given to one function of a script module, and the code that overrides it.
 */
public class FunctionParameters {
    private final String name;
    private String override;
    /**
     * Parameters keep the order they were first added in. Adding a name again replaces its value
     * but keeps its place.
     */
    private final Map<String, String> parameters = new LinkedHashMap<String, String>();

    public FunctionParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getOverride() {
        return override;
    }

    public void setOverride(String override) {
        this.override = override;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    @Override
    public boolean equals(Object o) {
        // The override may be null, hence Objects.equals. Map equality ignores order, so the same
        // parameters added in another order are still equal.
        return o instanceof FunctionParameters && name.equals(((FunctionParameters) o).name)
                && Objects.equals(override, ((FunctionParameters) o).override) && parameters.equals(((FunctionParameters) o).parameters);
    }

    /**
     * The hash covers the mutable override and parameters, so changing them while the object sits
     * in a hash-based set or map key loses it there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(name, override, parameters);
    }
}
