package cn.callalin.http.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * A SocketFactory implementation that creates SSL sockets.
 * 
 *         HttpClient中对于SSL证书的一种处理，用于进行SSL验证用途。
 */
public final class TrustAllSSLSocketFactory extends SSLSocketFactory {

    /** SSLContext for SSL validation. */
    SSLContext sslContext = SSLContext.getInstance("TLS");

    /**
     * Constructor
     * 
     * @param truststore
     *            the truststore to load.
     * @throws NoSuchAlgorithmException
     *             Thrown if the requested algorithm is not available.
     * @throws KeyManagementException
     *             Thrown if the ssl session context has been already
     *             initialized.
     * @throws UnrecoverableKeyException
     *             Thrown if keys are not recoverable.
     * @throws KeyStoreException
     *             Thrown if a key store fatal error occurred.
     */
    public TrustAllSSLSocketFactory(final KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The parent is set up from the given trust store, but sockets from both overrides below
        // come from sslContext.
        super(truststore);

        final TrustManager tm = new TrustAllManager(this);
        // No key managers are given and the default random source is used. Server trust is decided
        // by TrustAllManager.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    /**
     * @see org.apache.http.conn.ssl.SSLSocketFactory#createSocket()
     */
    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * @see org.apache.http.conn.ssl.SSLSocketFactory#createSocket(java.net.Socket,
     *      java.lang.String, int, boolean)
     */
    @Override
    public final Socket createSocket(final Socket socket, final String host,
            final int port, final boolean autoClose) throws IOException {
        // This layers TLS over an already connected socket. autoClose decides whether closing the
        // TLS socket also closes the underlying one. The host name is checked against the
        // server's certificate, as the parent does for a layered socket.
        final SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

}
