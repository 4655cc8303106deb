/*
 * Wraps a Handler on the main Looper in a process-wide instance that is built lazily with
 * double-checked locking.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main thread: execute runs at once when already there, post always queues.
 */
public class MainThreadExecutor implements MainThreadPoster, Executor {

    private static volatile MainThreadExecutor instance;

    private Handler handler;

    public static MainThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (MainThreadExecutor.class) {
                if (instance == null) {
                    MainThreadExecutor executor = new MainThreadExecutor();
                    // init runs before the instance is published to the volatile field, so no
                    // thread can see an executor whose handler is still null.
                    executor.init();
                    instance = executor;
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void execute(Runnable runnable) {
        // On the main thread the runnable runs inline and finishes before execute returns. On any
        // other thread it is queued, just as post does.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
