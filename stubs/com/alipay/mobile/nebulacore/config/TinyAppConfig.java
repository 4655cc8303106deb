// Stand-in for the Nebula core's mini-app settings (not served by any registry). The settings come
// from the config service, which this host doesn't have: no app has its requests proxied, and
// favorites are not kept through the gateway.
package com.alipay.mobile.nebulacore.config;

import java.util.Collections;
import java.util.Set;

public class TinyAppConfig {
    private static final TinyAppConfig INSTANCE = new TinyAppConfig();

    public static TinyAppConfig getInstance() {
        return INSTANCE;
    }

    /** Ids of the apps whose requests go through the gateway proxy. */
    public Set<String> getRequestProxySet() {
        return Collections.emptySet();
    }

    /** Whether favorites changes go through the favorites gateway. */
    public boolean getFavoriteUseRpc() {
        return false;
    }
}
