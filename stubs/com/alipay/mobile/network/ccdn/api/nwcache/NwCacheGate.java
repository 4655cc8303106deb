// Stand-in for CCDN's HTTP cache switches (not served by any registry): the switches come from the
// config service, which this build does not have, so the cache is off for every business, app and
// lookup.
package com.alipay.mobile.network.ccdn.api.nwcache;

public class NwCacheGate {

    public static boolean isEnabled(String bizId, String requestUri) {
        return false;
    }

    public static boolean isAppEnabled(String appId) {
        return false;
    }

    public static boolean isLookupEnabled() {
        return false;
    }
}
