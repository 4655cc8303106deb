/* Stand-in for ZCache's developer plugin (com.taobao.zcache.api), which no registry serves. */
package com.taobao.zcache.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.zcache.ZCacheInitTask;

/** Developer tool for pages: isReady tells whether the offline cache has started. */
public class ZCacheDev extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isReady".equals(action)) {
            WVResult result = new WVResult();
            result.addData("ready", ZCacheInitTask.getInstance().isInitialized());
            callback.success(result);
            return true;
        }
        return false;
    }
}
