/*
 * Turns the JSON of a tabular model file into plain objects with public fields, which the import
 * then reads. parse walks the database object and its model member, making one object for each
 * array item. read copies every String field from the JSON member of the same name by reflection,
 * so a String field added to a nested class is filled as long as its name matches the JSON key.
 * Missing objects and arrays read as empty, so a file without a model or tables gives empty lists,
 * not an error.
 */
package MITI.bridges.MicrosoftSqlServerAs.Import;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * A typed view of a tabular model file (TMSL JSON): the database, and its model's data sources,
 * tables (columns, measures, partitions), relationships and shared expressions.
 */
public class DataModelSchema {
    /**
     * Set by read from the database object's members of the same names, and null when they are
     * absent.
     */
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
        /** of a structured data source: connectionDetails.address */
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
    }

    public static class Measure {
        public String name;
        public String description;
    }

    public static class Partition {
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

    /**
     * Expects the database object itself. A model member that is missing or is not an object reads
     * as empty, so every list stays empty.
     */
    public static DataModelSchema parse(JSONObject json) {
        DataModelSchema ret = read(new DataModelSchema(), json);
        JSONObject model = object(json.get("model"));
        for (JSONObject o : objects(model.get("dataSources"))) {
            JSONObject details = object(o.get("connectionDetails"));
            // Reads three levels in turn, each one overriding the last: the data source, then its
            // connectionDetails, then connectionDetails.address. A key repeated at a deeper level,
            // such as database inside address, replaces the value read earlier.
            ret.dataSources.add(read(read(read(new DataSource(), o), details), object(details.get("address"))));
        }
        for (JSONObject o : objects(model.get("tables"))) {
            Table table = read(new Table(), o);
            for (JSONObject c : objects(o.get("columns"))) {
                table.columns.add(read(new Column(), c));
            }
            for (JSONObject m : objects(o.get("measures"))) {
                table.measures.add(read(new Measure(), m));
            }
            for (JSONObject p : objects(o.get("partitions"))) {
                JSONObject source = object(p.get("source"));
                // The partition's own members are read first, then its source object's, so
                // expression, query and dataSource come from source.
                Partition partition = read(read(new Partition(), p), source);
                // The source member is named type, which read cannot match to the field
                // sourceType, so it is copied here.
                partition.sourceType = text(source.get("type"));
                table.partitions.add(partition);
            }
            ret.tables.add(table);
        }
        for (JSONObject o : objects(model.get("relationships"))) {
            ret.relationships.add(read(new Relationship(), o));
        }
        for (JSONObject o : objects(model.get("expressions"))) {
            ret.expressions.add(read(new Expression(), o));
        }
        return ret;
    }

    /**
     * The object, each of its text fields set from the JSON member of the same name, if any.
     */
    private static <T> T read(T target, JSONObject json) {
        // getFields returns only public fields. Fields that are not String, such as the lists, are
        // skipped, so nested arrays need the explicit loops in parse.
        for (Field f : target.getClass().getFields()) {
            // A key that is present with a JSON null value sets the field to null, replacing what
            // an earlier read set.
            if (f.getType() == String.class && json.containsKey(f.getName())) {
                try {
                    f.set(target, text(json.get(f.getName())));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return target;
    }

    /**
     * A value as text; an array of lines (as TMSL writes long expressions) joined by new lines.
     */
    private static String text(Object o) {
        // For example, the array ["let", "  Source = X", "in Source"] becomes three lines joined
        // by new lines, with no trailing one. A null item becomes the text null.
        if (o instanceof JSONArray) {
            List<String> lines = new ArrayList<String>();
            for (Object line : (JSONArray) o) {
                lines.add(String.valueOf(line));
            }
            return String.join("\n", lines);
        }
        // Numbers become their text, so a compatibilityLevel of 1500 reads as "1500".
        return o == null ? null : o.toString();
    }

    private static JSONObject object(Object o) {
        // Anything that is not an object, null included, gives a fresh empty object, so calls to
        // get can be chained without null checks.
        return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
    }

    private static List<JSONObject> objects(Object o) {
        List<JSONObject> ret = new ArrayList<JSONObject>();
        // Values that are not arrays give an empty list, and items that are not objects are
        // dropped.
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
