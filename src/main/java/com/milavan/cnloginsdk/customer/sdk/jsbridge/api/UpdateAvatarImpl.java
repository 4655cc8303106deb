/*
 * Opens UpdateAvatarActivity to change the avatar and leaves the page's reply to that screen
 * through a static callback field.
 */
package com.milavan.cnloginsdk.customer.sdk.jsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.milavan.cnloginsdk.customer.sdk.jsbridge.BaseCnmJsApi;
import com.milavan.cnloginsdk.ui.activity.UpdateAvatarActivity;

/**
 * 修改头像
 */
public class UpdateAvatarImpl extends BaseCnmJsApi {
    @Override
    public void execute(String params, Context context, WVCallBackContext callback) {
        if (context != null && context instanceof Activity) {
            // The callback is handed over through a static field, which a later call overwrites
            // even if an earlier one is still waiting. The screen is started for a result with
            // request code 2.
            UpdateAvatarActivity.wVCallBackContext = callback;
            Intent intent = new Intent(context, UpdateAvatarActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Activity)context).startActivityForResult(intent, 2);
        } else {
            callbackWithParamError(callback);
        }
    }
}
