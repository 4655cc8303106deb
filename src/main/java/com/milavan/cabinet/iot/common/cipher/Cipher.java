/*
 * Abstract base that joins the byte-array encrypt and decrypt contracts.
 */
package com.milavan.cabinet.iot.common.cipher;

public abstract class Cipher implements Encrypt, Decrypt {
}
