/*
 * Starts a scanner screen from a URI given by a Weex page and relays the scan result back as a
 * global Weex event. startScan launches the intent and registers a one-shot local broadcast
 * receiver. The receiver unregisters itself on the first matching broadcast and fires
 * SCAN_RESULT_DATA, and onActivityDestroy drops a receiver that is still waiting. Results reach
 * the page only as that global event.
 */
package com.milavan.one.hybrid.common.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/***
 * 调用app主工程中的zbar扫码模块
 */
public class CNCZbarScan extends WXModule {

    private static final String TAG = "CNCZbarScan";

    /**
     * At most one receiver is registered at a time; null when no scan is pending.
     */
    private BroadcastReceiver mScanReceiver;

    @JSMethod(uiThread = true)
    public void startScan(String params, final JSCallback callback) {
        // Empty or null params start nothing and register no receiver.
        if (TextUtils.isEmpty(params)) {
            return;
        }
        Uri uri = Uri.parse(params);
        Intent intent = new Intent();
        intent.setData(uri);
        mWXSDKInstance.getContext().startActivity(intent);

        // register broadcast receiver
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mWXSDKInstance.getContext());
        // A repeated startScan replaces the pending receiver, so only the latest scan reports.
        if (mScanReceiver != null) {
            manager.unregisterReceiver(mScanReceiver);
        }
        mScanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregisters on the first broadcast; the field is cleared only if a newer
                // startScan has not already replaced it.
                manager.unregisterReceiver(this);
                if (mScanReceiver == this) {
                    mScanReceiver = null;
                }
                Serializable scanResult = intent.getSerializableExtra("SCAN_RESULT_DATA");
                // A broadcast without SCAN_RESULT_DATA still uses up the receiver but fires no
                // event; a result is sent under the key json.
                if (scanResult != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put("json", scanResult);
                    mWXSDKInstance.fireGlobalEventCallback("SCAN_RESULT_DATA", data);
                }
            }
        };
        manager.registerReceiver(mScanReceiver, new IntentFilter("com.milavan.wireless.action.zbarscan"));
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (mScanReceiver != null && mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mScanReceiver);
            mScanReceiver = null;
        }
    }
}
