/*
 * A broadcast receiver whose onReceive has an empty body, so it takes no action on any intent.
 */
package com.milavan.sdk.taking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TakingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
