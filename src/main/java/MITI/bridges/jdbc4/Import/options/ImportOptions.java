package MITI.bridges.jdbc4.Import.options;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * What a database import reads: the catalog, the schemas (a ';' separated list, empty for all) and
 * the kinds of objects taken.
 */
public class ImportOptions {
    private String catalog = "";
    private String schemasText = "";
    private boolean importPublicSynonyms;
    /**
     * Defaults to true, and this class has no setter for it.
     */
    private boolean importStoredProceduresCode = true;
    private boolean importSystemObjects;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        // A null is stored as "" so split, which would fail on null, is never given one.
        this.catalog = catalog == null ? "" : catalog;
    }

    public String getSchemasText() {
        return schemasText;
    }

    public void setSchemasText(String schemasText) {
        this.schemasText = schemasText == null ? "" : schemasText;
    }

    /**
     * The names of a ';' separated list, trimmed, empty ones left out.
     */
    public static List<String> split(String text) {
        List<String> names = new ArrayList<String>();
        // Blank items are skipped, so " A; ;B;" gives [A, B], and "" gives an empty list.
        for (String name : text.split(";")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        return names;
    }

    /**
     * The names as a list of SQL string literals: 'A', 'B'.
     */
    public static String quote(Collection<?> names) {
        StringBuilder sb = new StringBuilder();
        for (Object name : names) {
            // Embedded quotes are doubled, so O'Neil becomes 'O''Neil'. Only the first name is
            // written without the leading ", ".
            sb.append(sb.length() == 0 ? "'" : ", '").append(String.valueOf(name).replace("'", "''")).append("'");
        }
        return sb.toString();
    }

    /**
     * The condition " AND expression IN ('A', 'B')" over the names of the list, or "" when it is
     * empty.
     */
    public static String buildInCondition(String expression, String text) {
        List<String> names = split(text);
        // The leading " AND " means the result is appended to an existing WHERE clause. The
        // expression goes in unquoted. An empty list gives "", so the query is not filtered.
        return names.isEmpty() ? "" : " AND " + expression + " IN (" + quote(names) + ")";
    }

    /**
     * The schema filter over the given column expression: "" when every schema is imported.
     */
    public String getSchemasFilter(String expression) {
        return buildInCondition(expression, schemasText);
    }

    public boolean isImportPublicSynonyms() {
        return importPublicSynonyms;
    }

    public void setImportPublicSynonyms(boolean importPublicSynonyms) {
        this.importPublicSynonyms = importPublicSynonyms;
    }

    public boolean isImportStoredProceduresCode() {
        return importStoredProceduresCode;
    }

    public boolean isImportSystemObjects() {
        return importSystemObjects;
    }

    public void setImportSystemObjects(boolean importSystemObjects) {
        this.importSystemObjects = importSystemObjects;
    }
}
