/*
 * Broadcast receiver whose only effect is one debug log line for each intent it receives.
 */
package com.milavan.android.updatemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;

public class NetworkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns silently when no service proxy or common_logger service is available, so nothing
        // is logged in that case.
        ServiceProxy proxy = ServiceProxyFactory.getProxy();
        if (proxy == null) {
            return;
        }

        ILogger logger = (ILogger) proxy.getService("common_logger");
        if (logger == null) {
            return;
        }

        logger.logd("NetworkStateReceiver", "update->onReceive");
    }

}
