package com.milavan.station.foundation.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Counts down in steps of whole seconds on the main thread. Each countdown() waits one step, then
 * reports the seconds left to the callback, with finish true once none are left; the caller calls
 * countdown() again for the next step.
 */
public class CountdownHandler extends Handler {

    public interface Callback {
        void onCountdown(boolean finish, int progress);
    }

    private static final int MSG_COUNTDOWN = 1;

    private int remaining;
    private final int step;
    private final Callback callback;

    public CountdownHandler(int totalSeconds, int stepSeconds, Callback callback) {
        super(Looper.getMainLooper());
        this.remaining = totalSeconds;
        this.step = stepSeconds;
        this.callback = callback;
    }

    public void countdown() {
        removeMessages(MSG_COUNTDOWN);
        sendEmptyMessageDelayed(MSG_COUNTDOWN, step * 1000L);
    }

    public void cancel() {
        removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_COUNTDOWN) {
            return;
        }
        remaining -= step;
        if (callback != null) {
            callback.onCountdown(remaining <= 0, Math.max(remaining, 0));
        }
    }
}
