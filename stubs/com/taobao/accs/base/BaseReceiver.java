/*
 * Stand-in for the ACCS push channel SDK: base of the channel's broadcast receiver. The channel
 * stand-in never connects, so no channel broadcast arrives; any intent that does is logged and
 * dropped.
 */
package com.taobao.accs.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public abstract class BaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("accs", "receiver: no ACCS channel, dropped " + (intent == null ? null : intent.getAction()));
    }
}
