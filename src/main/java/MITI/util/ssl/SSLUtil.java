package MITI.util.ssl;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * The SSL settings of the connections the bridges open.
 */
public class SSLUtil {

    /**
     * The SSL context for the URL: null for a URL that is not https; else the JVM's default context
     * (its trust store), or a context that trusts every certificate.
     *
     * @param url the URL to connect to
     * @param useDefaultContext use the JVM's default context
     * @param trustAllCertificates trust every server certificate
     */
    public static SSLContext getSslContext(URL url, boolean useDefaultContext, boolean trustAllCertificates)
            throws IOException, GeneralSecurityException {
        // A URL that is not https, or a null URL, gives null.
        if (url == null || !"https".equalsIgnoreCase(url.getProtocol())) {
            return null;
        }
        // trustAllCertificates takes precedence over useDefaultContext.
        if (useDefaultContext && !trustAllCertificates) {
            return SSLContext.getDefault();
        }
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = null;
        if (trustAllCertificates) {
            trustManagers = new TrustManager[] { new X509TrustManager() {
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                public void checkServerTrusted(X509Certificate[] chain, String authType) {
                }

                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            } };
        }
        // Null key managers mean no client certificate. Null trust managers make init use the
        // default ones of the installed providers.
        context.init(null, trustManagers, null);
        return context;
    }
}
