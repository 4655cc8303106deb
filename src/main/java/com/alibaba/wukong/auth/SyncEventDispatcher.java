/*
 * Keeps a process-wide list of sync listeners in one static copy-on-write list, so any thread can
 * add or remove listeners.
 */
package com.alibaba.wukong.auth;

import com.alibaba.wukong.sync.SyncEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the sync event listeners that SyncService adds and removes.
 */
public final class SyncEventDispatcher {

    private static final List<SyncEventListener> listeners = new CopyOnWriteArrayList<SyncEventListener>();

    private SyncEventDispatcher() {
    }

    public static void addListener(SyncEventListener listener) {
        // Null is ignored, and a listener already in the list is not added again.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(SyncEventListener listener) {
        // Removing a listener that is not held leaves the list unchanged.
        listeners.remove(listener);
    }
}
