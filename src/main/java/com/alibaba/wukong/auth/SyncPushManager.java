package com.alibaba.wukong.auth;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.push.CustomSyncData;
import com.alibaba.wukong.push.WKSyncPushListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners of the sync stream's items: SyncPushHandler hands each package's items (type and
 * bytes) here once SyncService has taken the package in, and they run on WKManager's executor.
 */
public final class SyncPushManager {

    private static final List<WKSyncPushListener> listeners = new CopyOnWriteArrayList<WKSyncPushListener>();

    private SyncPushManager() {
    }

    public static void addListener(WKSyncPushListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(WKSyncPushListener listener) {
        listeners.remove(listener);
    }

    static void dispatch(final List<CustomSyncData> data) {
        if (data.isEmpty()) {
            return;
        }
        for (final WKSyncPushListener listener : listeners) {
            WKManager.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    listener.onReceived(data);
                }
            });
        }
    }
}
