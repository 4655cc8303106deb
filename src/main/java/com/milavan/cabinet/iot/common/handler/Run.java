/*
 * Runs Actions on the main thread through one shared HandlerPoster and wraps each in an
 * ActionTask, which the caller gets back as a Result. onUiSync runs the action inline when already
 * on the main thread. Otherwise it posts the task and blocks on the task's monitor until run marks
 * it done and calls notifyAll. A task cancelled before it runs skips its action but still counts
 * as done, so waiters are released.
 */
package com.milavan.cabinet.iot.common.handler;

import android.os.Handler;
import android.os.Looper;

import com.milavan.cabinet.iot.common.handler.runable.Action;

import java.util.Queue;

/**
 * Runs actions on the main thread: onUiAsync posts, onUiSync waits until the action has run
 * (directly when already on the main thread).
 */
public final class Run {
    private static final HandlerPoster UI_POSTER = new HandlerPoster(Looper.getMainLooper());

    private Run() {
    }

    public static Result onUiAsync(Action action) {
        ActionTask task = new ActionTask(action);
        UI_POSTER.async(task);
        return task;
    }

    public static Result onUiSync(Action action) {
        ActionTask task = new ActionTask(action);
        // Posting and then waiting from the main thread would block the very looper that must run
        // the task, so the task runs directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            UI_POSTER.sync(task);
        }
        return task;
    }

    /** Posts tasks to a handler; sync blocks the caller until the task is done. */
    static final class HandlerPoster implements Poster {
        private final Handler handler;

        HandlerPoster(Looper looper) {
            this.handler = new Handler(looper);
        }

        @Override
        public void async(Task task) {
            handler.post(task);
        }

        @Override
        public void sync(Task task) {
            // The task is posted while this lock is held, so run cannot notify before this thread
            // starts waiting; run blocks on the same monitor until wait releases it.
            synchronized (task) {
                handler.post(task);
                // Rechecked in a loop because wait can return without a notify.
                while (!task.isDone()) {
                    try {
                        task.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        @Override
        public void dispose() {
            // Removes every pending task of this handler; removed tasks never run and never become
            // done.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** One action; it is skipped once cancelled, and waiters are woken when it ends. */
    static final class ActionTask implements Task {
        private final Action action;
        private volatile boolean done;
        private volatile boolean cancelled;
        private Queue<Task> pool;

        ActionTask(Action action) {
            this.action = action;
        }

        @Override
        public void run() {
            // finally marks the task done even when the action throws, so sync waiters are
            // released while the exception still propagates.
            try {
                if (!cancelled && action != null) {
                    action.call();
                }
            } finally {
                synchronized (this) {
                    done = true;
                    notifyAll();
                }
                if (pool != null) {
                    pool.offer(this);
                }
            }
        }

        @Override
        public void setPool(Queue<Task> pool) {
            this.pool = pool;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public boolean isDone() {
            return done;
        }
    }
}
