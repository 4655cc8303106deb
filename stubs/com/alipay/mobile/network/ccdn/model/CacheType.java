// Stand-in for CCDN's sync command cache kinds (not served by any registry).
package com.alipay.mobile.network.ccdn.model;

public enum CacheType {
    CCDN_HTTP, CCDN_PACKAGE, CCDN_APP
}
