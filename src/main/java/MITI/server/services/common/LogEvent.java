package MITI.server.services.common;

/**
 * One logged message as a log service receives it: its level (1 fatal, 2 error, 3 warning,
 * 4 status, 5 info, 6 debug), its id and its text.
 */
public class LogEvent {
    /**
     * The level is the only field that can change; the id and message are fixed.
     */
    private int level;
    private final String id;
    private final String message;

    public LogEvent(int level, String id, String message) {
        this.level = level;
        this.id = id;
        this.message = message;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
