/*
 * Runs a list of Task jobs on a dedicated HandlerThread; only LogUploadTask is registered. The
 * constructor queues INIT_MONITOR at once, and init() then queues the first CONTINUOUS_MONITOR 60
 * s later. Each tick advances per-task counters, runs tasks whose cycle has elapsed, then queues
 * the next tick, so the loop repeats for as long as the thread runs.
 */
package com.milavan.wenger_log.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milavan.wenger_base.log.WLog;

import java.util.ArrayList;
import java.util.List;

public class XLogUploadTaskMonitor {
    private static final String TAG = "XLogUploadTaskMonitor";

    private Context mContext;

    public static final int MONITOR_CYCLE = 60 * 1000; // 60s

    /**
     * Grows by 60000 on each tick and is only written to the debug log.
     */
    private long runningTime = 0;

    private HandlerThread mHandlerThread;
    private Handler mThreadHandler;
    private List<Task> mMonitorTasks;

    public XLogUploadTaskMonitor(Context context) {
        mMonitorTasks = new ArrayList<Task>();
        mContext = context;
        mHandlerThread = new HandlerThread(TAG);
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
                        runningTime += MONITOR_CYCLE;
                        WLog.d(TAG, "runningTime: " + runningTime);
                        break;
                }
            }
        };

        mMonitorTasks.add(new LogUploadTask());

        // This message is sent without delay and ahead of startMonitor's delayed message on the
        // same looper. That order ensures mExecutionTime exists before the first onMonitor reads
        // it.
        mThreadHandler.sendEmptyMessage(INIT_MONITOR);
    }

    public static void init(Context context) {
        new XLogUploadTaskMonitor(context).startMonitor();
    }

    public static final int INIT_MONITOR = 1;
    public static final int CONTINUOUS_MONITOR = 2;

    /**
     * Per-task milliseconds counted since that task last ran, indexed like mMonitorTasks.
     */
    private int[] mExecutionTime;

    private void initMonitor() {
        if (mMonitorTasks == null || mMonitorTasks.size() == 0) {
            return;
        }

        mExecutionTime = new int[mMonitorTasks.size()];
        for (int i = 0; i < mExecutionTime.length; i++) {
            mExecutionTime[i] = 0;
        }

        for (int i = 0; i < mMonitorTasks.size(); i++) {
            WLog.d(TAG, "initMonitor Init " + mMonitorTasks.get(i).getClass().getCanonicalName());
            try {
                mMonitorTasks.get(i).initializer(mContext);
            } catch (Exception e) {
                WLog.d(TAG, "initMonitor e: " + e.getMessage());
            }
        }

        for (int i = 0; i < mMonitorTasks.size(); i++) {
            // Tasks whose immediate() returns true also run once right after init. LogUploadTask
            // keeps the default of false.
            if (mMonitorTasks.get(i).immediate()) {
                WLog.d(TAG, "onMonitor " + mMonitorTasks.get(i).getClass().getCanonicalName());
                try {
                    mMonitorTasks.get(i).onMonitor();
                } catch (Exception e) {
                    WLog.e(TAG, "onMonitor e: " + e.getMessage());
                }
            }
        }
    }

    private void onMonitor() {
        if (mMonitorTasks == null || mMonitorTasks.size() == 0) {
            return;
        }

        for (int i = 0; i < mMonitorTasks.size(); i++) {
            Task task = mMonitorTasks.get(i);
            // Example with cycle 600000: the counter goes 0, 60000 … 600000 over ten ticks without
            // running. The eleventh tick runs the task and resets the counter, so it runs every 11
            // ticks, about 660 s.
            if (task.cycle() <= mExecutionTime[i]) {
                WLog.d(TAG, "onMonitor " + task.getClass().getCanonicalName());
                // Exceptions are caught per task, so one failure neither skips the other tasks nor
                // stops the tick chain below.
                try {
                    task.onMonitor();
                } catch (Exception e) {
                    WLog.e(TAG, "onMonitor e: " + e.getMessage());
                }
                mExecutionTime[i] = 0;
                continue;
            }
            mExecutionTime[i] += MONITOR_CYCLE;
        }

        // Re-queuing here is what keeps the loop going. Each extra startMonitor call adds another
        // chain running alongside.
        mThreadHandler.sendEmptyMessageDelayed(CONTINUOUS_MONITOR, MONITOR_CYCLE);
    }

    public void startMonitor() {
        mThreadHandler.sendEmptyMessageDelayed(CONTINUOUS_MONITOR, MONITOR_CYCLE);
    }
}
