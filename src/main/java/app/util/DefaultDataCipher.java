package app.util;

import android.util.Base64;

/**
 * The default DataCipher: Base64 text, so kept values are not plain text and stay String-safe.
 * It is an encoding, not a secret.
 */
public class DefaultDataCipher implements DataCipher {

    @Override
    public byte[] encrypt(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    @Override
    public byte[] decrypt(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
