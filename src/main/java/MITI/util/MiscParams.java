package MITI.util;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Miscellaneous option of a bridge, parsed into its -switches and their values.
 */
public class MiscParams {
    /**
     * A token is either a quoted run without its quotes or a run of non-spaces; a quoted value
     * can't hold a quote.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * Parses "-switch value -flag ...": a switch takes the next token as its value unless that is
     * a switch too; a value with spaces is quoted.
     */
    public static MiscParams parse(String text) {
        MiscParams params = new MiscParams();
        String current = null;
        // Null parses as an empty text.
        Matcher m = TOKEN.matcher(text == null ? "" : text);
        while (m.find()) {
            // A quoted token is always a value, even when it starts with '-'.
            boolean quoted = m.group(1) != null;
            String token = quoted ? m.group(1) : m.group(2);
            if (!quoted && token.startsWith("-")) {
                current = token;
                // A switch starts as a flag with "", and the next value token replaces that. A
                // repeated switch keeps its first place and its last value.
                params.values.put(current, "");
            } else if (current != null) {
                params.values.put(current, token);
                current = null;
            }
        }
        return params;
    }

    public boolean contains(String name) {
        return values.containsKey(name);
    }

    /**
     * The value of the switch, "" for a flag, null when it is not given.
     */
    public String getValue(String name) {
        return values.get(name);
    }

    public void addValue(String name, String value) {
        values.put(name, value == null ? "" : value);
    }

    public void removeValue(String name) {
        values.remove(name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : values.entrySet()) {
            sb.append(sb.length() == 0 ? "" : " ").append(e.getKey());
            if (!e.getValue().isEmpty()) {
                // A value with spaces is written back in quotes so that parse reads it as one
                // token.
                sb.append(' ').append(e.getValue().contains(" ") ? "\"" + e.getValue() + "\"" : e.getValue());
            }
        }
        return sb.toString();
    }
}
