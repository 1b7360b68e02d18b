package MITI.util.text;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A named collection of text literals. A text may refer to a literal of any collection as
 * ${Collection.key}; the reference is resolved when the text is read, loading the collection
 * MITI.literals.&lt;Collection&gt;Literals on first use. {n} placeholders are filled by format.
 */
public abstract class TextLiteralCollection {
    /**
     * Collections by name, shared by all threads and guarded by locking on the map itself. A
     * second collection of the same name replaces the first.
     */
    private static final Map<String, TextLiteralCollection> COLLECTIONS = new HashMap<>();
    private static final Pattern REFERENCE = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\.([A-Za-z0-9_.]+)\\}");
    private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

    private final String name;
    private final Map<String, TextLiteral> literals = new HashMap<>();

    /**
     * Registering in the constructor is what makes a collection found by lookup once its class has
     * been initialised.
     */
    protected TextLiteralCollection(String name) {
        this.name = name;
        synchronized (COLLECTIONS) {
            COLLECTIONS.put(name, this);
        }
    }

    public String getName() {
        return name;
    }

    private static TextLiteral lookup(String collection, String key) {
        TextLiteralCollection c;
        synchronized (COLLECTIONS) {
            c = COLLECTIONS.get(collection);
        }
        if (c == null) {
            try {
                // Initialising the class is expected to construct and register its collection, so
                // the map is read again after it. A class that cannot be loaded leaves the
                // reference unresolved.
                Class.forName("MITI.literals." + collection + "Literals");
            } catch (ClassNotFoundException | LinkageError e) {
                return null;
            }
            synchronized (COLLECTIONS) {
                c = COLLECTIONS.get(collection);
            }
        }
        return c == null ? null : c.literals.get(key);
    }

    static String resolve(String text, int depth) {
        // The depth limit stops references that lead back to themselves. Past 10 levels the text
        // is returned as it stands.
        if (text == null || depth > 10 || text.indexOf("${") < 0) {
            return text;
        }
        Matcher m = REFERENCE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            TextLiteral literal = lookup(m.group(1), m.group(2));
            // An unknown collection or key keeps the ${...} text, and a found literal is resolved
            // one level deeper.
            String replacement = literal == null ? m.group() : resolve(literal.text, depth + 1);
            // Quoting keeps any $ or \ in the replacement from being read as a group reference.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Fills each {n} with the text of the n-th argument; a placeholder without an argument stays.
     */
    public static String format(String text, Object... args) {
        // With no arguments every {n} is left in place.
        if (text == null || args == null || args.length == 0) {
            return text;
        }
        Matcher m = ARGUMENT.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            int i = Integer.parseInt(m.group(1));
            // For example, "{0} of {2}" with args ("a", "b") gives "a of {2}"; a null argument
            // becomes "null".
            String replacement = i < args.length ? String.valueOf(args[i]) : m.group();
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * One literal of the collection: its key and its default text.
     */
    public class TextLiteral {
        private final String key;
        private final String text;

        public TextLiteral(String key, String text) {
            this.key = key;
            this.text = text;
            // Each literal registers itself with its enclosing collection. A second literal of the
            // same key replaces the first, and nothing here locks the map.
            literals.put(key, this);
        }

        public String getKey() {
            return key;
        }

        public String getText() {
            // Resolved on every read, so references to collections that are loaded later still
            // resolve.
            return resolve(text, 0);
        }

        public String format(Object... args) {
            return TextLiteralCollection.format(getText(), args);
        }

        @Override
        public String toString() {
            return getText();
        }
    }
}
