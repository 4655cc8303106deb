/*
 * Forwards a task's completion to a callback on a given Executor, and cancel detaches that
 * callback. onComplete always queues a job, and the job reads the listener under the shared lock.
 * A cancel that takes the lock first stops delivery; one that arrives while the callback runs
 * waits until it returns.
 */
package app.util;

import java.util.concurrent.Executor;

/**
 * 在指定的线程池中回调完成监听，可取消
 *
 * @param <TResult>
 */
public final class TaskCompletionListener<TResult> implements CancellableTask<TResult> {

    private CompletionCallback<TResult> listener;
    Executor executor;

    private final Object lock = new Object();

    TaskCompletionListener(Executor executor, CompletionCallback<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }


    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(TaskResult<TResult> result) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (listener != null) {
                        listener.onComplete(result);
                    }
                }
            }
        });
    }
}
