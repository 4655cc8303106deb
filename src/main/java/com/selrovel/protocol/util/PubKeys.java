package com.selrovel.protocol.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Public keys of the LWP servers, by key name, that an Extension hands to the handshake. No
 * server key ships with this build: an Extension that talks to a server supplies its own.
 */
public final class PubKeys {

    public static final Map<String, byte[]> keys = new HashMap<String, byte[]>();

    private PubKeys() {
    }
}
