/*
 * Answers goVerify by storing a callback in VerifyActivity's static callback field and then
 * starting that activity, whose back press or result later answers the page. Because the field is
 * static, a second goVerify before the first ends replaces the first page's callback.
 */
package com.milavan.station.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.milavan.station.ui.activity.VerifyActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Identity check for H5 pages: goVerify opens the verify page; its result (or back press) answers
 * the call, as the Weex navigator's goVerify does.
 */
public class VerifyModule extends WVApiPlugin {
    public static final String TAG = "VerifyModule";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("goVerify".equals(action)) {
            VerifyActivity.callback = new VerifyActivity.IActivityCallback() {
                @Override
                public void onNotifyBackPressed() {
                    // A back press still answers success, with no data.
                    callback.success();
                }

                @Override
                public void onResult(int resultCode, HashMap<String, String> data) {
                    WVResult result = new WVResult();
                    // Each map entry becomes a WVResult field; a null map answers with an empty
                    // result, and resultCode is never passed on.
                    if (data != null) {
                        for (Map.Entry<String, String> entry : data.entrySet()) {
                            result.addData(entry.getKey(), entry.getValue());
                        }
                    }
                    callback.success(result);
                }
            };
            mContext.startActivity(new Intent(mContext, VerifyActivity.class));
            return true;
        }
        return false;
    }
}
