/*
 * Builds the MIR model of a tabular model in a fixed order. processModel names the model, makes
 * its design package, and stores the data sources and shared M expressions in the cache. It then
 * imports the selected tables and every relationship, and only after that, with lineage on, traces
 * each table's source. The cache is the shared state here. Tables stored by importTable are what
 * importRelationship looks up, and the cache is handed to each Power Query parse context along
 * with the expressions. Lineage ends as feature maps from each table column to the last step or
 * query view, or, when summarized, straight to the source columns.
 */
package MITI.bridges.MicrosoftSqlServerAs.Import;

import MITI.MIRException;
import MITI.bridges.bridgelib.MIRBridgeLib;
import MITI.code.analyzer.ExecutionAtom;
import MITI.messages.MIRMicrosoftSqlServerAs.MBC_SSASDX;
import MITI.powerquery.PowerQueryOptions;
import MITI.powerquery.parser.MUtil;
import MITI.powerquery.parser.PowerQueryParseContext;
import MITI.powerquery.parser.PowerQueryParser;
import MITI.sdk.MIRClassifier;
import MITI.sdk.MIRDerivedType;
import MITI.sdk.MIRDesignPackage;
import MITI.sdk.MIRDimension;
import MITI.sdk.MIRDimensionAttribute;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRFeatureMap;
import MITI.sdk.MIRJoin;
import MITI.sdk.MIRMeasure;
import MITI.sdk.MIRNamespace;
import MITI.sdk.MIRSQLViewEntity;
import MITI.sdk.MIRStoreModel;
import MITI.util.log.MIRLogger;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Imports a tabular model into the MIR model: a design package with a dimension per table, holding
 * its columns and measures, and a join per relationship; then, per table, the source of one of its
 * partitions: the steps of its Power Query M expression, back to the source tables they read, or
 * the query of its data source; the table's columns come from the columns of the last step named by
 * their source columns (with -summarizePowerQuerySteps, from the source columns, without the steps).
 */
public class TabularModelImport {
    private final MIRStoreModel model;
    /**
     * Shared with every PowerQueryParseContext made in importSource, so each table and expression
     * stored here is available when M is evaluated.
     */
    private final TabularModelObjectCache cache;
    private final MIRLogger logger;

    public TabularModelImport(MIRStoreModel model, TabularModelObjectCache cache, MIRLogger logger) {
        this.model = model;
        this.cache = cache;
        this.logger = logger;
    }

    /**
     * @param tmpDir a directory for work files
     * @param lineage true to import the sources of the tables
     * @param tableNames the tables to import; null for all
     */
    public void processModel(DataModelSchema schema, File tmpDir, boolean lineage, Set<String> tableNames) throws MIRException {
        MBC_SSASDX.MSG_PROCESSING_MODEL.log(logger);
        MBC_SSASDX.INF_COMPATIBILITY_LEVEL.log(logger, schema.compatibilityLevel, schema.name);
        model.setName(schema.name);
        MIRDesignPackage pkg = new MIRDesignPackage();
        pkg.setName(schema.name);
        model.addDesignPackage(pkg);
        // a data source named in M reads as Sql.Database on its server and database
        for (DataModelSchema.DataSource ds : schema.dataSources) {
            if (ds.name != null && ds.server != null && ds.database != null) {
                // For example, server srv and database db give the cached text Sql.Database("srv",
                // "db").
                cache.addExpression(ds.name, "Sql.Database(" + mText(ds.server) + ", " + mText(ds.database) + ")");
            }
        }
        for (DataModelSchema.Expression e : schema.expressions) {
            // An expression without a kind counts as M, and other kinds are skipped. A shared
            // expression that is not a parameter and has a data source's name replaces that
            // source's generated text, because it is put later into the same map.
            if (e.expression != null && (e.kind == null || "m".equals(e.kind))) {
                cache.addExpression(e.name, e.expression);
            }
        }
        // Keeps the schema's table order, so sources are traced in that order too.
        Map<DataModelSchema.Table, MIRDimension> tables = new LinkedHashMap<DataModelSchema.Table, MIRDimension>();
        for (DataModelSchema.Table t : schema.tables) {
            // A table left out is never cached, so importRelationship later drops any relationship
            // that touches it.
            if (tableNames == null || tableNames.contains(t.name)) {
                tables.put(t, importTable(t, pkg));
            }
        }
        // Runs only after every selected table is cached, because importRelationship finds both
        // ends by name.
        for (DataModelSchema.Relationship r : schema.relationships) {
            importRelationship(r, pkg);
        }
        // Runs after all tables and joins exist, so the cache holds every selected table while the
        // M expressions are evaluated.
        if (lineage) {
            for (Map.Entry<DataModelSchema.Table, MIRDimension> e : tables.entrySet()) {
                MBC_SSASDX.MSG_PROCESSING_TABLE.log(logger, e.getKey().name);
                importSource(schema, e.getKey(), e.getValue());
            }
        }
    }

