/*
 * Declares one method that maps a given byte array to a result array.
 */
package app.util;

public interface Decryptor2 {
    byte[] decrypt(byte[] data);
}
