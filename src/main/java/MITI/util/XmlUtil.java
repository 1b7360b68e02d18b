package MITI.util;

/**
 * XML text helpers.
 */
public class XmlUtil {
    /**
     * Escapes the characters that XML text and attribute values can't hold as they are; null
     * gives "".
     */
    public static String escapeXml(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        // Text that is already escaped is escaped again, e.g. "&amp;" becomes "&amp;amp;".
        for (char c : text.toCharArray()) {
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