    /**
     * The M text literal of a value.
     */
    private static String mText(String value) {
        // Doubles the embedded quotes, so the value a"b becomes "a""b".
        return "\"" + value.replace("\"", "\"\"") + "\"";
    }

    private MIRDimension importTable(DataModelSchema.Table t, MIRDesignPackage pkg) {
        MIRDimension table = new MIRDimension();
        table.setName(t.name);
        table.setDescription(t.description);
        pkg.addNamespaceElement(table);
        // Stored under its name, so a second table with the same name replaces the first in the
        // cache.
        cache.addTable(table);
        for (DataModelSchema.Column c : t.columns) {
            MIRDimensionAttribute column = new MIRDimensionAttribute();
            column.setName(c.name);
            column.setDescription(c.description);
            // type is the column kind from the file and is kept as the native type. dataType
            // becomes a separate derived type, and a column without a dataType stays untyped here.
            column.setNativeType(c.type);
            table.addFeature(column);
            if (c.dataType != null) {
                column.addType(createType(model, c.dataType));
            }
        }
        for (DataModelSchema.Measure m : t.measures) {
            MIRMeasure measure = new MIRMeasure();
            measure.setName(m.name);
            measure.setDescription(m.description);
            // Measures get no type at this point.
            table.addFeature(measure);
        }
        return table;
    }

    /**
     * A new type of the model; equal ones are merged later (MIRTypeLib.factorizeTypes).
     */
    static MIRDerivedType createType(MIRStoreModel model, String dataType) {
        MIRDerivedType type = new MIRDerivedType();
        type.setName(dataType);
        type.setDataType(dataType);
        type.setNativeDataType(dataType);
        type.addModel(model);
        return type;
    }

    private void importRelationship(DataModelSchema.Relationship r, MIRDesignPackage pkg) {
        MIRDimension from = cache.getTable(r.fromTable);
        MIRDimension to = cache.getTable(r.toTable);
        // A relationship whose table was filtered out or is unknown is skipped with no message.
        if (from == null || to == null) {
            return;
        }
        // For example, Sales.CustomerKey = Customer.CustomerKey. This text also becomes the join's
        // name when the relationship has none.
        String expression = r.fromTable + "." + r.fromColumn + " = " + r.toTable + "." + r.toColumn;
        MIRJoin join = new MIRJoin();
        join.setName(r.name == null ? expression : r.name);
        join.setExpression(expression);
        pkg.addNamespaceElement(join);
        join.addJoinedFeature(from.getFeature(r.fromColumn));
        join.addJoinedFeature(to.getFeature(r.toColumn));
    }

    /**
     * The source of the table, from its first partition.
     */
    private void importSource(DataModelSchema schema, DataModelSchema.Table t, MIRDimension table) {
        // A table without partitions gets no lineage.
        if (t.partitions.isEmpty()) {
            return;
        }
        if (t.partitions.size() > 1) {
            // Partitions count as alike when their source type, expression and query join into the
            // same text. Three partitions with the same M give a size of 3 and a unique count of
            // 1. Only the counts are logged, and lineage uses the first partition alone.
            long unique = t.partitions.stream().map(p -> p.sourceType + p.expression + p.query).distinct().count();
            MBC_SSASDX.INFO_MULTIPLE_PARTITIONS.log(logger, t.name, t.partitions.size(), unique);
        }
        DataModelSchema.Partition partition = t.partitions.get(0);
        MIRClassifier last = null;
        MIRNamespace steps = null;
        if ("m".equals(partition.sourceType) && partition.expression != null) {
            try {
                // Each table gets its own context, with an interpreter bound to that table. The
                // shared cache supplies the other tables and expressions by name.
                PowerQueryParseContext context = new PowerQueryParseContext(model, table, cache, new MInterpreter(table));
                steps = context.getStepsNamespace();
                ExecutionAtom result = context.evaluate(partition.expression);
                // If the result resolves to no step, last stays null and the table keeps no
                // lineage.
                last = MUtil.getResolvedStepAttachment(result, steps);
            } catch (PowerQueryParser.SyntaxError e) {
                // The line reported by the error counts from 1. A split limit of -1 keeps trailing
                // empty lines, so the index still matches the text. The warning shows only the
                // failing line, trimmed, and the full expression goes to the debug message.
                MBC_SSASDX.WRN_EXPRESSION_PARSING_ERROR.log(logger, partition.expression.split("\n", -1)[e.getLine() - 1].trim(), t.name);
                MBC_SSASDX.DBG_EXPRESSION_PARSING_ERROR_DETAILED.log(logger, e.getMessage(), t.name, e.getLocation(), partition.expression);
            } catch (MIRException | RuntimeException e) {
                // The failure is logged and this table is left without lineage; processModel goes
                // on with the next table.
                MBC_SSASDX.ERROR_PROCESSING_POWERQUERY_STATEMENT.log(logger, e, t.name, e.getMessage());
            }
        } else if ("query".equals(partition.sourceType) && partition.query != null) {
            // For a query partition, its view is linked as if it were the last step. Any other
            // source type, or a missing text, leaves last null.
            last = importQuery(schema, partition, t.name);
        }
        if (last == null) {
            return;
        }
        // Each column that has a source column is linked to the column of that name in last. If
        // the column is missing there, it is made, and with propagation to the left it is traced
        // back through the earlier steps. Columns with no sourceColumn, or not found on the
        // dimension, are skipped.
        for (DataModelSchema.Column c : t.columns) {
            MIRFeature column = table.getFeature(c.name);
            if (c.sourceColumn != null && column != null) {
                Util.addSourceFeature(column, Util.getPreviousStepColumn(last, c.sourceColumn, true));
            }
        }
        // steps stays null for query partitions, so summarizing only ever applies to M sources
        // that resolved to a step.
        if (steps != null && PowerQueryOptions.getInstance().isSummarizeAllSteps()) {
            summarizeSteps(table, steps);
        }
    }

