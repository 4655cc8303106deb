/* Stand-in for the Weex 1 SDK (com.taobao.weex), which no registry serves: no JS engine runs here. */
package com.taobao.weex.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

/** A named worker thread; secure wraps a runnable so a throw is logged instead of killing the thread. */
public class WXThread extends HandlerThread {
    private final Handler mHandler;

    public WXThread(String name) {
        super(name);
        start();
        mHandler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public static Runnable secure(final Runnable runnable) {
        if (runnable == null) {
            return null;
        }
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.e("WXThread", "SafeRunnable run throw expection:" + e.getMessage());
                }
            }
        };
    }
}
