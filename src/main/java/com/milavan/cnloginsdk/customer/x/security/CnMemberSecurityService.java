package com.milavan.cnloginsdk.customer.x.security;

/**
 * Device-side encryption and the stored app keys.
 */
public interface CnMemberSecurityService {
    String decrypt(String s);

    String encrypt(String s);

    String getAppKey(int index);
}
