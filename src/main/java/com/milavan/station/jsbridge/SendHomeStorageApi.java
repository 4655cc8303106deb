/*
 * Passes the three storage actions to a fresh STSendHomeStorageModule per call and routes the
 * module's answer back to the page through WVJSCallbackAdapter.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.station.phone.weex.module.STSendHomeStorageModule;
import com.taobao.weex.WXSDKInstance;

/**
 * The send-home local storage for H5 pages: setStorage, getStorage and deleteStorage, answered as
 * the Weex STSendHomeStorageModule answers them.
 */
public class SendHomeStorageApi extends WVApiPlugin {
    public static final String TAG = "SendHomeStorageApi";

    /**
     * A new module and a new WXSDKInstance on this plugin's context are built for every call, so
     * no storage module is kept between calls.
     */
    private STSendHomeStorageModule module() {
        STSendHomeStorageModule module = new STSendHomeStorageModule();
        module.mWXSDKInstance = new WXSDKInstance(mContext);
        return module;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("setStorage".equals(action)) {
            module().setStorage(params, new WVJSCallbackAdapter(callback));
            return true;
        } else if ("getStorage".equals(action)) {
            module().getStorage(params, new WVJSCallbackAdapter(callback));
            return true;
        } else if ("deleteStorage".equals(action)) {
            // Deletion takes no params, so the page's params are ignored.
            module().deleteStorage(new WVJSCallbackAdapter(callback));
            return true;
        }
        return false;
    }
}
