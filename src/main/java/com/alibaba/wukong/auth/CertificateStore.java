package com.alibaba.wukong.auth;

import com.selrovel.protocol.util.PubKeys;

import java.util.Collections;
import java.util.Map;

/**
 * The server certificates the "WK" host's handshake accepts, by key name: those the LWP client
 * holds (PubKeys), read-only.
 */
final class CertificateStore {

    private CertificateStore() {
    }

    static Map<String, byte[]> getCertificates() {
        return Collections.unmodifiableMap(PubKeys.keys);
    }
}
