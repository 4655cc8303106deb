// Stand-in for the player service's DRM helper (not served by any registry). It makes the client's
// random R1 of a copyright-DRM key (16 random bytes as hex); there is no DRM engine in this build,
// so nothing is decrypted with it.
package com.alipay.playerservice.util;

import java.security.SecureRandom;

public class DrmManager {
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateR1() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte value : bytes) {
            hex.append(String.format("%02x", value));
        }
        return hex.toString();
    }
}
