package MITI.util;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtil {
    /**
     * The strings joined by the separator; a null string counts as empty.
     */
    public static String join(List<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            // An empty list gives "". E.g. ["a", null, "b"] joined with "," gives "a,,b".
            sb.append(i == 0 ? "" : separator).append(strings.get(i) == null ? "" : strings.get(i));
        }
        return sb.toString();
    }
}
