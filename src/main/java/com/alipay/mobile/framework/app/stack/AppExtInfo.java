/*
 * Per-app key-value store of extra info, plus a start timestamp, linked to its MicroApplication
 * only through a weak reference so it does not keep the app alive. Every map access synchronizes
 * on the map itself, and readers get a copied snapshot instead of the live map.
 */
package com.alipay.mobile.framework.app.stack;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.mobile.framework.annotation.ReadOnly;
import com.alipay.mobile.framework.app.MicroApplication;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: app extra info instance<br>
 */
public class AppExtInfo {

    @NonNull
    private final Map<String, Object> extInfo = new HashMap<>();
    /**
     * Weak reference, so getAppId returns null once the app has been garbage-collected.
     */
    private final WeakReference<MicroApplication> appRef;
    private long startTimeMs;

    public AppExtInfo(@NonNull MicroApplication app) {
        this.appRef = new WeakReference<>(app);
    }

    @NonNull
    @ReadOnly
    public Map<String, Object> getExtMapSnapshot() {
        synchronized (extInfo) {
            // An empty map returns the shared immutable empty map without copying. Otherwise the
            // entries are copied into a new map and wrapped as unmodifiable, so later puts do not
            // show up in the returned snapshot.
            if (!extInfo.isEmpty()) {
                return Collections.unmodifiableMap(new HashMap<>(extInfo));
            } else {
                return Collections.emptyMap();
            }
        }
    }

    @Nullable
    public Object putExtInfo(String key, Object value) {
        synchronized (extInfo) {
            return extInfo.put(key, value);
        }
    }

    @Nullable
    public Object getExtInfo(String key) {
        synchronized (extInfo) {
            return extInfo.get(key);
        }
    }

    @Nullable
    public Object removeExtInfo(String key) {
        synchronized (extInfo) {
            return extInfo.remove(key);
        }
    }

    public void clearExtInfo() {
        synchronized (extInfo) {
            extInfo.clear();
        }
    }

    @Nullable
    public String getAppId() {
        MicroApplication app = appRef.get();
        if (app != null) {
            return app.getAppId();
        }
        return null;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    /**
     * Returns the previous value, which is 0 if no start time was ever set, so callers can tell
     * whether a start time already existed.
     */
    public long setStartTimeMs(long startTimeMs) {
        long old = this.startTimeMs;
        this.startTimeMs = startTimeMs;
        return old;
    }
}
