/*
 * Creates a new Bouncy Castle security provider on every call and does not register it.
 */
package app.util;

import java.security.Provider;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class CryptoProviders {

    public static Provider createBouncyCastleProvider() {
        return new BouncyCastleProvider();
    }
}
