package MITI.sdk;

/**
 * A date of a MIR model, in milliseconds since the epoch.
 */
public class MIRDate implements java.io.Serializable {
    private final long time;

    public MIRDate(long time) {
        this.time = time;
    }

    public MIRDate(java.util.Date date) {
        // A null date becomes 0, the epoch itself.
        this(date == null ? 0 : date.getTime());
    }

    public MIRDate(java.util.Calendar calendar) {
        // A null calendar throws NullPointerException here.
        this(calendar.getTimeInMillis());
    }

    /**
     * The date of now.
     */
    public static MIRDate getCurrentDate() {
        return new MIRDate(System.currentTimeMillis());
    }

    public long getTime() {
        return time;
    }

    public int compareTo(MIRDate other) {
        return Long.compare(time, other.time);
    }

    /**
     * The date as yyyy-MM-dd HH:mm:ss in UTC.
     */
    @Override
    public String toString() {
        // A new format is made on each call because SimpleDateFormat is not thread-safe. For
        // example, new MIRDate(86400000L) prints 1970-01-02 00:00:00.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new java.util.Date(time));
    }
}
