/*
 * Public, mutable connection settings: timeout defaults to 30000 and protocol to HTTP unless one
 * is given.
 */
package app.util;

import com.milavan.iot.edge.network.protocol.Protocol;

public class ProtocolConfig {

    public int timeout = 30000;
    public Protocol protocol = Protocol.HTTP;

    public ProtocolConfig() {

    }

    public ProtocolConfig(Protocol protocol) {

        this.protocol = protocol;
    }
}
