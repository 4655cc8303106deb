package app.util;

/**
 * Turns stored values into their kept form and back (DataKeep's cipher overloads, DataKeepEx).
 * Both directions must give bytes that survive a round trip through a String.
 */
public interface DataCipher {
    byte[] encrypt(byte[] data);

    byte[] decrypt(byte[] data);
}
