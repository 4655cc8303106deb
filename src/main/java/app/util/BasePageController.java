package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lifecycle of one container page: the activity that hosts it, the page itself and the
 * listeners told of each step. Native pages use it as it is; hybrid controllers extend it.
 */
public class BasePageController {

    protected final Activity activity;
    protected final PageConfig page;
    protected final List<PageLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    public BasePageController(Activity activity, PageConfig page) {
        this.activity = activity;
        this.page = page;
    }

    public void addEventListener(PageLifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEventListener(PageLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void onCreate(Bundle savedInstanceState) {
        for (PageLifecycleListener listener : listeners) {
            listener.onCreate(page);
        }
    }

    public void onResume() {
        for (PageLifecycleListener listener : listeners) {
            listener.onResume(page);
        }
    }

    public void onPause() {
        for (PageLifecycleListener listener : listeners) {
            listener.onPause(page);
        }
    }

    public void onDestroy() {
        for (PageLifecycleListener listener : listeners) {
            listener.onDestroy(page);
        }
    }

    /** Whether the app is a debuggable build. */
    protected boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
