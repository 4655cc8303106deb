/*
 * Single-method contract that turns a byte array into an encrypted byte array.
 */
package app.util;

/**
 * 加密工具
 */
public interface Encryptor {

    byte[] encrypt(byte[] data);
}
