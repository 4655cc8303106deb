/*
 * Contract for turning a byte array into its encrypted byte array.
 */
package com.milavan.cabinet.iot.common.cipher;

public interface Encrypt {
    public byte[] encrypt(byte[] data);
}
