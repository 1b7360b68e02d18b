/*
 * Stand-in for a BusinessObjects Enterprise CMS (which can't be had here): an InfoStore on this
 * machine that evaluates the CMS queries the bridges send
 *   SELECT [TOP n] fields|COUNT(SI_ID) FROM CI_INFOOBJECTS|CI_APPOBJECTS [WHERE cond] [ORDER BY f [ASC|DESC]]
 * (cond: NAME=value joined by AND/OR in any case, with parentheses; quoted and unquoted numbers)
 * over the objects of a JSON repository file: {"users": {"name": "password"}, "CI_INFOOBJECTS":
 * [{...}], "CI_APPOBJECTS": [{...}]}. A multi-valued property is a JSON object with SI_TOTAL and
 * the keys "1".."n". The file is named by the system property bo.cms.repository; the CMS name
 * must be this machine (localhost or 127.0.0.1, with an optional port).
 */
package stubs.bo;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

public class CmsStandIn implements IInfoStore {
    private static final Pattern SELECT = Pattern.compile(
            "SELECT\\s+(?:TOP\\s+(\\d+)\\s+)?(.+?)\\s+FROM\\s+(\\w+)(?:\\s+WHERE\\s+(.+?))?(?:\\s+ORDER\\s+BY\\s+(.+?))?\\s*",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Only quoted strings, parentheses, = and words tokenize, so a WHERE with <, !=, LIKE or an IN
     * list fails as invalid here, though a CMS accepts those operators.
     */
    private static final Pattern TOKEN = Pattern.compile("\\s*('[^']*'|\\(|\\)|=|[A-Za-z0-9_.]+)");

    private final Map<String, List<Props>> tables = new LinkedHashMap<>();

    /** A property bag; multi-valued properties are nested bags keyed by Integer 1..SI_TOTAL. */
    public static class Props extends LinkedHashMap<Object, Object> implements IProperties, IInfoObject {
        private static final long serialVersionUID = 1L;

        @Override
        public IProperty getProperty(Object nameOrIndex) {
            if (!containsKey(nameOrIndex)) {
                return null;
            }
            final Object value = get(nameOrIndex);
            return () -> value;
        }

        @Override
        public IProperties properties() {
            return this;
        }
    }

    static class Result extends ArrayList<Object> implements IInfoObjects {
        private static final long serialVersionUID = 1L;

        @Override
        public int getResultSize() {
            return size();
        }
    }

    /**
     * Logs on to the repository the system property bo.cms.repository names.
     */
    public static CmsStandIn logon(String user, String password, String cms, String authentication)
            throws SDKException {
        // Unlike ISessionMgr.logon, which returns an IEnterpriseSession whose InfoStore service is
        // then fetched, this returns the store itself; the authentication argument only appears in
        // the error and is never checked.
        if (cms == null || !cms.matches("(localhost|127\\.0\\.0\\.1)(:\\d+)?")) {
            throw new SDKException("The CMS " + cms + " cannot be reached.");
        }
        String file = System.getProperty("bo.cms.repository");
        if (file == null) {
            throw new SDKException("The CMS " + cms + " has no repository (set bo.cms.repository).");
        }
        JSONObject root;
        try (Reader reader = new FileReader(file)) {
            root = (JSONObject) new JSONParser().parse(reader);
        } catch (IOException | ParseException | ClassCastException e) {
            throw new SDKException("The CMS repository " + file + " cannot be read: " + e);
        }
        JSONObject users = (JSONObject) root.get("users");
        if (users == null || user == null || !String.valueOf(password).equals(users.get(user))) {
            throw new SDKException("Logon failed for user " + user + " (" + authentication + ").");
        }
        CmsStandIn store = new CmsStandIn();
        // Only these two tables are served, so a query on CI_SYSTEMOBJECTS, which a real CMS also
        // answers, fails as invalid.
        for (String table : new String[] { "CI_INFOOBJECTS", "CI_APPOBJECTS" }) {
            List<Props> objects = new ArrayList<>();
            JSONArray array = (JSONArray) root.get(table);
            if (array != null) {
                for (Object o : array) {
                    objects.add(toProps((JSONObject) o));
                }
            }
            store.tables.put(table, objects);
        }
        return store;
    }

    private static Props toProps(JSONObject json) {
        Props props = new Props();
        for (Object e : json.entrySet()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
            String key = (String) entry.getKey();
            props.put(key.matches("\\d+") ? (Object) Integer.valueOf(key) : key, toValue(entry.getValue()));
        }
        return props;
    }

    private static Object toValue(Object value) {
        if (value instanceof JSONObject) {
            return toProps((JSONObject) value);
        }
        if (value instanceof Long && (Long) value <= Integer.MAX_VALUE && (Long) value >= Integer.MIN_VALUE) {
            return Integer.valueOf(((Long) value).intValue());
        }
        return value;
    }

    @Override
    public IInfoObjects query(String query) throws SDKException {
        Matcher m = SELECT.matcher(query.trim());
        if (!m.matches() || !tables.containsKey(m.group(3).toUpperCase())) {
            throw new SDKException("Invalid CMS query: " + query);
        }
        List<String> tokens = new ArrayList<>();
        if (m.group(4) != null) {
            Matcher t = TOKEN.matcher(m.group(4));
            int end = 0;
            while (t.find() && t.start() == end) {
                tokens.add(t.group(1));
                end = t.end();
            }
            if (end != m.group(4).length()) {
                throw new SDKException("Invalid CMS query condition: " + m.group(4));
            }
        }
        List<Props> matching = new ArrayList<>();
        for (Props o : tables.get(m.group(3).toUpperCase())) {
            int[] pos = { 0 };
            boolean matches = tokens.isEmpty() || orCondition(tokens, pos, o);
            if (!tokens.isEmpty() && pos[0] != tokens.size()) {
                throw new SDKException("Invalid CMS query condition: " + m.group(4));
            }
            if (matches) {
                matching.add(o);
            }
        }
        Result result = new Result();
        String fields = m.group(2).trim();
        if (fields.replace(" ", "").equalsIgnoreCase("COUNT(SI_ID)")) {
            Props count = new Props();
            count.put("SI_ID", matching.size());
            Props row = new Props();
            row.put("SI_AGGREGATE_COUNT", count);
            result.add(row);
            return result;
        }
        if (m.group(5) != null) {
            String[] order = m.group(5).trim().split("\\s+");
            // Only the first ORDER BY field and its direction count, and values compare as text,
            // so SI_ID 10 sorts before 9, where a CMS orders numbers by value.
            Comparator<Props> c = Comparator.comparing(o -> String.valueOf(o.get(order[0])));
            matching.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? c.reversed() : c);
        }
        int top = m.group(1) == null ? Integer.MAX_VALUE : Integer.parseInt(m.group(1));
        for (Props o : matching.subList(0, Math.min(top, matching.size()))) {
            Props row = new Props();
            // Fields are matched by exact name, so SELECT * gives rows with no properties here,
            // whereas a CMS returns every property.
            for (String field : fields.split(",")) {
                if (o.containsKey(field.trim())) {
                    row.put(field.trim(), o.get(field.trim()));
                }
            }
            result.add(row);
        }
        return result;
    }

