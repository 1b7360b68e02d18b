package MITI.bridges.MicrosoftSqlServerAs.Import;

import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A typed view of a tabular model file (TMSL JSON): the database, and its model's data sources,
 * tables (columns, measures, partitions), relationships and shared expressions.
 */
public class DataModelSchema {
    public String name;
    public String compatibilityLevel;
    public final List<DataSource> dataSources = new ArrayList<DataSource>();
    public final List<Table> tables = new ArrayList<Table>();
    public final List<Relationship> relationships = new ArrayList<Relationship>();
    public final List<Expression> expressions = new ArrayList<Expression>();

    public static class DataSource {
        public String name;
        public String connectionString;
        public String provider;
        /** of a structured data source: connectionDetails */
        public String protocol;
        public String server;
        public String database;
    }

    public static class Table {
        public String name;
        public String description;
        public final List<Column> columns = new ArrayList<Column>();
        public final List<Measure> measures = new ArrayList<Measure>();
        public final List<Partition> partitions = new ArrayList<Partition>();
    }

    public static class Column {
        public String name;
        public String description;
        public String dataType;
        public String sourceColumn;
        public String type;
        public String expression;
    }

    public static class Measure {
        public String name;
        public String description;
        public String expression;
    }

    public static class Partition {
        public String name;
        /** m, query, calculated */
        public String sourceType;
        public String expression;
        public String query;
        public String dataSource;
    }

    public static class Relationship {
        public String name;
        public String fromTable;
        public String fromColumn;
        public String toTable;
        public String toColumn;
    }

    public static class Expression {
        public String name;
        public String kind;
        public String expression;
    }

    public static DataModelSchema parse(JSONObject json) {
        DataModelSchema ret = new DataModelSchema();
        ret.name = text(json.get("name"));
        ret.compatibilityLevel = text(json.get("compatibilityLevel"));
        JSONObject model = object(json.get("model"));
        for (JSONObject o : objects(model.get("dataSources"))) {
            DataSource ds = new DataSource();
            ds.name = text(o.get("name"));
            ds.connectionString = text(o.get("connectionString"));
            ds.provider = text(o.get("provider"));
            JSONObject details = object(o.get("connectionDetails"));
            ds.protocol = text(details.get("protocol"));
            JSONObject address = object(details.get("address"));
            ds.server = text(address.get("server"));
            ds.database = text(address.get("database"));
            ret.dataSources.add(ds);
        }
        for (JSONObject o : objects(model.get("tables"))) {
            Table table = new Table();
            table.name = text(o.get("name"));
            table.description = text(o.get("description"));
            for (JSONObject c : objects(o.get("columns"))) {
                Column column = new Column();
                column.name = text(c.get("name"));
                column.description = text(c.get("description"));
                column.dataType = text(c.get("dataType"));
                column.sourceColumn = text(c.get("sourceColumn"));
                column.type = text(c.get("type"));
                column.expression = text(c.get("expression"));
                table.columns.add(column);
            }
            for (JSONObject m : objects(o.get("measures"))) {
                Measure measure = new Measure();
                measure.name = text(m.get("name"));
                measure.description = text(m.get("description"));
                measure.expression = text(m.get("expression"));
                table.measures.add(measure);
            }
            for (JSONObject p : objects(o.get("partitions"))) {
                Partition partition = new Partition();
                partition.name = text(p.get("name"));
                JSONObject source = object(p.get("source"));
                partition.sourceType = text(source.get("type"));
                partition.expression = text(source.get("expression"));
                partition.query = text(source.get("query"));
                partition.dataSource = text(source.get("dataSource"));
                table.partitions.add(partition);
            }
            ret.tables.add(table);
        }
        for (JSONObject o : objects(model.get("relationships"))) {
            Relationship r = new Relationship();
            r.name = text(o.get("name"));
            r.fromTable = text(o.get("fromTable"));
            r.fromColumn = text(o.get("fromColumn"));
            r.toTable = text(o.get("toTable"));
            r.toColumn = text(o.get("toColumn"));
            ret.relationships.add(r);
        }
        for (JSONObject o : objects(model.get("expressions"))) {
            Expression e = new Expression();
            e.name = text(o.get("name"));
            e.kind = text(o.get("kind"));
            e.expression = text(o.get("expression"));
            ret.expressions.add(e);
        }
        return ret;
    }

    /**
     * A value as text; an array of lines (as TMSL writes long expressions) joined by new lines.
     */
    private static String text(Object o) {
        if (o instanceof JSONArray) {
            List<String> lines = new ArrayList<String>();
            for (Object line : (JSONArray) o) {
                lines.add(String.valueOf(line));
            }
            return String.join("\n", lines);
        }
        return o == null ? null : o.toString();
    }

    private static JSONObject object(Object o) {
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    private static List<JSONObject> objects(Object o) {
        List<JSONObject> ret = new ArrayList<JSONObject>();
        if (o instanceof JSONArray) {
            for (Object item : (JSONArray) o) {
                if (item instanceof JSONObject) {
                    ret.add((JSONObject) item);
                }
            }
        }
        return ret;
    }
}
