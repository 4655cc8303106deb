/*
 * Watches a directory for file events and calls an IANRCallback when the file name contains
 * "trace"; other names are only logged.
 */
package com.milavan.cabinet.iot.exception.anr;

import android.os.FileObserver;
import android.text.TextUtils;

import com.milavan.cabinet.iot.common.log.IOTLogUtils;

/**
 * Description: anr文件观察者
 */
public class ANRFileObserver extends FileObserver {

    private static final String TAG = "ANRFileObserver";

    private IANRCallback callback;


    public ANRFileObserver(String path) {
        super(path);
    }

    public ANRFileObserver(String path, int mask) {
        super(path, mask);
    }

    /**
     * Only this constructor sets a callback, and it fixes the mask to CLOSE_WRITE. With the other
     * two constructors the callback stays null, so onEvent only logs.
     */
    public ANRFileObserver(String path, IANRCallback callback) {
        super(path, FileObserver.CLOSE_WRITE);
        this.callback = callback;
    }

    @Override
    public void onEvent(int event, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The name is always joined to /data/anr/, whatever path was watched. For example,
        // traces.txt becomes /data/anr/traces.txt, which matches and fires the callback.
        String absolutePath = "/data/anr/" + fileName;
        if (absolutePath.contains("trace") && callback != null) {
            callback.onANRDetected();
        } else {
            IOTLogUtils.e(TAG, "not anr file:" + absolutePath);
        }
    }
}
