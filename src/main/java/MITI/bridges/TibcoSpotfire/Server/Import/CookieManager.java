package MITI.bridges.TibcoSpotfire.Server.Import;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies a Spotfire server sets and the headers the later requests send: the shared
 * Cookie header, the XSRF token (the XSRF-TOKEN cookie) and the Authorization header.
 */
public class CookieManager {
    private static final String XSRF_TOKEN_COOKIE = "XSRF-TOKEN";

    /**
     * Insertion order is kept, and a replaced value keeps its place. Example: "a=1", "b=2", then
     * "a=3" give "a=3; b=2".
     */
    private final Map<String, String> cookies = new LinkedHashMap<String, String>();
    private final List<String> sharedCookie = new ArrayList<String>();
    private final List<String> xsrfToken = new ArrayList<String>();
    private final List<String> authorizationHeaders = new ArrayList<String>();

    /**
     * Takes the cookies of Set-Cookie headers (none when null): a cookie set again replaces its
     * value, and the shared Cookie header becomes "name=value; name=value".
     */
    public void setCookieInfo(List<String> setCookieHeaders) {
        if (setCookieHeaders != null) {
            for (String header : setCookieHeaders) {
                // Only the name=value before the first ';' is kept. Attributes such as Path or
                // Expires are dropped.
                String pair = header.split(";", 2)[0].trim();
                int eq = pair.indexOf('=');
                // Skips a pair with no '=' or with an empty name.
                if (eq > 0) {
                    cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        // Rebuilt on every call, also when headers is null.
        StringBuilder cookie = new StringBuilder();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            cookie.append(e.getKey()).append('=').append(e.getValue());
        }
        // The lists are handed out directly and refilled in place, so a held list sees later
        // values. Each holds at most one element.
        sharedCookie.clear();
        sharedCookie.add(cookie.toString());
        xsrfToken.clear();
        if (cookies.containsKey(XSRF_TOKEN_COOKIE)) {
            xsrfToken.add(cookies.get(XSRF_TOKEN_COOKIE));
        }
    }

    /**
     * The Cookie header to send, once the cookies were set (empty text when the server set none).
     */
    public List<String> getSharedCookie() {
        return sharedCookie;
    }

    /**
     * The X-XSRF-TOKEN header to send; empty when the server set no XSRF-TOKEN cookie.
     */
    public List<String> getXsrfToken() {
        return xsrfToken;
    }

    /**
     * Replaces any earlier Authorization header.
     */
    public void setAuthorizationHeaders(String authorization) {
        authorizationHeaders.clear();
        authorizationHeaders.add(authorization);
    }

    /**
     * The Authorization header to send; empty before a token was received.
     */
    public List<String> getAuthorizationHeaders() {
        return authorizationHeaders;
    }
}
