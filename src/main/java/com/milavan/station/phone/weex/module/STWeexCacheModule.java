/*
 * Two Weex methods tied to cache handling: one opens the station home screen through an explicit
 * component intent, the other only reports true to its callback.
 */
package com.milavan.station.phone.weex.module;

import android.content.ComponentName;
import android.content.Intent;

import com.milavan.station.home.StationHomeActivityV2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class STWeexCacheModule extends WXModule {

    public static final String TAG = "STWeexCacheModule";


    @JSMethod
    public void cleanAllCacheAndNavToHome(JSCallback callback) {
        // The callback is never invoked here, so the page receives no answer from this call.
        Intent intent = new Intent();
        ComponentName cn = new ComponentName(mWXSDKInstance.getContext(), StationHomeActivityV2.class);
        intent.setComponent(cn);
        mWXSDKInstance.getContext().startActivity(intent);
    }

    @JSMethod
    public void cleanAllCache(JSCallback callback) {
        if (callback != null) {
            callback.invoke(true);
        }
    }
}
