/*
 * FutureTask that, when cancel succeeds and a Handler was given, also removes this task from that
 * handler's queue, so a posted but not yet run task is dropped.
 */
package app.util;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class HandlerFutureTask<V> extends FutureTask<V> {
    private final Handler handler;

    public HandlerFutureTask(Callable<V> callable, Handler handler) {
        super(callable);
        this.handler = handler;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean res = super.cancel(mayInterruptIfRunning);
        if (res && handler != null) {
            handler.removeCallbacks(this);
        }
        return res;
    }
}
