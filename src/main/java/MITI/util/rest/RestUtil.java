package MITI.util.rest;

import MITI.util.ssl.SSLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Helpers for calling REST APIs over HTTP(S).
 */
public class RestUtil {

    /**
     * One name/value pair of a form request.
     */
    public static class Parameter {
        private final String name;
        private final String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Appends a path to a base URL with exactly one '/' between them.
     */
    public static String appendURLPath(String base, String path) {
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return path.startsWith("/") ? base + path : base + "/" + path;
    }

    /**
     * Opens a connection to the URL; an https connection uses the SSL context of SSLUtil.
     */
    public static HttpURLConnection openConnection(URL url) throws IOException, GeneralSecurityException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection instanceof HttpsURLConnection) {
            // This asks SSLUtil for the JVM's default context, never for one that trusts every
            // certificate.
            SSLContext sslContext = SSLUtil.getSslContext(url, true, false);
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
        }
        return connection;
    }

    /**
     * Reads the whole stream as text in the charset, and closes it.
     */
    public static String readStream(InputStream in, String charset) throws IOException {
        // The stream is closed even when reading fails.
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            is.transferTo(out);
            // The charset is given by name; an unknown name throws UnsupportedEncodingException,
            // which is an IOException.
            return out.toString(charset);
        }
    }

    /**
     * Writes the whole stream to the file, and closes it.
     */
    public static void downloadFile(InputStream in, File file) throws IOException {
        try (InputStream is = in) {
            // An existing file is replaced, and the given stream is closed here.
            Files.copy(is, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * POSTs the parameters as a form and returns the response body. The body is buffered, not
     * streamed with a fixed length, so that the connection can answer an authentication challenge.
     */
    public static InputStream callRestApi(HttpURLConnection connection, String contentType, List<Parameter> parameters)
            throws IOException {
        // Name and value are both URL-encoded as UTF-8 and joined as name=value pairs with '&'.
        // E.g. the name "a b" with the value "x&y" gives a+b=x%26y.
        StringBuilder form = new StringBuilder();
        for (Parameter p : parameters) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(p.name, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(p.value, StandardCharsets.UTF_8));
        }
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        // setDoOutput must come before getOutputStream.
        connection.setDoOutput(true);
        // The whole body is sent and its stream closed before the response is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The caller owns the returned stream, and readStream or downloadFile close it. An error
        // status throws an IOException here.
        return connection.getInputStream();
    }
}
