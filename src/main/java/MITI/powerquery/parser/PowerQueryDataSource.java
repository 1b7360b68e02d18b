package MITI.powerquery.parser;

import MITI.bridges.MicrosoftSqlServerAs.Import.TabularModelUtil;
import MITI.bridges.MicrosoftSqlServerAs.Import.Util;
import MITI.sdk.MIRClass;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A source an M expression reads: the server, file or account a data access function names, the
 * format function that reads it (the extra handler), and the navigation that selects a table in it.
 * It becomes a source table of the model only when a step reads it.
 */
public class PowerQueryDataSource extends MIRObject {

    /**
     * A navigation step: a row or a field selected in the source.
     */
    public interface NavigationParameter {
    }

    /** the criteria of a row selection that name a level of the source (schema, table) */
    private static final List<String> NAME_CRITERIA = Arrays.asList("Schema", "Item", "Name", "Id");

    /**
     * Fixed for the source's life. extraHandler may stay null.
     */
    private final PowerQueryHandlerBase handler;
    private PowerQueryHandlerBase extraHandler;
    private String server;
    private String database;
    private String url;
    private String azureAccount;
    private String encoding;
    /**
     * Both lists keep insertion order and duplicates.
     */
    private final List<String> columns = new ArrayList<String>();
    private final List<NavigationParameter> navigation = new ArrayList<NavigationParameter>();

    public PowerQueryDataSource(PowerQueryHandlerBase handler) {
        this.handler = handler;
    }

    /**
     * A copy with its own navigation, for another reference to the same source.
     */
    public PowerQueryDataSource copy() {
        // The lists are new, so adding to the copy leaves the original alone. The handlers and the
        // navigation objects are shared.
        PowerQueryDataSource ret = new PowerQueryDataSource(handler);
        ret.extraHandler = extraHandler;
        ret.server = server;
        ret.database = database;
        ret.url = url;
        ret.azureAccount = azureAccount;
        ret.encoding = encoding;
        ret.columns.addAll(columns);
        ret.navigation.addAll(navigation);
        return ret;
    }

    public PowerQueryHandlerBase getHandler() {
        return handler;
    }

    public void setExtraHandler(PowerQueryHandlerBase extraHandler) {
        this.extraHandler = extraHandler;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setAzureAccount(String azureAccount) {
        this.azureAccount = azureAccount;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getEncoding() {
        return encoding;
    }

    public void addColumn(String column) {
        columns.add(column);
    }

    public void addNavigationParameter(NavigationParameter parameter) {
        navigation.add(parameter);
    }

    /**
     * True when the source is a table: navigated to one, or with columns of its own.
     */
    public boolean isTable() {
        // False only when neither a navigation step nor a column was added.
        return !navigation.isEmpty() || !columns.isEmpty();
    }

    /**
     * The server, url or account of the source, with its database.
     */
    @Override
    public String getName() {
        // Precedence is server, then url, then account; empty when none is set. E.g. server "srv",
        // database "db" gives "srv/db"; only database "db" gives "/db".
        String location = server != null ? server : url != null ? url : azureAccount != null ? azureAccount : "";
        return database == null ? location : location + "/" + database;
    }

    /**
     * The function that reads the source: the format function, else the access function.
     */
    public String getKind() {
        // The format function wins over the access function.
        return (extraHandler != null ? extraHandler : handler).getFunctionName();
    }

    /**
     * The table of the model the source stands for, made on first use in the sources package: a
     * package per source, one per level its navigation names, and the table, named by the last
     * level or else by the source's file name.
     */
    public MIRClassifier getSourceTable(MIRNamespace sources) {
        MIRNamespace ns = TabularModelUtil.getPackage(sources, getName());
        // Set on every call, so the package takes the kind of the last source that used it.
        ns.setNativeType(getKind());
        List<String> path = new ArrayList<String>();
        for (NavigationParameter parameter : navigation) {
            // Only row selections add levels; column selections add nothing to the path.
            if (parameter instanceof RowSelection) {
                for (Map.Entry<String, String> criterion : ((RowSelection) parameter).getCriteria().entrySet()) {
                    // Only the four name criteria, and only when non-empty. Levels follow the
                    // navigation order, then the order of each selection's criteria.
                    if (NAME_CRITERIA.contains(criterion.getKey()) && criterion.getValue() != null && !criterion.getValue().isEmpty()) {
                        path.add(criterion.getValue());
                    }
                }
            }
        }
        // Falls back to the last part of the name after '/' or '\'. E.g. "C:\data\sales.xlsx"
        // gives "sales.xlsx" and "srv/db" gives "db". With neither separator, both indexes are -1
        // and the whole name is kept.
        if (path.isEmpty()) {
            String name = getName();
            path.add(name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1));
        }
        // All levels but the last become nested packages; e.g. path [dbo, Orders] gives package
        // dbo holding table Orders.
        for (String level : path.subList(0, path.size() - 1)) {
            ns = TabularModelUtil.getPackage(ns, level);
        }
        MIRClassifier table = TabularModelUtil.getElement(ns, path.get(path.size() - 1), MIRClassifier.class);
        // A classifier already there under that name is reused; a new one is always a MIRClass.
        if (table == null) {
            table = new MIRClass();
            table.setName(path.get(path.size() - 1));
            ns.addNamespaceElement(table);
        }
        // The source's own columns are applied on every call, to a table that was found or made.
        for (String column : columns) {
            Util.getStepColumn(table, column, true);
        }
        return table;
    }
}
