package MITI;

/**
 * The checked exception of the bridges: a message from a catalogue, possibly with its cause.
 */
public class MIRException extends Exception {
    private static final long serialVersionUID = 1L;

    public MIRException(String message) {
        super(message);
    }

    public MIRException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message comes from the cause: its own message, or its toString when it has none. A null
     * cause gives a null message.
     */
    public MIRException(Throwable cause) {
        super(cause == null ? null : cause.getMessage() == null ? cause.toString() : cause.getMessage(), cause);
    }
}