    /**
     * Leaves the steps out: each column of the table comes straight from the source columns its
     * steps come from.
     */
    private static void summarizeSteps(MIRDimension table, MIRNamespace steps) {
        // The sources of every column are collected before anything is deleted, because the
        // recursion walks through the step features that are removed below. The LinkedHashSet
        // drops a source that is reached by more than one path.
        Map<MIRFeature, Set<MIRFeature>> sources = new LinkedHashMap<MIRFeature, Set<MIRFeature>>();
        for (Iterator it = table.getFeatureIterator(); it.hasNext();) {
            MIRFeature column = (MIRFeature) it.next();
            sources.put(column, new LinkedHashSet<MIRFeature>());
            collectSources(column, steps, sources.get(column));
        }
        // The table's old classifier map, which names the steps, is deleted. addSourceFeature
        // below then makes a new one that names only the collected sources.
        MIRBridgeLib.getDestinationOfClassifierMap(table, true).delete();
        steps.delete();
        sources.forEach((column, from) -> from.forEach(source -> Util.addSourceFeature(column, source)));
    }

    private static void collectSources(MIRFeature feature, MIRNamespace steps, Set<MIRFeature> sources) {
        MIRFeatureMap map = feature.getDestinationOfFeatureMap();
        // A column with no feature map adds nothing.
        for (Iterator it = map == null ? Collections.emptyIterator() : map.getSourceFeatureIterator(); it.hasNext();) {
            MIRFeature source = (MIRFeature) it.next();
            // The walk follows only features whose classifier sits in the steps namespace, and the
            // first feature outside it ends the path. For example, Amount from Changed Type.Amount
            // from Source.Amount from dbo.Sales.Amount gives {dbo.Sales.Amount}.
            if (source.getClassifier().getNamespace() == steps) {
                collectSources(source, steps, sources);
            } else {
                sources.add(source);
            }
        }
    }

    /**
     * The query of a partition, as a view of its data source in the sources package.
     */
    private MIRClassifier importQuery(DataModelSchema schema, DataModelSchema.Partition partition, String tableName) {
        DataModelSchema.DataSource dataSource = null;
        for (DataModelSchema.DataSource ds : schema.dataSources) {
            // There is no break, so when several data sources share the name, the last one wins. A
            // name with no match leaves dataSource null.
            if (ds.name != null && ds.name.equals(partition.dataSource)) {
                dataSource = ds;
            }
        }
        String server = dataSource == null ? null : dataSource.server;
        String database = dataSource == null ? null : dataSource.database;
        String provider = dataSource == null ? null : dataSource.provider;
        if (dataSource != null && dataSource.connectionString != null) {
            // Connection string keys override the structured server, database and provider. For
            // example, Provider=P;Data Source=srv;Initial Catalog=db gives server srv, database db
            // and provider P. Keys match in any case, and a part without = gives an empty value.
            for (String part : dataSource.connectionString.split(";")) {
                String[] kv = part.split("=", 2);
                String key = kv[0].trim().toLowerCase();
                String value = kv.length > 1 ? kv[1].trim() : "";
                if (key.equals("data source") || key.equals("server")) {
                    server = value;
                } else if (key.equals("initial catalog") || key.equals("database")) {
                    database = value;
                } else if (key.equals("provider")) {
                    provider = value;
                }
            }
        }
        // For example, srv/db, or srv alone when there is no database. With no server the data
        // source name is used, and String.valueOf turns a missing name into the text null.
        String location = server == null ? String.valueOf(partition.dataSource) : database == null ? server : server + "/" + database;
        // Finds or makes the package for this location under the sources package, so queries on
        // one location share it. The cast holds because getPackage only finds or makes
        // MIRDesignPackage elements.
        MIRDesignPackage sourcePackage = (MIRDesignPackage) TabularModelUtil.getPackage(cache.getSourcesPackage(), location);
        // Set on every call, so for a shared package the provider of the last partition wins, even
        // when it is null.
        sourcePackage.setNativeType(provider);
        MIRSQLViewEntity query = new MIRSQLViewEntity();
        query.setName(tableName);
        query.setViewStatement(partition.query);
        sourcePackage.addNamespaceElementUniqueName(query);
        return query;
    }
}
