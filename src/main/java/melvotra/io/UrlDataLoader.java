package melvotra.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.stream.Collectors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Reads a URL's content as text and follows HTTP redirects itself. An optional trust manager and
 * hostname verifier apply per connection.
 */
public class UrlDataLoader {

  /**
   * Every check goes to the platform default trust manager, so certificates are validated exactly
   * as the default would.
   */
  private static class BlindTrustManager implements X509TrustManager {

    /**
     * Resolved when the instance is built. Construction throws IllegalStateException if no X509
     * trust manager exists.
     */
    private final X509TrustManager delegate = platformTrustManager();

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      delegate.checkClientTrusted(chain, authType);
    }
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
      delegate.checkServerTrusted(chain, authType);
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() { return delegate.getAcceptedIssuers(); }

    private static X509TrustManager platformTrustManager() {
      try {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform default trust store.
        tmf.init((KeyStore) null);
        for (TrustManager tm : tmf.getTrustManagers()) {
          if (tm instanceof X509TrustManager) {
            return (X509TrustManager) tm;
          }
        }
      } catch (NoSuchAlgorithmException | KeyStoreException ex) {
        throw new IllegalStateException(ex);
      }
      throw new IllegalStateException("No X509TrustManager available");
    }
  }

  private static class BlindHostnameVerifier implements HostnameVerifier {

    /**
     * Captured at construction, so later changes to the JVM-wide default verifier are not seen.
     */
    private final HostnameVerifier delegate = HttpsURLConnection.getDefaultHostnameVerifier();

    @Override
    public boolean verify(String hostname, SSLSession session) {
      return delegate.verify(hostname, session);
    }
  }

  public static final X509TrustManager BLIND_TRUST_MANAGER = new BlindTrustManager();
  public static final HostnameVerifier BLIND_HOSTNAME_VERIFIER = new BlindHostnameVerifier();

  private final URL url;
  private final X509TrustManager customTrustManager;
  private final HostnameVerifier customHostnameVerifier;

  public UrlDataLoader(URL url, HostnameVerifier hostnameVerifier, X509TrustManager customTrustManager) {
    this.url = url;
    this.customHostnameVerifier = hostnameVerifier;
    this.customTrustManager = customTrustManager;
  }

  private URLConnection connectThroughToFinalDestination(URL url, int remainingForwards) throws IOException {
    // Counts down once per hop. After 100 hops it fails whether or not the redirects actually
    // loop.
    if (remainingForwards <= 0) {
      throw new IOException("URL forwarding cycle detected - aborting connection: " + url.toString());
    }
    URLConnection conn = url.openConnection();
    if (conn instanceof HttpURLConnection) {
      // Redirects are followed below, so each hop counts against the cycle limit.
      ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
    }
    // The trust manager applies only to this connection, over TLS 1.2. If the context cannot be
    // built, the connection keeps its default socket factory.
    if ((conn instanceof HttpsURLConnection) && customTrustManager != null) {
      try {
        SSLContext ctx = SSLContext.getInstance("TLSv1.2");
        ctx.init(null, new TrustManager[]{customTrustManager}, null);
        ((HttpsURLConnection) conn).setSSLSocketFactory(ctx.getSocketFactory());
      } catch (NoSuchAlgorithmException | KeyManagementException ex) {
        ex.printStackTrace();
      }
    }
    if (conn instanceof HttpsURLConnection && customHostnameVerifier != null) {
      try {
        ((HttpsURLConnection) conn).setHostnameVerifier(customHostnameVerifier);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    conn.connect();

    int responseCode = getResponseCode(conn);
    // A code from 300 to 399 with a Location header is followed, resolved against this URL, with a
    // fresh connection and the same settings; this one is released first. Without one the response
    // is returned.
    String location = conn.getHeaderField("Location");
    if (299 < responseCode && responseCode < 400 && location != null) {
      ((HttpURLConnection) conn).disconnect();
      conn = this.connectThroughToFinalDestination(new URL(url, location), remainingForwards - 1);
    }
    return conn;
  }

  public static int getResponseCode(URLConnection connectionNullable) throws IOException {
    if (connectionNullable instanceof HttpsURLConnection) {
      return ((HttpsURLConnection)connectionNullable).getResponseCode();
    }
    if (connectionNullable instanceof HttpURLConnection) {
      return ((HttpURLConnection)connectionNullable).getResponseCode();
    }
    // non-HTTP connections are assumed to succeed
    return 200;
  }

  /**
   * Loads the contents of the URL into a string, following redirects.
   *
   * @return the string contents of data at the URL
   *
   * @throws java.io.IOException if any IO error occurs.
   */
  public String connectAndRead() throws IOException {
    URLConnection connection = this.connect();

    return this.read(connection);
  }

  /**
   * Makes as many connections need be made to get us to the data file.
   * Because redirects are chasing external sources our connection might run off to any URL on the planet.
   * Also because these connection are external the application may not have WAN connectivity or the fideltiy can vary.
   * If either of these should occur then connections and reading of data can fail.  When failures occur the
   * client application should retry.
   *
   * @return lease establish valid connection to the data location.
   * @throws IOException fatal  appropriate only if clients cannot address the underlying cause themselves.
   */
  public URLConnection connect() throws IOException {
    // use this helper method to grab the final destination - we can assume that there will only be a redirect cycle
    // of 100 requests at most - more than that and we are uselessly hogging resources
    return this.connectThroughToFinalDestination(this.url, 100);
  }

  /**
   * Openthe provided connection and read data; returns results on succesfully reading data.
   * @throws IOException internal errors - sadly these may be caused by internally
   * appropriate only if the client cannot deal with the underlying error.
   */
  public String read(URLConnection connection) throws IOException {
    // Line terminators become "\n" with none after the last line. Text is decoded with the
    // platform default charset, and an empty body yields "".
    String content = "";
    // try-with-resource handles the closing of the reader after we are done
    try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {

      // read all lines, joined with newlines
      content = in.lines().collect(Collectors.joining("\n"));
    }
    return content;
  }
}
