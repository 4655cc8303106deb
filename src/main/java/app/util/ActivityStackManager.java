/*
 * Tracks live activities in a list ordered by creation and resumption, most recent last.
 * getTopActivity returns the last entry, or null when the list is empty. All list access is
 * synchronized on the singleton. Nothing is tracked until register has been called once with the
 * application.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the running activities in start order, fed by the application's lifecycle callbacks.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();
    private boolean registered;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity on the stack; the reason is only logged.
     */
    public void finishAllActivities(String reason) {
        List<Activity> copy;
        // The list is copied and cleared under the lock, then finish is called outside it. Destroy
        // callbacks that arrive later therefore find nothing left to remove.
        synchronized (this) {
            copy = new ArrayList<>(activities);
            activities.clear();
        }
        android.util.Log.i("ActivityStackManager", "finishAllActivities: " + reason);
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Removing first keeps each activity in the list at most once and moves a recreated one to
        // the top.
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Only activities already tracked are moved: with [A, B], resuming A gives [B, A]. An
        // activity created before register was called stays untracked.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