    // cond := and (OR and)* ; and := term (AND term)* ; term := ( cond ) | NAME = value
    private static boolean orCondition(List<String> tokens, int[] pos, Props o) {
        boolean value = andCondition(tokens, pos, o);
        while (pos[0] >= 0 && pos[0] < tokens.size() && tokens.get(pos[0]).equalsIgnoreCase("OR")) {
            pos[0]++;
            value |= andCondition(tokens, pos, o);
        }
        return value;
    }

    private static boolean andCondition(List<String> tokens, int[] pos, Props o) {
        boolean value = term(tokens, pos, o);
        while (pos[0] >= 0 && pos[0] < tokens.size() && tokens.get(pos[0]).equalsIgnoreCase("AND")) {
            pos[0]++;
            value &= term(tokens, pos, o);
        }
        return value;
    }

    private static boolean term(List<String> tokens, int[] pos, Props o) {
        if (pos[0] < 0 || pos[0] >= tokens.size()) {
            pos[0] = -1;
            return false;
        }
        if (tokens.get(pos[0]).equals("(")) {
            pos[0]++;
            boolean value = orCondition(tokens, pos, o);
            if (pos[0] < 0 || pos[0] >= tokens.size() || !tokens.get(pos[0]).equals(")")) {
                pos[0] = -1;
                return false;
            }
            pos[0]++;
            return value;
        }
        if (pos[0] + 2 >= tokens.size() || !tokens.get(pos[0] + 1).equals("=")) {
            pos[0] = -1;
            return false;
        }
        Object actual = o.get(tokens.get(pos[0]));
        String literal = tokens.get(pos[0] + 2);
        pos[0] += 3;
        if (literal.startsWith("'")) {
            literal = literal.substring(1, literal.length() - 1);
        }
        if (actual instanceof Boolean) {
            return actual.equals(literal.equals("1") || literal.equalsIgnoreCase("true"));
        }
        return actual != null && String.valueOf(actual).equals(literal);
    }
}
