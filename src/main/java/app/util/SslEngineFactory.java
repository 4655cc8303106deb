/*
 * Creates an SSLEngine for a peer host and port, and configures an engine with socket data.
 */
package app.util;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;

public interface SslEngineFactory {

    void configure(SSLEngine sslEngine, SocketMiddleware.SocketData sslConfig, String host, int port);

    SSLEngine createEngine(SSLContext context, String peerHost, int peerPort);
}
