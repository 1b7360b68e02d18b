/*
 * Holds how one bridge option is described in a catalogue: a parameter id, a BridgeOptionType,
 * optional literals for the name, description and default value, and a mandatory flag, all fixed
 * at construction. The getters resolve each literal through TextLiteral.getText on every call, so
 * any ${Collection.key} references inside it are read afresh. When a literal is null they fall
 * back: the name falls back to the parameter id, and the description and the default fall back to
 * an empty string.
 */
package MITI.util.text;

/**
 * A bridge option of a catalogue: the id it is given by (e.g. "File"), its type, and the literals
 * of its name, description and default value.
 */
public class BridgeOptionLiteral {
    public enum BridgeOptionType {
        STRING, NUMERIC, BOOLEAN, ENUMERATED, FILE, DIRECTORY, PASSWORD, REPOSITORY_SUBSET
    }

    /**
     * One value of an enumerated option.
     */
    public static class EnumValue {
        private final String id;

        public EnumValue(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    private final String parameterId;
    private final BridgeOptionType type;
    /**
     * May be null; getName then returns parameterId, so an option always has a name to show.
     */
    private final TextLiteralCollection.TextLiteral name;
    private final TextLiteralCollection.TextLiteral description;
    private final TextLiteralCollection.TextLiteral defaultValue;
    private final boolean mandatory;

    /**
     * Five-argument form: the option is created as not mandatory.
     */
    public BridgeOptionLiteral(String parameterId, BridgeOptionType type, TextLiteralCollection.TextLiteral name,
            TextLiteralCollection.TextLiteral description, TextLiteralCollection.TextLiteral defaultValue) {
        this(parameterId, type, name, description, defaultValue, false);
    }

    public BridgeOptionLiteral(String parameterId, BridgeOptionType type, TextLiteralCollection.TextLiteral name,
            TextLiteralCollection.TextLiteral description, TextLiteralCollection.TextLiteral defaultValue,
            boolean mandatory) {
        this.parameterId = parameterId;
        this.type = type;
        this.name = name;
        this.description = description;
        this.defaultValue = defaultValue;
        this.mandatory = mandatory;
    }

    public String getParameterId() {
        return parameterId;
    }

    public BridgeOptionType getType() {
        return type;
    }

    /**
     * Resolves the literal on each call rather than caching it, so a referenced collection loaded
     * later is seen here.
     */
    public String getName() {
        return name == null ? parameterId : name.getText();
    }

    /**
     * A missing description reads as empty text, so callers need no null check.
     */
    public String getDescription() {
        return description == null ? "" : description.getText();
    }

    /**
     * The default text, "" when the option has none.
     */
    public String getDefaultValue() {
        return defaultValue == null ? "" : defaultValue.getText();
    }

    public boolean isMandatory() {
        return mandatory;
    }
}
