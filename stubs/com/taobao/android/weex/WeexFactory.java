/* Stand-in for the Weex 2 SDK (com.taobao.android.weex), which no registry serves: no JS engine runs here. */
package com.taobao.android.weex;

import android.content.Context;

import com.taobao.android.weex.config.WeexInstanceConfig;

public class WeexFactory {
    private static final WeexValueFactory sValueFactory = new WeexValueFactory();

    public static WeexInstance createInstance(Context context, String url, WeexInstanceMode mode,
                                              WeexRenderType renderType, Object initData,
                                              WeexInstanceConfig config) {
        return new WeexInstance(context, url, mode, renderType, config);
    }

    public static WeexValueFactory value() {
        return sValueFactory;
    }
}
