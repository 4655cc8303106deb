/*
 * Timer that calls a callback every period milliseconds while holding the callback only weakly, so
 * a discarded listener can be collected and later ticks are dropped.
 */
package com.milavan.sdk.taking.neworders.tool;

import android.os.CountDownTimer;

import java.lang.ref.WeakReference;

public class CountDownTicker extends CountDownTimer {
    private final WeakReference<Callback> reference;

    public CountDownTicker(Callback callback, long period) {
        // Integer.MAX_VALUE ms is about 24.8 days, so in practice it ticks until cancelled.
        super(Integer.MAX_VALUE, period);
        reference = new WeakReference<>(callback);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Callback callback = reference.get();
        if (callback != null) {
            callback.onTick();
        }
    }

    @Override
    public void onFinish() {
        // Not used.
    }

    public interface Callback {
        void onTick();
    }
}
