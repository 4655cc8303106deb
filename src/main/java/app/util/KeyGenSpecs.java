/*
 * Starts a KeyGenParameterSpec builder for an Android keystore alias and its purpose flags.
 */
package app.util;

import android.security.keystore.KeyGenParameterSpec;

public final class KeyGenSpecs {
    public static KeyGenParameterSpec.Builder newBuilder(String keystoreAlias, int purposes) {
        return new KeyGenParameterSpec.Builder(keystoreAlias, purposes);
    }
}
