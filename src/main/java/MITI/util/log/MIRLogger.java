package MITI.util.log;

import java.io.PrintStream;

import MITI.util.text.MessageLiteral;

/**
 * The bridges' log: each message is printed with its level and id, debug messages only when
 * debugging is asked for (setDebug, or the system property mimb.debug=true).
 */
public class MIRLogger {
    /**
     * There is one logger for the process, so its settings affect every caller.
     */
    private static final MIRLogger DEFAULT = new MIRLogger();

    private PrintStream out = System.out;
    /**
     * The property is read once, when the logger is made; a later change to it takes effect only
     * through setDebug.
     */
    private boolean debug = Boolean.getBoolean("mimb.debug");

    public static MIRLogger getLogger() {
        return DEFAULT;
    }

    public void setOutput(PrintStream out) {
        this.out = out;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Prints one message; a throwable is printed after it, its stack only when debugging.
     */
    public synchronized void log(MessageLiteral message, Throwable t, Object... args) {
        // Debug messages are dropped before their arguments are formatted.
        if (message.getLevel() == MessageLiteral.MessageLevel.DEBUG && !debug) {
            return;
        }
        out.println(message.getLevel() + " [" + message.getId() + "] " + message.getMessage(args));
        if (t != null) {
            if (debug) {
                t.printStackTrace(out);
            } else {
                out.println("    " + t);
            }
        }
    }

    /**
     * Prints an event of a log service (level 1 fatal ... 6 debug).
     */
    public synchronized void log(MITI.server.services.common.LogEvent event) {
        // The index is 6 minus the event level, so level 6 gives index 0 and level 1 gives 5. A
        // level above 6 is clamped to index 0.
        MessageLiteral.MessageLevel level = MessageLiteral.MessageLevel.values()[Math.max(0, 6 - event.getLevel())];
        if (level == MessageLiteral.MessageLevel.DEBUG && !debug) {
            return;
        }
        out.println(level + " [" + event.getId() + "] " + event.getMessage());
    }
}
