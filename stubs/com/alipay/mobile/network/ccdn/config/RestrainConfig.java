// Stand-in for CCDN's restraint settings (not served by any registry): which task priorities are held
// back; none without the config service.
package com.alipay.mobile.network.ccdn.config;

public class RestrainConfig {

    public boolean isRestrained(int priority) {
        return false;
    }
}
