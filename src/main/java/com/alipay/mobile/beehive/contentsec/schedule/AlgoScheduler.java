/*
 * Runs a repeating tick on its own HandlerThread, calling listener.onTick at an interval that
 * adjusts itself. start posts the task after one second. Each run computes the next delay with
 * adjustInterval, fires onTick unless that run was skipped, and reposts itself, so the loop
 * continues until stop removes it. The delay shrinks after setActivated(true), grows otherwise, is
 * clamped to the config's bounds and is then stretched by the latest CPU reading from
 * setStatisticsData. setConfig resets the delay to the configured minimum.
 */
package com.alipay.mobile.beehive.contentsec.schedule;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alipay.mobile.beehive.contentsec.config.ContentSecurityConfig;
import com.alipay.mobile.beehive.contentsec.utils.LogUtils;

import java.util.Map;

public class AlgoScheduler {
    public interface IScheduleListener {
        public void onTick();
    }

    /**
     * Delay in milliseconds before the next run. It is rewritten on every run and by setConfig.
     */
    private long nextInterval = 10000;
    private boolean activated;
    /**
     * Reset and recomputed on every run. When true, only that run's onTick is skipped; the task is
     * still reposted.
     */
    private boolean abandon = false;
    /**
     * -1 means no reading yet. adjustInterval ignores values of 0 or below.
     */
    private int cpuUsage = -1;

    private ContentSecurityConfig config;
    private IScheduleListener listener;
    private Handler handler;
    private HandlerThread thread;

    /**
     * The delay is adjusted before the tick. The repost happens on every run, so only
     * removeCallbacks in start or stop ends the loop.
     */
    private Runnable taskRunnable = new Runnable() {
        @Override
        public final void run() {
            nextInterval = adjustInterval(nextInterval);

            LogUtils.warn("AlgoScheduler", "TaskRunnable Activated， nextInterval=" + nextInterval + ", mAbandon=" + abandon);
            if (listener != null && !abandon) {
                listener.onTick();
            }

            handler.postDelayed(taskRunnable, nextInterval);
        }
    };

    public AlgoScheduler(IScheduleListener listener) {
        this.listener = listener;
        // The thread is started here so that its looper exists for the Handler built next.
        // handleMessage only logs.
        thread = new HandlerThread("PornDetectorThread");
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                LogUtils.debug("AlgoScheduler", "handleMessage, msg=" + msg);
                super.handleMessage(msg);
            }
        };
    }

    public final void start() {
        LogUtils.debug("AlgoScheduler", "start");
        if (handler != null) {
            // Removing pending runs before posting keeps repeated start calls from stacking
            // several loops.
            handler.removeCallbacks(taskRunnable);
            handler.postDelayed(taskRunnable, 1000);
        }
    }

    public final void stop() {
        LogUtils.debug("AlgoScheduler", "stop");
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
    }

    public final void setStatisticsData(Map<String, Object> runningData) {
        LogUtils.debug("AlgoScheduler", "setStatisticsData, data=" + runningData);
        if (runningData != null) {
            Object cpuUsageObj = runningData.get("cpu-usage");
            // Only Integer values are accepted. Any other type leaves the previous reading in
            // place.
            if (cpuUsageObj != null && cpuUsageObj instanceof Integer) {
                this.cpuUsage = (Integer) cpuUsageObj;
                LogUtils.info("AlgoScheduler", "setStatisticsData, cpuUsage=" + cpuUsage);
            }
        }
    }

    public final void setConfig(ContentSecurityConfig config) {
        this.config = config;
        LogUtils.debug("AlgoScheduler", "setConfig, mConfig=" + this.config);
        if (this.config != null) {
            // A new config restarts the delay from its minimum, dropping any adjustment made so
            // far.
            this.nextInterval = this.config.minTaskInterval;
            LogUtils.debug("AlgoScheduler", "setConfig, mNextTaskInterval=" + nextInterval);
        }
    }

    public final void setActivated(boolean activated) {
        LogUtils.warn("AlgoScheduler", "setActivated, isActivated=" + activated);
        this.activated = activated;
    }

    /**
     * Example: activated, interval 10000 and delta 3000 give 7000. With config min 5000 and max
     * 30000 that stays 7000. With maxCpuPercent 50 and cpuUsage 45 (above 40), it becomes 7000 +
     * 5600 = 12600. The CPU step runs after clamping, so the result can exceed maxTaskInterval.
     */
    private long adjustInterval(long interval) {
        LogUtils.debug("AlgoScheduler", "adjustInterval, currentInterval=" + interval);
        this.abandon = false;

        if (this.activated) {
            // delta is a random whole number from 2000 to 3999.
            int delta = (int) (2000 * Math.random()) + 2000;
            interval -= delta;
            // Without a config nothing else bounds the delay, so it is floored at delta. For
            // example 2500 - 3000 = -500 becomes 3000.
            if (this.config == null && interval < delta) {
                interval = delta;
            }
            LogUtils.debug("AlgoScheduler", "adjustInterval, last time activated, interval=" + interval);
        } else {
            int delta = (int) (3000 * Math.random()) + 1000;
            interval += delta;
            LogUtils.debug("AlgoScheduler", "adjustInterval, last time not activated, interval=" + interval);
        }

        if (this.config != null) {
            if (interval > this.config.maxTaskInterval) {
                interval = this.config.maxTaskInterval;
            } else if (interval < config.minTaskInterval) {
                interval = this.config.minTaskInterval;
            }
        }
        LogUtils.debug("AlgoScheduler", "adjustInterval, after adjusted, interval=" + interval);

        LogUtils.debug("AlgoScheduler", "adjustInterval, mCpuUsage=" + cpuUsage + ", maxCpuPercent=" + (config != null ? config.maxCpuPercent : null));
        // The thresholds are truncated ints. With maxCpuPercent 50 they are 40, 30 and 15;
        // readings at or below 15 leave the interval unchanged.
        if (cpuUsage > 0 && config != null) {
            if (cpuUsage > config.maxCpuPercent) {
                // A skipped tick keeps the interval unchanged.
                abandon = true;
                LogUtils.debug("AlgoScheduler", "adjustInterval, adjust by cpu, abandon frame");
            } else if (cpuUsage > (int)(config.maxCpuPercent * 0.8f)) {
                interval += (int)(interval * 0.8f);
                LogUtils.debug("AlgoScheduler", "adjustInterval, adjust by 80% cpu, interval=" + interval);
            } else if (cpuUsage > (int)(config.maxCpuPercent * 0.6f)) {
                interval += (int)(interval * 0.3f);
                LogUtils.debug("AlgoScheduler", "adjustInterval, adjust by 60% cpu, interval=" + interval);
            } else if (cpuUsage > (int)(config.maxCpuPercent * 0.3f)) {
                interval += (int)(interval * 0.1f);
                LogUtils.debug("AlgoScheduler", "adjustInterval, adjust by 30% cpu, interval=" + interval);
            }
        }

        LogUtils.debug("AlgoScheduler", "adjustInterval finished, interval=" + interval + ", abandon=" + abandon);
        return interval;
    }
}
