/*
 * Contract for turning a byte array into its decrypted byte array.
 */
package com.milavan.cabinet.iot.common.cipher;

public interface Decrypt {
    public byte[] decrypt(byte[] data);
}
