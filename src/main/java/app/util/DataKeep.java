package app.util;

import android.content.Context;

import java.nio.charset.StandardCharsets;

/**
 * The key-value store (DataKeeper) with values kept through a DataCipher: an object is kept as
 * the cipher's form of its text and read back as that text.
 */
public class DataKeep extends DataKeeper {

    public DataKeep(Context context, String name) {
        super(context, name);
    }

    /** The text kept under key through put(key, value, cipher), or null. */
    public Object get(String key, DataCipher cipher) {
        String kept = get(key, (String) null);
        if (kept == null) {
            return null;
        }
        return new String(cipher.decrypt(kept.getBytes(StandardCharsets.ISO_8859_1)), StandardCharsets.UTF_8);
    }

    public void put(String key, Object value, DataCipher cipher) {
        if (value == null) {
            remove(key);
            return;
        }
        byte[] kept = cipher.encrypt(value.toString().getBytes(StandardCharsets.UTF_8));
        put(key, new String(kept, StandardCharsets.ISO_8859_1));
    }
}
