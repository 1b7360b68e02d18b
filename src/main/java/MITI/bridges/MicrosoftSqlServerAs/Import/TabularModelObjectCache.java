package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRPromptAnswer;
import MITI.sdk.MIRStoreModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The objects of the model by their names in the tabular model: tables, shared expressions,
 * parameters, and the package of the sources the expressions read.
 */
public class TabularModelObjectCache {
    /** the name of the package of the sources */
    public static final String SOURCES_PACKAGE = "Data Sources";

    private final MIRStoreModel model;
    private MIRDesignPackage sourcesPackage;
    private final Map<String, MIRDimension> tables = new HashMap<String, MIRDimension>();
    private final Map<String, String> expressions = new HashMap<String, String>();
    private final Map<String, MIRPromptAnswer> parameters = new HashMap<String, MIRPromptAnswer>();

    public TabularModelObjectCache(MIRStoreModel model) {
        this.model = model;
    }

    public void addTable(MIRDimension table) {
        // A table of a name already cached replaces the earlier one.
        tables.put(table.getName(), table);
    }

    public MIRDimension getTable(String name) {
        return tables.get(name);
    }

    /**
     * Adds a shared expression; one whose metadata makes it a parameter is a parameter.
     */
    public void addExpression(String name, String expression) {
        // Whitespace is stripped first, so "IsParameterQuery = true" matches like
        // "IsParameterQuery=true". The match is case-sensitive and can fall anywhere in the text.
        // A parameter's text is not kept, so getExpression returns null for it.
        if (expression.replaceAll("\\s", "").contains("IsParameterQuery=true")) {
            MIRPromptAnswer parameter = new MIRPromptAnswer();
            parameter.setName(name);
            parameters.put(name, parameter);
        } else {
            expressions.put(name, expression);
        }
    }

    public String getExpression(String name) {
        return expressions.get(name);
    }

    public boolean isParameter(String name) {
        return parameters.containsKey(name);
    }

    public MIRPromptAnswer getPromptAnswer(String name) {
        return parameters.get(name);
    }

    /**
     * The package of the sources, made on first use.
     */
    public MIRNamespace getSourcesPackage() {
        // Made and added to the model once per cache. Later calls return that same package.
        if (sourcesPackage == null) {
            sourcesPackage = new MIRDesignPackage();
            sourcesPackage.setName(SOURCES_PACKAGE);
            model.addDesignPackage(sourcesPackage);
        }
        return sourcesPackage;
    }
}
