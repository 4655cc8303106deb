/*
 * Lazily created singleton that runs posted Runnables on one background HandlerThread named
 * "repetition". init must run before postTask or postTaskDelay, because until then handler is null
 * and posts are silently dropped. Repeated init calls return early, so the first Context and
 * thread are kept for the life of the process.
 */
package com.milavan.cabinet.iot;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class ScheduleManager {

    private static final int CHECK_ALIVE = 1;
    private static final int INIT_DEVICE_INFO = 2;

    private static ScheduleManager INSTANCE = null;
    private boolean hasInit = false;

    public static ScheduleManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ScheduleManager();
        }
        return INSTANCE;
    }

    private Context mContext;

    private Handler handler;
    private HandlerThread thread;

    private ScheduleManager() {
    }

    public void init(Context context) {
        if (hasInit) {
            return;
        }
        hasInit = true;
        this.mContext = context;
        // The thread is started before getLooper is called, since the Handler needs the thread's
        // Looper to exist.
        this.thread = new HandlerThread("repetition");
        this.thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                }
            }
        };
    }

    public void postTask(Runnable r) {
        if (null != r && null != handler) {
            handler.post(r);
        }
    }

    public void postTaskDelay(Runnable r, long delayMillis) {
        // A delay of zero or less is dropped rather than run at once; use postTask for immediate
        // work.
        if (null != r && delayMillis > 0 && null != handler) {
            handler.postDelayed(r, delayMillis);
        }
    }
}
