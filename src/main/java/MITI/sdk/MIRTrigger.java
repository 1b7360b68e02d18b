/*
 * Holds a trigger's timing code, three event flags and its statement text, and reads the
 * classifier it belongs to from the "Classifier" link.
 */
package MITI.sdk;

/**
 * A trigger of a table: its timing (0 before, 1 after, 2 instead of), the events it fires on and
 * its statement.
 */
public class MIRTrigger extends MIRModelElement {
    public static final short ELEMENT_TYPE = 262;

    /**
     * The setter does not check the range, so any byte is stored as given.
     */
    private byte timing;
    /**
     * The three event flags are independent and all start false, so a trigger can fire on any
     * combination of insert, update and delete.
     */
    private boolean insertEvent;
    private boolean updateEvent;
    private boolean deleteEvent;
    private String statement = "";

    public MIRClassifier getClassifier() { return (MIRClassifier) get("Classifier"); }

    public byte getTiming() { return timing; }

    public void setTiming(byte timing) { this.timing = timing; }

    public boolean getInsertEvent() { return insertEvent; }

    public void setInsertEvent(boolean insertEvent) { this.insertEvent = insertEvent; }

    public boolean getUpdateEvent() { return updateEvent; }

    public void setUpdateEvent(boolean updateEvent) { this.updateEvent = updateEvent; }

    public boolean getDeleteEvent() { return deleteEvent; }

    public void setDeleteEvent(boolean deleteEvent) { this.deleteEvent = deleteEvent; }

    public String getStatement() { return statement; }

    /**
     * Null becomes "", so getStatement never returns null.
     */
    public void setStatement(String statement) { this.statement = statement == null ? "" : statement; }
}
