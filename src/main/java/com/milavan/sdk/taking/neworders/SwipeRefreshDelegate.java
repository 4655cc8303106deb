/*
 * Finds the swipe_refresh_layout inside an activity or view and forwards its pull gesture to an
 * OnSwipeRefreshListener. It also tracks whether a user-started refresh is in progress.
 * setRefresh(true) shows the spinner at once, and setRefresh(false) clears the flag and hides the
 * spinner 618 ms later. Every method except setProgressViewOffset tolerates a layout that was not
 * found.
 */
package com.milavan.sdk.taking.neworders;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.milavan.sdk.common.util.Log;
import com.milavan.sdk.taking.R;

/**
 * To make SwipeRefreshLayout easy to use.
 *
 * @see SwipeRefreshDelegate.OnSwipeRefreshListener
 */
public class SwipeRefreshDelegate {
    private static final String TAG = SwipeRefreshDelegate.class.getSimpleName();

    /**
     * Null when attach found no view with that id; EndlessListBaseFragment casts it directly.
     */
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Called on SwipeRefreshLayout#onRefresh().
     */
    public interface OnSwipeRefreshListener {
        void onSwipeRefresh();
    }

    private OnSwipeRefreshListener providedListener;

    public SwipeRefreshDelegate(OnSwipeRefreshListener providedListener) {
        this.providedListener = providedListener;
    }

    public void attach(Activity activity) {
        swipeRefreshLayout = ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
        trySetupSwipeRefresh();
    }

    public void attach(View activity) {
        swipeRefreshLayout = ((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout));
        trySetupSwipeRefresh();
    }


    void trySetupSwipeRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    providedListener.onSwipeRefresh();
                    // The flag is set after the listener returns and stays true until
                    // setRefresh(false) runs.
                    isRequestDataRefresh = true;
                }
            });
        } else {
            Log.e(TAG, "SwipeRefreshLayout != null");
        }
    }

    public void setRefresh(boolean bool) {
        // Nothing to show when attach found no layout.
        if (swipeRefreshLayout == null) return;

        if (bool) {
            swipeRefreshLayout.setRefreshing(true);
        }
        else {
            isRequestDataRefresh = false;
            // The spinner stays for 618 ms before hiding; the null check runs again when the
            // delayed task fires.
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                }
            }, 618);
        }
    }

    /**
     * Reports the user-started refresh flag, not whether the spinner is showing; it returns the
     * same value as isRequestDataRefresh.
     */
    public boolean isRefreshing() {
        return isRequestDataRefresh;
    }

    public void setProgressViewOffset(boolean scale, int start, int end) {
        // Unlike the other methods, this has no null check, so it needs a successful attach first.
        swipeRefreshLayout.setProgressViewOffset(scale, start, end);
    }

    private boolean isRequestDataRefresh = false;
    public boolean isRequestDataRefresh() {
        return isRequestDataRefresh;
    }
}
