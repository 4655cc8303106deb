/*
 * Links a page's scan call to the scan page's result through EventBus. execute stores the
 * callback, registers this plugin and opens the scan page; onEvent answers the stored callback
 * once, and onDestroy unregisters.
 */
package com.milavan.station.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.milavan.station.navigation.Nav;
import com.milavan.station.phone.weex.model.STScanEvent;

import de.greenrobot.event.EventBus;

/**
 * Barcode scanning for H5 pages: scan opens the scan page, and the code it reads (an STScanEvent)
 * answers the call. One pending call is held; a new scan replaces it.
 */
public class ScanCodeModule extends WVApiPlugin {
    public static final String TAG = "ScanCodeModule";

    private WVCallBackContext mPendingCallback;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("scan".equals(action) || "gotoScanPage".equals(action)) {
            mPendingCallback = callback;
            // Registering only once keeps a single STScanEvent from reaching onEvent twice.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            try {
                Nav.from(mContext).forResult(1).toUri("http://station-app.example/huoyan");
            } catch (Exception e) {
                // If navigation fails, the pending call is cleared and answered with the
                // exception's message.
                mPendingCallback = null;
                callback.error(e.getMessage());
            }
            return true;
        }
        return false;
    }

    public void onEvent(STScanEvent event) {
        WVCallBackContext callback = mPendingCallback;
        // Cleared before answering, so a later event without a new scan call is ignored.
        mPendingCallback = null;
        if (callback == null) {
            return;
        }
        WVResult result = new WVResult();
        // An event with no text still answers success, just without a "result" entry.
        if (event != null && !TextUtils.isEmpty(event.result)) {
            result.addData("result", event.result);
        }
        callback.success(result);
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
