/*
 * Shows messages in one shared Toast, so a new message replaces the text on screen instead of
 * queuing another toast. String resources are resolved with the SDK's application context, and
 * every String path passes through the empty-message check.
 */
package com.milavan.sdk.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.milavan.sdk.CourierSDK;

public class MessageUtils {

    private static Toast theToast = null;
    
    public static final void shortToast(int strRes) {
        String msg = CourierSDK.instance().getApplicationContext().getString(strRes);
        showToast(msg, Toast.LENGTH_SHORT);
    }
    
    public static final void shortToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }
    
    public static final void showToast(int strRes) {
        String msg = CourierSDK.instance().getApplicationContext().getString(strRes);
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static final void showToast(String msg) {
        showToast(msg, Toast.LENGTH_LONG);
    }

    public static final void showToast(String msg, int duration) {
        // A null, empty or whitespace-only message is replaced by a fixed network-failure notice.
        showToast(CourierSDK.instance().getApplicationContext(), msg == null || TextUtils.isEmpty(msg.trim()) ? "网络连接失败，请稍候再试" : msg, duration);
    }

    public static final void showToast(Context context, String msg, int duration) {
        // The toast is created once, with the first caller's context and duration; later durations
        // are not applied.
        if (theToast == null){
            theToast = Toast.makeText(context, "", duration); 
        }
        theToast.setText(msg);
        theToast.show();
    }
    
}
