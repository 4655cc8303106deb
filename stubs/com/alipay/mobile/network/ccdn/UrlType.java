// Stand-in for CCDN's URL kinds (not served by any registry).
package com.alipay.mobile.network.ccdn;

public enum UrlType {
    PLAIN_RESOURCE, APP_PACKAGE, H5_PACKAGE, COMMON_PACKAGE
}
