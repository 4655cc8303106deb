/*
 * Error handler for retryWhen. Each upstream error is mapped to a timer, and the timer's emission
 * makes retryWhen resubscribe after retryDelayMillis. Once maxRetries is used up, the next error
 * is re-emitted and ends the chain. With maxRetries 2, errors one and two are retried and the
 * third passes through.
 */
package com.milavan.joystick.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * For retryWhen: resubscribes up to maxRetries times, retryDelayMillis after each error, then
 * passes the error on.
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final long retryDelayMillis;
    /**
     * Counts every error routed through this instance, across all the subscriptions it serves.
     */
    private int retryCount;

    public RetryWithDelay(int maxRetries, long retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<? extends Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
