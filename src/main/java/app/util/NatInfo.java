package app.util;

import de.javawi.jstun.test.DiscoveryInfo;

import java.net.InetAddress;

/**
 * The NAT situation of this device as a STUN discovery found it: local and public address and the
 * kind of NAT (JSTUN's {@link DiscoveryInfo}).
 */
public class NatInfo {
    private final DiscoveryInfo info;

    public NatInfo(DiscoveryInfo info) {
        this.info = info;
    }

    public InetAddress getLocalAddress() {
        return info.getLocalIP();
    }

    public InetAddress getPublicAddress() {
        return info.getPublicIP();
    }

    public boolean isNotBehindNat() {
        return info.isOpenAccess();
    }

    public boolean isUdpBlocked() {
        return info.isBlockedUDP();
    }

    public boolean isFullCone() {
        return info.isFullCone();
    }

    public boolean isRestrictedCone() {
        return info.isRestrictedCone();
    }

    public boolean isPortRestricted() {
        return info.isPortRestrictedCone();
    }

    public boolean isSymmetric() {
        return info.isSymmetric();
    }

    public boolean isSymmetricUdpFirewall() {
        return info.isSymmetricUDPFirewall();
    }

    @Override
    public String toString() {
        return info.toString();
    }
}
