// Stand-in for the Mtop gateway SDK's handle on an asynchronous call: cancelling it drops the
// answer before the listeners hear of it.
package mtopsdk.mtop.common;

import java.util.concurrent.Future;

public class ApiID {
    private volatile Future<?> future;
    private volatile boolean cancelled;
    private final java.util.function.Supplier<ApiID> retry;

    public ApiID(java.util.function.Supplier<ApiID> retry) {
        this.retry = retry;
    }

    public void setFuture(Future<?> future) { this.future = future; }

    public boolean isCancelled() { return cancelled; }

    /** Sends the same call again; its answer goes to the same listeners. */
    public ApiID retryApiCall() {
        cancelled = false;
        return retry == null ? this : retry.get();
    }

    public boolean cancelApiCall() {
        cancelled = true;
        Future<?> f = future;
        return f == null || f.cancel(true);
    }
}
