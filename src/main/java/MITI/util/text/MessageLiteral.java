package MITI.util.text;

import MITI.util.log.MIRLogger;

/**
 * A message of a catalogue: its id, its text and its level.
 */
public class MessageLiteral {
    public enum MessageLevel {
        DEBUG, INFO, STATUS, WARNING, ERROR, FATAL
    }

    private final String id;
    private final TextLiteralCollection.TextLiteral text;
    private final MessageLevel level;

    public MessageLiteral(String id, TextLiteralCollection.TextLiteral text, MessageLevel level) {
        this.id = id;
        this.text = text;
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public MessageLevel getLevel() {
        return level;
    }

    public String getMessage(Object... args) {
        return text.format(args);
    }

    public void log(Object... args) {
        MIRLogger.getLogger().log(this, null, args);
    }

    public void log(MIRLogger logger, Object... args) {
        (logger == null ? MIRLogger.getLogger() : logger).log(this, null, args);
    }

    public void log(Throwable t, Object... args) {
        MIRLogger.getLogger().log(this, t, args);
    }

    public void log(MIRLogger logger, Throwable t, Object... args) {
        (logger == null ? MIRLogger.getLogger() : logger).log(this, t, args);
    }

    @Override
    public String toString() {
        return id + " " + text.getText();
    }
}
