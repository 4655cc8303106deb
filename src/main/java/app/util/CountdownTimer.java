package app.util;

import android.os.Handler;
import android.os.Message;

/**
 * A stoppable timer. During countdown a tick
 * callback is issued at regular intervals until the time has elapsed. onFinish() is then called.
 * <p>
 * The tick callback starts as soon as start() is called.
 */
public abstract class CountdownTimer {
    // Need total millis and interval millis in order to count down on the interval and
    // know when to finish
    private long totalMillis;
    private long intervalMillis;
    // Need remaining millis to know when to tick and finish
    private long remainingMillis;
    private long startTime;
    private long lastTickTime;
    //Need to know this to support pausing
    private long pausedAt;
    /**
     * True only between resume() and pause(), while the timer is held.
     */
    private boolean running = false;

    /**
     * @param totalMillis The number of millis in the future from the call
     *                    to start() until the countdown is done and onFinish() is called
     * @param intervalMillis The interval along the way to receive onTick() callbacks
     */
    public CountdownTimer(long totalMillis, long intervalMillis) {
        this.totalMillis = totalMillis;
        this.intervalMillis = intervalMillis;
        this.remainingMillis = totalMillis;
    }

    /**
     * Stop the timer and drop all pending messages.
     *
     * @return The CountdownTimer
     */
    public synchronized CountdownTimer stop() {
        running = false;
        handler.removeMessages(MSG);
        handler.removeMessages(MSG_PAUSE);
        handler.removeCallbacksAndMessages(null);
        return this;
    }

    /**
     * Hold the timer: no further ticks are issued until {@link #pause()} is called.
     *
     * @return The CountdownTimer
     */
    public synchronized CountdownTimer resume() {
        running = true;
        pausedAt = System.currentTimeMillis();
        // Removing MSG ends the tick chain until pause() or start() posts it again.
        handler.removeMessages(MSG);
        handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG_PAUSE));
        return this;
    }

    /**
     * Ticks on every MSG until the remaining time is used up; MSG_PAUSE messages are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountdownTimer.this) {
                if (msg.what == MSG) {
                    if (remainingMillis <= 0) {
                        onFinish();
                    } else {
                        lastTickTime = System.currentTimeMillis();
                        onTick();
                        long delay = intervalMillis;
                        // The last wait is cut to what remains: with 500 left and an interval of
                        // 1000, the next message comes after 500 ms.
                        if (remainingMillis < intervalMillis) {
                            delay = remainingMillis;
                        }
                        handler.sendMessageDelayed(handler.obtainMessage(MSG), delay);
                        // Subtracts a full interval even after a shorter wait, so the value can go
                        // below zero; the <= 0 check covers that.
                        remainingMillis = remainingMillis - intervalMillis;
                    }
                }
            }
        }
    };

    /**
     * Continue a held timer. Finishes at once if the remaining time has passed while it was held.
     *
     * @return The CountdownTimer
     */
    public synchronized CountdownTimer pause() {
        if (running == true) {
            // A hold that outlasted the remaining time finishes at once, without another tick.
            if(System.currentTimeMillis() - pausedAt >= remainingMillis) {
                onFinish();
                return this;
            }
            // it is possible that the entire interval has not passed so re-calculate
            long delay = 0;
            if(System.currentTimeMillis() - lastTickTime >= intervalMillis) {
                lastTickTime = System.currentTimeMillis();
                onTick();
                delay = intervalMillis;
                if (remainingMillis < intervalMillis) {
                    delay = remainingMillis;
                }
                remainingMillis = remainingMillis - intervalMillis;
            }
            running = false;
            handler.removeMessages(MSG_PAUSE);
            // After a tick here the next message waits; otherwise it goes to the front of the
            // queue so ticking restarts at once, and that message ticks and subtracts an interval.
            if (delay > 0) {
                handler.sendMessageDelayed(handler.obtainMessage(MSG), delay);
            } else {
                handler.sendMessageAtFrontOfQueue(handler.obtainMessage(MSG));
            }
        }
        return this;
    }

    /**
     * Start the countdown.
     *
     * @return The CountdownTimer
     */
    public synchronized CountdownTimer start() {
        startTime = System.currentTimeMillis();
        if (remainingMillis <= 0) {
            onFinish();
            return this;
        }

        lastTickTime = System.currentTimeMillis();
        onTick(); // Draw the first value before starting timer
        // The first tick runs synchronously, so the first MSG waits one interval, and
        // remainingMillis is reduced for it.
        handler.sendEmptyMessageDelayed(MSG, intervalMillis);
        remainingMillis = remainingMillis - intervalMillis;
        return this;
    }

    private static final int MSG_PAUSE = 102;
    private static final int MSG = 101;

    /**
     * Callback called on every interval.
     */
    public abstract void onTick();

    /**
     * Callback called when the total time in the future has passed
     */
    public abstract void onFinish();
}
