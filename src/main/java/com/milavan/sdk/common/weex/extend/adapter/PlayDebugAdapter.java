package com.milavan.sdk.common.weex.extend.adapter;

import com.milavan.sdk.CourierSDK;

/**
 * The weex engine's debug adapter: debugging (remote devtools) is on only in a debug SDK build.
 */
public class PlayDebugAdapter {

    public boolean isDebugEnabled() {
        return CourierSDK.instance().isDebug();
    }
}
