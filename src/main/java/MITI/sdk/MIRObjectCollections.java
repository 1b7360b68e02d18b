package MITI.sdk;

/**
 * How the collections of the MIR model compare the names of their objects.
 */
public class MIRObjectCollections {
    /**
     * One flag for the whole JVM; names compare case-sensitively until it is changed.
     */
    private static boolean sdkCaseSensitive = true;

    public static void __setSdkCaseSensitive(boolean caseSensitive) {
        sdkCaseSensitive = caseSensitive;
    }

    public static boolean nameEquals(String a, String b) {
        // Throws NullPointerException when a is null.
        return sdkCaseSensitive ? a.equals(b) : a.equalsIgnoreCase(b);
    }
}
