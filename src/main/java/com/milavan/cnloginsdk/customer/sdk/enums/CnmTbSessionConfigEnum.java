/*
 * The two values the session ext key may hold; getValue returns the exact string to compare or
 * store.
 */
package com.milavan.cnloginsdk.customer.sdk.enums;

/**
 * Values of the session ext key "refreshTbSession".
 */
public enum CnmTbSessionConfigEnum {
    AUTO_LOGIN_ONLY("autoLoginOnly"),
    AUTO_LOGIN("autoLogin");

    private final String value;

    CnmTbSessionConfigEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
