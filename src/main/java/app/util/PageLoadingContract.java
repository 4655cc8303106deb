package app.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * How page loading is observed. A page is visible once its view draws (a hybrid host: once its
 * content has loaded), and interactive once the main thread first runs idle after that. Each
 * stage reports a timeout instead when it takes longer than its limit.
 */
public class PageLoadingContract {
    public static final long VISIBLE_TIMEOUT_MS = 10_000L;
    public static final long INTERACTIVE_TIMEOUT_MS = 10_000L;

    /** A container that loads its content from a URI (web or weex page). */
    public interface PageLoadingHost {
        Uri getLoadingUri();

        void setOnLoadingListener(ContentPageLoadingListener listener);
    }

    /** Loading progress of a host's content. */
    public interface ContentPageLoadingListener {
        void onProgress(int progress, int max);

        /**
         * The page finished loading: the whole of the progress.
         */
        default void onLoadSuccess() {
            onProgress(100, 100);
        }

        default void onLoadFailed() {
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void observeVisible(final T target, final View hookView, final PageVisibleListener<T> listener) {
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeout = () -> {
            if (done.compareAndSet(false, true)) {
                listener.onTimeout(target, System.currentTimeMillis());
            }
        };
        MAIN.postDelayed(timeout, VISIBLE_TIMEOUT_MS);
        if (target instanceof PageLoadingHost) {
            ((PageLoadingHost) target).setOnLoadingListener((progress, max) -> {
                if (progress >= max && done.compareAndSet(false, true)) {
                    MAIN.removeCallbacks(timeout);
                    listener.onVisible(target, System.currentTimeMillis());
                }
            });
            return;
        }
        if (hookView == null) {
            return;
        }
        hookView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hookView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (done.compareAndSet(false, true)) {
                    MAIN.removeCallbacks(timeout);
                    listener.onVisible(target, System.currentTimeMillis());
                }
                return true;
            }
        });
    }

    public static <T> void observeInteractive(final T target, final View hookView, final PageInteractiveListener<T> listener) {
        final AtomicBoolean done = new AtomicBoolean(false);
        final Runnable timeout = () -> {
            if (done.compareAndSet(false, true)) {
                listener.onTimeout(target, System.currentTimeMillis());
            }
        };
        MAIN.postDelayed(timeout, INTERACTIVE_TIMEOUT_MS);
        MAIN.post(() -> Looper.myQueue().addIdleHandler(() -> {
            if (done.compareAndSet(false, true)) {
                MAIN.removeCallbacks(timeout);
                listener.onInteractive(target, System.currentTimeMillis());
            }
            return false;
        }));
    }
}
