// Stand-in for the mPaaS transport's network change listener (not served by any registry).
package com.alipay.mobile.common.transportext.api;

public interface APNetworkChangedListener {
    void onNetworkChanged(APNetworkChangedEvent event);
}
