/*
 * Starts a silent update through UpdateManager when a broadcast arrives, but only if the previous
 * broadcast was more than 10 seconds earlier. The time of the last broadcast is kept in
 * PreferenceStore's shared preferences under a fixed key, so the throttle carries across receiver
 * instances. The receiver returns early, with no update and no timestamp write, when the common
 * service proxy or its logger is unavailable.
 */
package com.alibaba.android.update.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.milavan.android.updatemanager.PreferenceStore;
import com.milavan.android.updatemanager.UpdateManager;
import com.taobao.verify.Verifier;

public class NetworkStateReceiver extends BroadcastReceiver {

    private static final String TAG = "NetworkStateReceiver";

    public NetworkStateReceiver() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        ServiceProxy serviceRegistry = ServiceProxyFactory.getProxy();
        if (null == serviceRegistry) {
            return;
        }
        ILogger logger = (ILogger) serviceRegistry.getService("common_logger");
        if (null == logger) {
            return;
        }

        logger.logd(TAG, "update->onReceive");
        long cur_ts = System.currentTimeMillis();
        // With no stored timestamp the default 0 makes the difference the full current epoch time,
        // far above 10000, so the first broadcast updates.
        SharedPreferences sp = PreferenceStore.getInstance(context).getPreferences();
        // only run a silent update if the last network change was more than 10 seconds ago
        if ((cur_ts - sp.getLong("update_preference_change_timestamp", 0)) > 10000L) {
            UpdateManager.getInstance().executeInSilent(context);
        }
        // The timestamp is stored on every broadcast, even skipped ones. For example, broadcasts
        // at 0 s, 8 s and 16 s run only the first, because each gap is 8 s.
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("update_preference_change_timestamp", cur_ts);
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();

    }
}
