package com.selrovel.protocol.connection;

import java.io.IOException;

/**
 * Base of the long-link connections. destroyCloseError is the reason given when the client closes
 * its connections itself (LWP.disConnect, LWPService's binder).
 */
public abstract class AbstractConnection {

    public static final IOException destroyCloseError = new IOException("connection closed on destroy");
}
