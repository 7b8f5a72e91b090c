/*
 * Provides an X509TrustManager that defers all three of its checks to the platform's default trust
 * manager, built with the default TrustManagerFactory algorithm over the system trust store.
 * TrustAllSSLSocketFactory creates one, passing itself, and installs it in its TLS SSLContext.
 * Certificates on connections made through that factory are therefore accepted or rejected exactly
 * as the default trust manager decides.
 */
package cn.callalin.http.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509TrustManager that checks certificates against the system default trust store.
 */
final class TrustAllManager implements X509TrustManager {

    final TrustAllSSLSocketFactory owner;

    private final X509TrustManager defaultTrustManager;

    /**
     * @param sslSocketFactory
     *            the factory that uses this trust manager
     */
    TrustAllManager(final TrustAllSSLSocketFactory sslSocketFactory)
            throws NoSuchAlgorithmException, KeyStoreException {
        owner = sslSocketFactory;
        final TrustManagerFactory factory = TrustManagerFactory
                .getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory load the system default trust anchors instead
        // of a caller-supplied store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager returned is used. If the factory yields none, construction
        // fails with KeyStoreException rather than leaving the delegate null.
        for (final TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No default X509TrustManager available");
        }
        defaultTrustManager = found;
    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[],
     *      java.lang.String)
     */
    @Override
    public final void checkClientTrusted(final X509Certificate[] chain,
            final String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[],
     *      java.lang.String)
     */
    @Override
    public final void checkServerTrusted(final X509Certificate[] chain,
            final String authType) throws CertificateException {
        // The delegate throws CertificateException when the server chain does not lead to a
        // trusted anchor, and that aborts the handshake.
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    /**
     * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
     */
    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

}
