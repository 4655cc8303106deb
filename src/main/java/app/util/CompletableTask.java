/*
 * Holds the single outcome of an asynchronous operation, either a result or an exception, and
 * calls registered listeners when that outcome is set. The first setResult or setException wins,
 * and later calls change nothing. Listeners added before completion are queued and invoked under
 * the lock when the outcome arrives. Listeners added afterwards are invoked at once on the
 * caller's thread. The add methods that take no executor use TaskExecutors.defaultExecutor(), and
 * each listener wrapper receives its executor.
 */
package app.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class CompletableTask<TResult> extends TaskResult<TResult> {

    private final Object lock = new Object();
    private List<CancellableTask<TResult>> listeners = new ArrayList<>();
    private boolean completed;
    private volatile boolean canceled;
    private TResult result;
    private Exception exception;

    /**
     * The completion check and the add happen in one locked step, so a concurrent setResult cannot
     * complete between them and skip this listener; an already complete task calls the listener
     * outside the lock instead.
     */
    private TaskResult<TResult> enqueueListener(CancellableTask<TResult> listener) {
        boolean completed;
        synchronized (lock) {
            completed = this.isComplete();
            if (!completed) {
                listeners.add(listener);
            }
        }
        if (completed) {
            listener.onComplete(this);
        }

        return this;
    }

    private void notifyListeners() {
        synchronized (lock) {
            Iterator<CancellableTask<TResult>> iterator = listeners.iterator();
            while (iterator.hasNext()){
                CancellableTask<TResult> listener = iterator.next();
                try {
                    listener.onComplete(this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // After notification the list is dropped; later enqueueListener calls see completed
            // and never reach it.
            listeners = null;
        }
    }

    @Override
    public final TaskResult<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.defaultExecutor(), listener);
    }

    @Override
    public final TaskResult<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.defaultExecutor(), listener);
    }

    @Override
    public final TaskResult<TResult> addOnCanceledListener(OnCanceledListener<TResult> listener) {
        return addOnCanceledListener(TaskExecutors.defaultExecutor(), listener);
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final TResult getResult() {
        synchronized (lock) {
            // A stored exception is rethrown wrapped; before completion this returns null without
            // waiting.
            if (exception != null) {
                throw new RuntimeException(exception);
            }

            return result;
        }
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // Success needs completion, no cancel flag and no stored exception, so setResult(null)
            // still counts as successful.
            return completed && !isCanceled() && exception == null;
        }
    }

    public final void setException(Exception exception) {
        synchronized (lock) {
            // Only the first completion counts: a second setResult or setException, in either
            // order, is ignored.
            if (!completed) {
                completed = true;
                this.exception = exception;
                lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (!completed) {
                completed = true;
                this.result = result;
                lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final TaskResult<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener) {
        return enqueueListener(new TaskCompletionListener<>(executor, listener));
    }

    public final TaskResult<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return enqueueListener(new FailureCompletionListener<>(executor, listener));
    }

    public final TaskResult<TResult> addOnCanceledListener(Executor executor, OnCanceledListener<TResult> listener) {
        return enqueueListener(new CanceledCompletionListener<>(executor, listener));
    }
}
