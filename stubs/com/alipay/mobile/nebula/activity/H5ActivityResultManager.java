// Stand-in for the Nebula H5 container's activity-result registry (not served by any registry):
// the page's activity hands its results to the registered callbacks.
package com.alipay.mobile.nebula.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class H5ActivityResultManager {
    private static final H5ActivityResultManager INSTANCE = new H5ActivityResultManager();

    private final List<OnH5ActivityResult> callbacks = new ArrayList<OnH5ActivityResult>();

    public static H5ActivityResultManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(OnH5ActivityResult callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void remove(OnH5ActivityResult callback) {
        callbacks.remove(callback);
    }

    /** Hands a result to every registered callback; a callback may remove itself meanwhile. */
    public void sendResult(int requestCode, int resultCode, Intent intent) {
        List<OnH5ActivityResult> copy;
        synchronized (this) {
            copy = new ArrayList<OnH5ActivityResult>(callbacks);
        }
        for (OnH5ActivityResult callback : copy) {
            callback.onGetResult(requestCode, resultCode, intent);
        }
    }
}
