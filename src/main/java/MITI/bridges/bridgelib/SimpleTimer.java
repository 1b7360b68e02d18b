package MITI.bridges.bridgelib;

/**
 * Formats elapsed times for the bridges' messages.
 */
public class SimpleTimer {
    /**
     * The time as h:mm:ss.SSS.
     */
    public static String formatElapsedTime(long millis) {
        long s = millis / 1000;
        // 3723004 ms gives "1:02:03.004"; hours are not wrapped at 24.
        return String.format("%d:%02d:%02d.%03d", s / 3600, (s / 60) % 60, s % 60, millis % 1000);
    }
}
