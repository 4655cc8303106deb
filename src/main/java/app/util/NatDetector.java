package app.util;

import de.javawi.jstun.test.DiscoveryTest;

import java.net.InetAddress;

/**
 * Finds the kind of NAT this device is behind by asking a STUN server (JSTUN's
 * {@link DiscoveryTest}), from the given local address on any free port.
 */
public class NatDetector {
    private final InetAddress localAddress;
    private final String stunServer;
    private final int stunPort;

    public NatDetector(InetAddress localAddress, String stunServer, int stunPort) {
        this.localAddress = localAddress;
        this.stunServer = stunServer;
        this.stunPort = stunPort;
    }

    public NatInfo detect() throws Exception {
        return new NatInfo(new DiscoveryTest(localAddress, 0, stunServer, stunPort).test());
    }
}
