package com.alipay.mobile.monitor.track.spm.monitor;

import android.os.Build;

import com.alipay.mobile.common.logging.util.config.GrayScaleUtils;
import com.alipay.mobile.monitor.track.spm.SpmLogCator;
import com.alipay.mobile.monitor.track.spm.monitor.tracker.BaseTracker;

import java.util.concurrent.PriorityBlockingQueue;

public class TrackerQueue {

    /**
     * This one queue is shared by every dispatcher. Elements leave it in BaseTracker's natural
     * ordering, not in insertion order.
     */
    private final PriorityBlockingQueue<BaseTracker> trackers = new PriorityBlockingQueue<>();
    private TrackerDispatcher[] dispatchers;

    /**
     * @param threadPoolSize Amount of dispatcher threads to start.
     */
    public TrackerQueue(int threadPoolSize) {
        // Non-positive sizes fall back to the default of 5 dispatchers.
        threadPoolSize = threadPoolSize > 0 ? threadPoolSize : 5;

        // On SDK 19 a gray-scale switch may disable dispatcher threads; trackers are then committed directly.
        isSdk19 = Build.VERSION.SDK_INT == 19;
        if(isSdk19) {
            try {
                disableDispatcher = GrayScaleUtils.getGrayScaleSwitch("spmDisableDispatcher", true);
            } catch (Exception ignore) {}

            if(disableDispatcher)
                threadPoolSize = 0;
        }

        // When the SDK 19 switch is on, the array is empty, so start() creates no threads and
        // add() must commit inline.
        dispatchers = new TrackerDispatcher[threadPoolSize];
    }

    private boolean isSdk19;
    private boolean disableDispatcher;

    public TrackerQueue() {
        this(5);
    }

    //开启dispatchers运行
    public void start() {
        // Calling stop() first keeps a second start() from leaving the earlier threads draining
        // the same queue alongside the new ones.
        stop(); // Make sure any currently running dispatchers are stopped.
        // Create dispatchers (and corresponding threads)
        for (int i = 0; i < dispatchers.length; i++) {
            TrackerDispatcher dispatcher = new TrackerDispatcher(trackers);
            dispatchers[i] = dispatcher;
            dispatcher.start();
        }
    }

    //停止dispatcher
    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].quit();
            }
        }
    }

    //新添加一个tracker
    public BaseTracker add(BaseTracker t) {
        // This is the same condition that sized the dispatcher array to zero. Queued trackers
        // would never be taken, so they are committed on the caller's thread. A failure is logged
        // and the tracker is still returned.
        if(isSdk19 && disableDispatcher) {
            try {
                t.commit();
            } catch (Exception e) {
                SpmLogCator.error("TrackerQueue", e);
            }
        } else {
            trackers.add(t);
        }
        return t;
    }
}
