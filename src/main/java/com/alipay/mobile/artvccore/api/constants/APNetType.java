/*
 * Integer constants for network state: -1 for no network, 0 for mobile and 1 for Wi-Fi.
 */
package com.alipay.mobile.artvccore.api.constants;

import com.taobao.verify.Verifier;

/**
 * APNetType网络状态
 */
public class APNetType {

    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;

    public APNetType() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }
}
