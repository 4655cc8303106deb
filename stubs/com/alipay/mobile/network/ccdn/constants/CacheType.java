// Stand-in for CCDN's cache type codes (not served by any registry): 1 an HTTP resource, 2 a
// package, 3 an app.
package com.alipay.mobile.network.ccdn.constants;

public enum CacheType {
    CCDN_HTTP(1), CCDN_PACKAGE(2), CCDN_APP(3);

    private final int value;

    CacheType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
