/*
 * Broadcast receiver that finishes the activity it was built with on any broadcast, without
 * reading the intent; the registration filter decides what closes the screen.
 */
package com.milavan.sdk.taking.takedetail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milavan.sdk.common.util.Log;

public class CloseReceiver extends BroadcastReceiver {
    private static final String TAG = CloseReceiver.class.getName();

    private Activity mContext;

    public CloseReceiver(Activity context) {
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "CaptureActivity receive screen off command ++");
        mContext.finish();
    }
}
