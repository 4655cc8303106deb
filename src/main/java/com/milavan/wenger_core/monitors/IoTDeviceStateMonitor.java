/*
 * Runs three monitor points on a dedicated HandlerThread: disk space, battery and scanner. The
 * constructor queues INIT_MONITOR at once. That step sizes the per-point timers, initializes each
 * point and runs those marked immediate. startMonitor queues the first CONTINUOUS_MONITOR 60 s
 * later, and each pass queues the next one. Because every message is handled in order on one
 * looper, mExecutionTime and runningTime are only touched from that thread.
 */
package com.milavan.wenger_core.monitors;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milavan.wenger_base.log.WLog;
import com.milavan.wenger_core.monitors.points.BatteryMonitorPoint;
import com.milavan.wenger_core.monitors.points.DiskSpaceMonitorPoint;
import com.milavan.wenger_core.monitors.points.MonitorPoint;
import com.milavan.wenger_core.monitors.points.ScannerMonitorPoint;

import java.util.ArrayList;
import java.util.List;

public class IoTDeviceStateMonitor {
    private static final String TAG = "Operation|CabinetStateMonitor";
    public static final int MONITOR_CYCLE = 60000;
    public static final int INIT_MONITOR = 1;
    public static final int CONTINUOUS_MONITOR = 2;
    private Context mContext;
    private Handler mThreadHandler;
    private HandlerThread mHandlerThread;
    private int[] mExecutionTime;
    private long runningTime = 0;

    private List<MonitorPoint> mMonitorPoints = new ArrayList<>();

    /**
     * No reference to the instance is kept; the running HandlerThread and its queued messages keep
     * the monitor going.
     */
    public static void init(Context context) {
        IoTDeviceStateMonitor cabinetStateMonitor = new IoTDeviceStateMonitor(context);
        cabinetStateMonitor.startMonitor();
    }

    public IoTDeviceStateMonitor(Context context) {
        this.mContext = context;
        mHandlerThread = new HandlerThread("Operation|CabinetStateMonitor");
        mHandlerThread.start();
        mThreadHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case INIT_MONITOR:
                        WLog.d(TAG, "handleMessage INIT_MONITOR");
                        initMonitor();
                        break;
                    case CONTINUOUS_MONITOR:
                        WLog.d(TAG, "handleMessage CONTINUOUS_MONITOR");
                        onMonitor();
                        // Counts handled ticks times 60 s and is only logged; it ignores the time
                        // the points themselves take.
                        runningTime += MONITOR_CYCLE;
                        WLog.d(TAG, "runningTime: " + runningTime);
                        break;
                }
            }
        };
        mMonitorPoints.add(new DiskSpaceMonitorPoint());
        mMonitorPoints.add(new BatteryMonitorPoint());
        mMonitorPoints.add(new ScannerMonitorPoint());
        mThreadHandler.sendEmptyMessage(INIT_MONITOR);
    }

    private void initMonitor() {
        if (mMonitorPoints == null || mMonitorPoints.size() == 0) {
            return;
        }
        // Index-aligned with mMonitorPoints, holding the time accumulated since each point last
        // ran.
        mExecutionTime = new int[mMonitorPoints.size()];
        for (int i = 0; i < mExecutionTime.length; i++) {
            mExecutionTime[i] = 0;
        }

        for (int i = 0; i < mMonitorPoints.size(); i++) {
            WLog.d(TAG, "initMonitor Init " + mMonitorPoints.get(i).getClass().getCanonicalName());
            try {
                // Each initializer is caught on its own, so one failing point neither blocks the
                // others nor stops its own later cycles.
                mMonitorPoints.get(i).initializer(mContext);
            } catch (Exception e) {
                WLog.d(TAG, "initMonitor e: " + e.getMessage());
            }
        }

        for (int i = 0; i < mMonitorPoints.size(); i++) {
            // Immediate points run once right after initialization, in addition to their regular
            // cycle.
            if (mMonitorPoints.get(i).immediate()) {
                WLog.d(TAG, "onMonitor " + mMonitorPoints.get(i).getClass().getCanonicalName());
                try {
                    mMonitorPoints.get(i).onMonitor();
                } catch (Exception e) {
                    WLog.e(TAG, "onMonitor e: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Runs each point whose accumulated time has reached its cycle, then schedules the next tick.
     * With no points it returns before rescheduling, so ticking stops.
     */
    private void onMonitor() {
        if (mMonitorPoints == null || mMonitorPoints.size() == 0) {
            return;
        }

        for (int i = 0; i < mMonitorPoints.size(); i++) {
            MonitorPoint point = mMonitorPoints.get(i);
            // Example: with cycle 180000, a fresh timer is 0 and grows to 60000, 120000 and 180000
            // on the first three ticks. The fourth tick runs the point and resets the timer, so it
            // runs every 240 s, one cycle plus one tick. A cycle of 0 runs on every tick.
            if (point.cycle() <= mExecutionTime[i]) {
                WLog.d(TAG, "onMonitor " + point.getClass().getCanonicalName());
                try {
                    point.onMonitor();
                } catch (Exception e) {
                    WLog.e(TAG, "onMonitor e: " + e.getMessage());
                }
                // Reset only after a run, including one that threw, so a failing point is not
                // retried before its next cycle.
                mExecutionTime[i] = 0;
            } else {
                mExecutionTime[i] += MONITOR_CYCLE;
            }
        }

        // Queued at the end, so the real period is 60 s plus the time spent in the points.
        mThreadHandler.sendEmptyMessageDelayed(CONTINUOUS_MONITOR, MONITOR_CYCLE);
    }

    /**
     * Each call starts another self-rescheduling chain of ticks, so call it once per instance.
     */
    public void startMonitor() {
        mThreadHandler.sendEmptyMessageDelayed(CONTINUOUS_MONITOR, MONITOR_CYCLE);
    }

}
