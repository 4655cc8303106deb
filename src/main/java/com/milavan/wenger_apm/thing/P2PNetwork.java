package com.milavan.wenger_apm.thing;

/**
 * The device's local address and NAT type, as probed for peer-to-peer links.
 */
public class P2PNetwork {
    public String localIPAddress;
    public String natType;
}
