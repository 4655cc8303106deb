/*
 * Decides whether a NetworkError is shown to the registered listener and reported. A notice goes
 * out only while today's stored count is below the configured number and the configured interval
 * has passed since the last stored notice. Both values are read from and written to the storage
 * data keeper. When a notice goes out, the count and timestamp are saved, the error is marked
 * notified, the listener is called on the UI thread, and the error is reported.
 */
package com.milavan.wenger_apm.nrm;

import com.alibaba.fastjson.JSON;
import com.milavan.wenger_apm.nrm.config.NRMConfigHelper;
import com.milavan.wenger_apm.nrm.config.NotificationConfig;
import com.milavan.wenger_apm.nrm.domain.NetworkError;
import com.milavan.wenger_apm.nrm.listener.NetworkErrorListener;
import com.milavan.wenger_apm.nrm.reporter.NRMReporter;
import com.milavan.wenger_apm.nrm.utils.ThreadUtils;
import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_base.utils.DateUtils;
import com.milavan.wenger_base.utils.StorageUtil;

public class NetworkNotificationHandler {

    private static final String TAG = "NRM|NetworkNotificationHandler";
    private static NetworkErrorListener errorListener;

    private static final String DATA_KEY_PREFIX = "NRM-Notification";


    public static void addNetworkErrorNotice(final NetworkError networkError) {
        WLog.e(TAG, "networkError: " + JSON.toJSONString(networkError));
        NotificationConfig notificationConfig = NRMConfigHelper.getInstance().getNotificationConfig();
        int alreadyCount = alreadyNotificationCount();
        if (notificationConfig.getNotificationNumber() <= alreadyCount) {
            return;
        }
        long lastNotificationTimestamp = lastNotificationTimestamp();
        int notificationInterval = notificationConfig.getNotificationInterval();
        long currentDateToLong = DateUtils.getCurrentDateToLong();
        // The interval is scaled by 1000 before comparison with the timestamps. Example: interval
        // 60 with a last notice at 100000 lets the next one through from 160000 on. With no stored
        // timestamp, the default 0 lets the first one through.
        if (lastNotificationTimestamp + notificationInterval * 1000 <= currentDateToLong) {
            alreadyCount = alreadyCount + 1;
            saveNotificationCount(alreadyCount);
            saveNotificationTimestamp(currentDateToLong);
            networkError.setNotified(true);
            // The listener is read inside the UI task, so whatever listener is set when the task
            // runs is the one called.
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != errorListener) {
                        errorListener.onError(networkError.getErrorType());
                    }
                }
            });
            NRMReporter.getInstance().reportNetworkError(networkError);
        }
    }

    private static int alreadyNotificationCount(){
        // The key embeds today's date, so the count starts again from the default 0 on each new
        // day.
        String format = DateUtils.getParseDateToStr(DateUtils.getCurrentDate(), "yyyy-MM-dd");
        String key = DATA_KEY_PREFIX + format +"-notification-count";
        return StorageUtil.getInstance().getDataKeeper().getInt(key, 0);
    }

    private static long lastNotificationTimestamp() {
        return StorageUtil.getInstance().getDataKeeper().get(DATA_KEY_PREFIX+"-last-notification-timestamp", 0L);
    }

    private static void saveNotificationCount(int count){
        String format = DateUtils.getParseDateToStr(DateUtils.getCurrentDate(), "yyyy-MM-dd");
        String key = DATA_KEY_PREFIX + format + "-notification-count";
        StorageUtil.getInstance().getDataKeeper().putInt(key,count);
    }

    private static void saveNotificationTimestamp(long currentDateToLong) {
        StorageUtil.getInstance().getDataKeeper().put(DATA_KEY_PREFIX + "-last-notification-timestamp",currentDateToLong);
    }


    public static void setNetworkErrorListener(NetworkErrorListener listener) {
        errorListener = listener;
    }
}
