package com.milavan.wenger_base.basic;

/**
 * Hands the wenger modules the product code and the device's id and secret.
 */
public interface BasicProvider {
    String getProductCode();

    String getUniqueId();

    String getUniqueSecret();
}
