/*
 * A settable future holding one outcome, a result or an exception, which callers can wait for,
 * observe through one completion callback, or derive new futures from. All completions funnel into
 * complete, which under the object lock lets super.finish() admit only the first outcome, stores
 * it, releases the waiter and takes the callback, then dispatches outside the lock. Derived
 * futures are new instances parented to this one and completed from a callback registered here. A
 * shared CompletionState turns nested completions into a loop instead of deeper recursion.
 */
package app.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AsyncResult<T> extends AbstractFuture implements Future2<T>, Cancellable2 {
    /**
     * A non-null exception marks failure; cancellation stores a CancellationException here.
     */
    private T result;
    private Exception exception;
    /**
     * Created lazily by getWaiter and dropped by releaseWaiter on completion or cancellation.
     */
    private com.android.async.b waiter;
    /**
     * Single slot: registering again before completion replaces the earlier callback, and complete
     * or cancelInternal take it out so it runs at most once.
     */
    private Callback2<T> callback;
    /**
     * False until cancelInternal stores true; from then on dispatch runs no callback.
     */
    private boolean mayInterrupt;

    public AsyncResult(T result) {
        // Completes at once, so the instance is already done when construction returns.
        this();
        setResult(result);
    }

    public AsyncResult() {
    }

    @Override
    public boolean cancel() {
        return cancelInternal(mayInterrupt);
    }

    @Override
    public boolean finish() {
        return setResult(null);
    }

    @Override
    public boolean setParent(TaskParent parent) {
        return super.setParent(parent);
    }

    /**
     * The CompletionState argument is handed to nested complete calls so their callbacks join the
     * same drain loop.
     */
    protected interface Callback2<T> {
        void onComplete(Exception e, T result, CompletionState completionState);
    }

    /**
     * Marks task as done with the result
     *
     * @param result Task result
     * @return True if success
     */
    public boolean setResult(T result) {
        return this.complete(null, result, null);
    }

    /**
     * Marks task as exception
     *
     * @param exception Task exception
     * @return True if success
     */
    public boolean setException(Exception exception) {
        return this.complete(exception, null, null);
    }

    /**
     * Mark task as completed with exception and result
     *
     * @param exception Task exception
     * @param result    Task result
     * @return True if success
     */
    public boolean completeWith(Exception exception, T result) {
        return this.complete(exception, result, null);
    }

    /**
     * Trampoline record for one pending callback and the outcome it receives.
     */
    static class CompletionState {
        Exception exception;
        Object value;
        Callback2 callback;

        void drain() {
            Callback2 c;
            // Fields are cleared before the call, so a nested complete that stores a new callback
            // here runs on the next pass instead of a deeper call; the loop ends when none was
            // stored.
            while ((c = callback) != null) {
                Exception e = exception;
                Object p = value;
                callback = null;
                exception = null;
                value = null;
                c.onComplete(e, p, this);
            }
        }
    }

    private boolean complete(Exception e, T result, CompletionState completionState) {
        Callback2<T> callback;
        synchronized (this) {
            // Of two racing completions only one gets past this check and returns true.
            if (!super.finish())
                return false;
            this.result = result;
            exception = e;

            releaseWaiter();
            callback = takeCallback();
        }
        // Outside the lock so callback code never runs while holding this object's monitor.
        dispatch(completionState, callback);
        return true;
    }

    private boolean cancelInternal(boolean mayInterruptIfRunning) {
        // Checked before locking; if refused, nothing is stored and no callback runs.
        if (!super.cancel())
            return false;

        Callback2<T> callback;
        synchronized (this) {
            exception = new CancellationException();
            releaseWaiter();
            callback = takeCallback();
            // Stored before dispatch reads it, so true here drops the taken callback.
            this.mayInterrupt = mayInterruptIfRunning;
        }
        dispatch(null, callback);
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // The argument is not used; this behaves exactly like cancel().
        return cancel();
    }

    private T resultOrThrow() throws ExecutionException {
        // Any stored exception, including a cancellation, surfaces wrapped in ExecutionException.
        if (exception != null)
            throw new ExecutionException(exception);
        return result;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        com.android.async.b waiter;
        synchronized (this) {
            if (isCancelled() || isDone())
                return resultOrThrow();
            waiter = getWaiter();
        }
        // Called outside the lock so complete can acquire it and reach releaseWaiter meanwhile.
        waiter.a();
        return resultOrThrow();
    }

    @Override
    public T get(long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        com.android.async.b waiter;
        synchronized (this) {
            if (isCancelled() || isDone())
                return resultOrThrow();
            waiter = getWaiter();
        }
        // A false return from c is reported as TimeoutException.
        if (!waiter.c(timeout, unit))
            throw new TimeoutException();
        return resultOrThrow();
    }

    private void dispatch(CompletionState completionState, Callback2<T> callback) {
        if (mayInterrupt)
            return;

        // Callback is not ready
        if (callback == null)
            return;

        // Without a supplied state a fresh one is drained here; with a caller's state the callback
        // is only recorded, and that caller's drain loop runs it afterwards.
        boolean newState = false;
        if (completionState == null) {
            completionState = new CompletionState();
            newState = true;
        }

        completionState.callback = callback;
        // Reads the fields, not parameters, so the callback sees what complete or cancelInternal
        // stored.
        completionState.exception = exception;
        completionState.value = result;

        if (newState)
            completionState.drain();
    }

    private Callback2<T> takeCallback() {
        Callback2<T> callback = this.callback;
        this.callback = null;
        return callback;
    }

    void registerCallback(CompletionState dispatchState, Callback2<T> callback) {
        Callback2<T> hasResult;
        synchronized (this) {
            // A null callback clears the slot. If already finished, the callback is taken back and
            // dispatched now; otherwise complete takes it later.
            this.callback = callback;
            if (isDone() || isCancelled())
                hasResult = takeCallback();
            else
                return;
        }

        dispatch(dispatchState, hasResult);
    }

    private Future2<T> chain(Future2<T> task, CompletionState completionState) {
        setParent(task);
        final AsyncResult<T> next = new AsyncResult<>();
        if (task instanceof AsyncResult) {
            // Optimized AsyncResult case
            ((AsyncResult<T>) task).registerCallback(completionState, new Callback2<T>() {
                @Override
                public void onComplete(Exception e, T result, CompletionState completionState) {
                    // If this future was already complete, next fails with a
                    // CancellationException.
                    Exception canceled = complete(e, result, completionState) ? null : new CancellationException();
                    next.complete(canceled, result, completionState);
                }
            });
        } else {

            task.whenComplete(new CompletionCallback2<T>() {
                @Override
                public void onCompleted(Exception e, T result) {
                    // next is completed through setException, with null, meaning no error and a
                    // null result, when this future accepted the outcome.
                    Exception canceled = complete(e, result, null) ? null : new CancellationException();
                    next.setException(canceled);
                }
            });
        }
        return next;
    }

    com.android.async.b getWaiter() {
        if (waiter == null)
            waiter = new com.android.async.b();
        return waiter;
    }

    void releaseWaiter() {
        if (waiter != null) {
            waiter.b();
            waiter = null;
        }
    }

    @Override
    public void whenComplete(final CompletionCallback2<T> callback) {
        if (callback == null)
            registerCallback(null, null);
        else
            registerCallback(null, new Callback2<T>() {
                @Override
                public void onComplete(Exception e, T result, CompletionState completionState) {
                    callback.onCompleted(e, result);
                }
            });
    }

    @Override
    public Future2<T> onSuccess(final SuccessConsumer callback) {
        final AsyncResult<T> next = new AsyncResult<>();
        next.setParent(this);
        registerCallback(null, new Callback2<T>() {
            @Override
            public void onComplete(Exception e, T result, CompletionState completionState) {
                // The consumer runs only on success; if it throws, next fails with that exception
                // but keeps the result.
                if (e == null) {
                    try {
                        callback.success(result);
                    } catch (Exception ex) {
                        e = ex;
                    }
                }
                next.complete(e, result, completionState);
            }
        });
        return next;
    }

    @Override
    public Future2<T> onFailure(final FailureHandler callback) {
        // Via handleFailure: after the handler runs, the failure is recovered as a completed null
        // result; a throwing handler fails next instead.
        return handleFailure(new ResultFailureMapper<T>() {
            @Override
            public Future2<T> fail(Exception e) throws Exception {
                callback.fail(e);
                return new AsyncResult<T>(null);
            }
        });
    }

    @Override
    public <R> Future2<R> thenApply(final SuccessMapper<T, R> callback) {
        // Wraps the mapped value in a completed AsyncResult so mapping reuses the thenCompose
        // path; a throwing mapper fails the returned future.
        return thenCompose(new SuccessChainer<R, T>() {
            @Override
            public Future2<R> then(T result) throws Exception {
                return new AsyncResult<>(callback.then(result));
            }
        });
    }

    @Override
    public <R> Future2<R> thenCompose(final SuccessChainer<R, T> callback) {
        final AsyncResult<R> next = new AsyncResult<>();
        next.setParent(this);
        registerCallback(null, new Callback2<T>() {
            @Override
            public void onComplete(Exception e, T result, CompletionState completionState) {
                Future2<R> chain;
                if (e != null) {
                    next.complete(e, null, completionState);
                    return;
                }
                try {
                    chain = callback.then(result);
                } catch (Exception ex) {
                    next.complete(ex, null, completionState);
                    return;
                }
                // next adopts the outcome of the future the chainer returned.
                next.chain(chain, completionState);
            }
        });
        return next;
    }

    /**
     * Handles exception of the task and returns new task
     *
     * @param callback The handler of the exception
     * @return Result of the handler
     */
    public Future2<T> handleFailure(final ResultFailureMapper<T> callback) {
        final AsyncResult<T> next = new AsyncResult<>();
        next.setParent(this);
        registerCallback(null, new Callback2<T>() {
            @Override
            public void onComplete(Exception e, T result,
                                   CompletionState completionState) {
                // Success passes straight through; only a failure invokes the mapper, whose
                // returned future then completes next.
                if (e == null) {
                    next.complete(null, result, completionState);
                    return;
                }
                Future2<T> chain;
                try {
                    chain = callback.fail(e);
                } catch (Exception e2) {
                    next.complete(e2, null, completionState);
                    return;
                }
                next.chain(chain, completionState);
            }
        });
        return next;
    }

    /**
     * Completes this task with the outcome of <code>next</code>
     *
     * @param next Task whose outcome completes this task
     * @return New task completed once this task has been completed from <code>next</code>
     */
    public Future2<T> chainTo(Future2<T> next) {
        return chain(next, null);
    }
}
