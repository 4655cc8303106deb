/*
 * Watches main-looper message dispatch through the Printer interface. Every 100 ms on its own
 * looper thread, it asks Captain to start urgent (level 2) or idle (level 3) work when gaps
 * between messages dominate recent samples. start() registers the printer and begins the polling
 * loop; println timestamps dispatch begin and end and hands each pair to the trigger thread, which
 * owns the sample windows. After 200 polls in a row that start nothing, the trigger stops and
 * uploads the report, and Captain.enqueue resumes it through restartIfNeed.
 */
package com.alipay.mobile.framework.captain;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.aop.AopIgnore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class CaptainTrigger implements Printer {
    /**
     * Sliding windows of the latest 3 and 5 dispatched messages, changed and read only on the
     * trigger thread.
     */
    private Queue<MetaData> shortSamples = new LimitedQueue<>(3);
    private Queue<MetaData> longSamples  = new LimitedQueue<>(5);

    static Class<?> loggerClass;
    static Object loggerInstance;
    private static long         startTime;
    private static Handler loopHandler;
    public static boolean sAfterLaunchStartup = false;

    private static CaptainTrigger instance = new CaptainTrigger();

    /**
     * 100 ms between polls; with the 200-miss limit, about 20 seconds without startable work stops
     * the trigger.
     */
    private static final long           checkIntervalMillis = TimeUnit.MILLISECONDS.toMillis(100);
    private static volatile boolean                  firstTouchReady     = false;
    /**
     * started is set once by start(); stopped is switched by stopTrigger and restartIfNeed, both
     * under the Captain.class monitor.
     */
    private static volatile boolean                  started;
    private static volatile boolean                  stopped;
    private              MetaData                    lastMeta;
    private static HandlerThread triggerThread;
    /**
     * Wall-clock time of the last dispatch begin seen by println; 0 means no begin has been seen
     * yet.
     */
    private long               pendingStart;
    /**
     * Polls in a row that started nothing; reset when a go call returns true or the trigger
     * restarts.
     */
    private int                missCount;

    private CaptainTrigger() {

    }

    /**
     * Creates the trigger thread and its handler once, starts any waiting urgent display work,
     * then posts the polling runnable.
     */
    private static void startLoop() {
        synchronized (CaptainTrigger.class) {
            if (triggerThread == null) {
                triggerThread = new HandlerThread("Captain_trigger_loop");
                triggerThread.start();
            }
            if (loopHandler == null) {
                loopHandler = new CaptainHandler(triggerThread.getLooper());
            }
        }
        LoggerFactory.getTraceLogger().info(Captain.TAG, "Captain start loop");
        Captain.go(1);
        loopHandler.post(instance.checkRunnable);
    }

    private static void stopTrigger() {
        synchronized (Captain.class) {
            if (!started) {
                return;
            }
            stopped = true;
        }
        LoggerFactory.getTraceLogger().info(Captain.TAG, "Captain Trigger stop!");
        Captain.uploadReport();
    }

    /**
     * Each tick polls, stops the trigger on the 200th consecutive miss, and reposts itself only
     * while started and not stopped, so a stop ends the chain after the current tick.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            checkAndTrigger();
            if (missCount == 200) {
                stopTrigger();
            }
            if (started && !stopped) {
                loopHandler.postDelayed(checkRunnable, checkIntervalMillis);
            }
        }
    };

    /**
     * The short window is checked first against 0.5, the long one second against 0.8. A window
     * holding fewer samples than its size never passes.
     */
    private void checkAndTrigger() {
        try {
            if (isBusy(shortSamples, 3, 0.5f)) {
                if (Captain.go(2)) {
                    missCount = 0;
                    return;
                }
            }

            if (isBusy(longSamples, 5, 0.8f)) {
                if (Captain.go(3)) {
                    missCount = 0;
                    return;
                }
            }

            missCount++;
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(Captain.TAG, "trigger fail", throwable);
        }
    }

    /**
     * Finds MainLooperLogger by reflection and registers this instance as a message printer. If
     * that fails, the error is logged, no samples ever arrive, and the trigger stops after 200
     * misses.
     */
    private void installMessageLogger() {
        try {
            loggerClass = Class.forName("com.alipay.android.phone.mobilesdk.apm.base.MainLooperLogger");
            loggerInstance = loggerClass.getDeclaredMethod("getInstance").invoke(null);
            loggerClass.getDeclaredMethod("addMessageLogging", Printer.class).invoke(loggerInstance, this);
        } catch (Throwable throwable) {
            LoggerFactory.getTraceLogger().error(Captain.TAG, "addMessageLogging fail", throwable);
        }
    }

    static long getStartTime() {
        return startTime;
    }

    static boolean isFirstTouchReady() {
        return firstTouchReady;
    }

    static boolean isStart() {
        return started;
    }

    /**
     * Resumes a trigger that was started and then stopped, resetting the miss count and start
     * time; does nothing before start() or while polling is running.
     */
    public static void restartIfNeed() {
        synchronized (Captain.class) {
            if (!started) {
                return;
            }
            if (!stopped) {
                return;
            }
            stopped = false;
            instance.missCount = 0;
            startTime = SystemClock.uptimeMillis();
        }
        LoggerFactory.getTraceLogger().info(Captain.TAG, "Captain Trigger restart");
        startLoop();
    }

    public static void setFirstTouchReady() {
        firstTouchReady = true;
    }

    public static void start() {
        if (!LoggerFactory.getProcessInfo().isMainProcess()) {
            return;
        }
        synchronized (Captain.class) {
            if (started) {
                return;
            }
            started = true;
            stopped = false;

        }
        sAfterLaunchStartup = true;
        startTime = SystemClock.uptimeMillis();
        LoggerFactory.getTraceLogger().info(Captain.TAG, "Captain Trigger start!");
        instance.installMessageLogger();
        startLoop();
    }

    @Override
    public void println(String x) {
        if (!started) {
            return;
        }
        if (stopped) {
            return;
        }
        if (TextUtils.isEmpty(x)) {
            return;
        }
        // Android looper logging marks the start of a dispatch with '>' and its end with '<'.
        if (x.startsWith(">")) {
            pendingStart = System.currentTimeMillis();
        } else if (x.startsWith("<")) {
            if (pendingStart == 0) {
                return;
            }
            final long start = pendingStart;
            final long stop = System.currentTimeMillis();
            Handler loopHandler = CaptainTrigger.loopHandler;
            if (loopHandler == null) {
                return;
            }
            // The sample is built on the trigger thread, so only that thread touches the windows
            // and the lastMeta chain; next links each sample to its successor for the interval
            // calculation.
            loopHandler.post(new Runnable() {
                @Override
                public void run() {
                    MetaData metaData = new MetaData(start, stop);
                    shortSamples.add(metaData);
                    longSamples.add(metaData);
                    if (lastMeta != null) {
                        lastMeta.next = metaData;
                    }
                    lastMeta = metaData;
                }
            });
        }
    }

    /**
     * Measures the share of time spent between messages in the window. For example, durations of
     * 10, 10 and 10 ms with gaps of 40 and 40 ms give 80 / 110 ≈ 0.73, which is above 0.5 for the
     * short window; the newest sample has no successor yet, so its gap counts as 0.
     */
    private static boolean isBusy(Queue<MetaData> queue, int size, float busyFactor) {
        if (queue.size() < size) {
            return false;
        }
        List<MetaData> metaDataList = new ArrayList<>(queue);
        for (MetaData metaData : metaDataList) {
            metaData.calculate();
        }
        double runningCost = 0;
        double intervalCost = 0;
        for (MetaData metaData : metaDataList) {
            runningCost += metaData.duration;
            intervalCost += metaData.interval;
        }
        double factor = intervalCost / (runningCost + intervalCost);
        return factor > busyFactor;
    }

    private static class MetaData {
        long     duration;
        long     interval;
        final    long     startTimestamp;
        final    long     stopTimestamp;
        MetaData next;

        MetaData(long startTimestamp, long stopTimestamp) {
            this.startTimestamp = startTimestamp;
            this.stopTimestamp = stopTimestamp;
        }

        /**
         * interval keeps its previous value, 0 for a new sample, until a later sample is linked.
         */
        void calculate() {
            duration = stopTimestamp - startTimestamp;
            if (next != null) {
                interval = next.startTimestamp - stopTimestamp;
            }
        }
    }

    /**
     * Removes the oldest elements from the head once more than maxSize are held.
     */
    private class LimitedQueue<E> extends LinkedList<E> {
        private int maxSize;

        LimitedQueue(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(E e) {
            boolean added = super.add(e);
            while (added && size() > maxSize) {
                super.remove();
            }
            return added;
        }
    }

    private static class CaptainHandler extends Handler implements AopIgnore {
        CaptainHandler(Looper looper) {
            super(looper);
        }
    }
}
