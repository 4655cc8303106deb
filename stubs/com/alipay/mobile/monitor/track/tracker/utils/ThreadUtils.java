// Stand-in for the mPaaS behavior tracker's thread helper (not served by any registry): one
// background thread runs the tracker's log work in order.
package com.alipay.mobile.monitor.track.tracker.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    private static ThreadPoolExecutor logExecutor;

    public static synchronized ThreadPoolExecutor getLogExecutor() {
        if (logExecutor == null) {
            logExecutor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            logExecutor.allowCoreThreadTimeOut(true);
        }
        return logExecutor;
    }
}
