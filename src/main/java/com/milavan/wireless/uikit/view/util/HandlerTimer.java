/*
 * Repeats a task on a Handler at a fixed period. start posts the timer itself after the period,
 * and each run executes the task and posts again while the status is Running. stop marks the timer
 * Stopped and removes any pending post. The short constructor uses the main looper, so the task
 * runs on the UI thread.
 */
package com.milavan.wireless.uikit.view.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerTimer implements Runnable {

    enum TimerStatus {
        Waiting(0, "待启动"),
        Running(1, "运行中"),
        Paused(-1, "暂停"),
        Stopped(-2, "停止");

        private int code;
        private String desc;

        TimerStatus(int code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
    private Handler handler;
    private long period;
    private Runnable task;
    private TimerStatus status;

    public HandlerTimer(long period, Runnable task) {
        this(period, task, new Handler(Looper.getMainLooper()));
    }

    public HandlerTimer(long period, Runnable task, Handler handler) {
        if (null == handler || null == task) {
            throw new NullPointerException("handler or task must not be null");
        }
        this.period = period;
        this.task = task;
        this.handler = handler;
        this.status = TimerStatus.Waiting;
    }

    @Override
    public final void run() {
        // Only Running reaches the task. A run that was already queued when stop was called sees
        // Stopped, does nothing and does not post again.
        if (status != TimerStatus.Waiting
                && status != TimerStatus.Paused
                && status != TimerStatus.Stopped) {
            task.run();
            handler.postDelayed(this, period);
        }
    }

    public void start() {
        // Removing pending posts first keeps a second start from running two chains at once. The
        // first run comes one period after start, not at once.
        handler.removeCallbacks(this);
        status = TimerStatus.Running;
        handler.postDelayed(this, period);
    }

    public void stop() {
        status = TimerStatus.Stopped;
        handler.removeCallbacks(this);
    }
}
