package com.milavan.umbra.common.bridge;

import android.os.Handler;
import android.os.Looper;

import com.milavan.umbra.common.bridge.listener.IBaseVListener;
import com.milavan.umbra.common.bridge.listener.IUmbraListener;
import com.milavan.umbra.common.bridge.pool.AsynEventException;
import com.milavan.umbra.common.bridge.pool.UmbraTPoolManager;

import java.lang.ref.WeakReference;

/**
 * A unit of background work: submit(tag) runs onExecute on the pool and hands the result (or the
 * failure, as an AsynEventException) to the listener on the main thread, tagged with the same tag.
 * The listener is held weakly and skipped once it is gone.
 */
public abstract class DefaultAsynModel<T, V> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final WeakReference<IUmbraListener<T, V>> callback;

    public DefaultAsynModel(IUmbraListener<T, V> callback) {
        this.callback = new WeakReference<>(callback);
    }

    /** The work; runs off the main thread. */
    public abstract V onExecute(int tag, Object token) throws Throwable;

    /** The listener as a view owner, or null once it is gone. */
    public IBaseVListener getIBaseVListener() {
        return callback.get();
    }

    public void submit(int tag) {
        submit(tag, null);
    }

    /** token is passed to onExecute and, as text, reported as the url. */
    public void submit(final int tag, final Object token) {
        UmbraTPoolManager.submitTask(new Runnable() {
            @Override
            public void run() {
                final String url = token == null ? null : String.valueOf(token);
                try {
                    final V result = onExecute(tag, token);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            IUmbraListener<T, V> listener = callback.get();
                            if (listener != null) {
                                listener.onSuccess(DefaultAsynModel.this, tag, url, result);
                            }
                        }
                    });
                } catch (Throwable t) {
                    final AsynEventException error = t instanceof AsynEventException
                            ? (AsynEventException) t : new AsynEventException(-1, String.valueOf(t.getMessage()));
                    post(new Runnable() {
                        @Override
                        public void run() {
                            IUmbraListener<T, V> listener = callback.get();
                            if (listener != null) {
                                listener.onError(DefaultAsynModel.this, tag, url, error);
                            }
                        }
                    });
                }
            }
        });
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
