/*
 * Binds a message id, a catalogue text literal and a severity level. getMessage resolves the
 * literal and fills its {n} placeholders from the arguments. Each log overload passes the message
 * itself, with an optional throwable, to MIRLogger, and uses the global logger when none or null
 * is given. generateLogEvent turns the message into a LogEvent for a log service.
 */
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
    /**
     * Must be non-null, because getMessage and toString read it without a check.
     */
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

    /**
     * The message as an event for a log service, at this message's level (1 fatal ... 6 debug).
     */
    public MITI.server.services.common.LogEvent generateLogEvent(Throwable t, Object... args) {
        String text = getMessage(args);
        if (t != null) {
            // Only the throwable's toString, which is its class name and message, is appended
            // after a space, and the stack trace is left out.
            text = text + " " + t;
        }
        // DEBUG has ordinal 0 and gives 6, FATAL has ordinal 5 and gives 1, and ERROR has ordinal
        // 4 and gives 2.
        return new MITI.server.services.common.LogEvent(6 - level.ordinal(), id, text);
    }

    @Override
    public String toString() {
        return id + " " + text.getText();
    }
}
