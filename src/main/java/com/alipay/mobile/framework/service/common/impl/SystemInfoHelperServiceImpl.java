/*
 * Works out once whether the device shows a navigation bar. It scans the direct children of the
 * decor view of the first live activity passed to onLaunchReady for one whose resource entry name
 * is "navigationBarBackground". The result is cached in a field that isNavigationBarExist reads,
 * and reports unknown until detection has run.
 */
package com.alipay.mobile.framework.service.common.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.SystemInfoHelperService;

public class SystemInfoHelperServiceImpl extends SystemInfoHelperService {

    public static final String TAG = "SystemInfoHelperServiceImpl";

    /**
     * Null means detection has not run yet; once set, the value is never recomputed.
     */
    private NavigationBarStatus navigationBarStatus = null;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onLaunchReady(Activity activity) {
        try {
            // isDestroyed needs API 17, hence the TargetApi annotation. A finishing or destroyed
            // activity leaves the field null, so a later call can still detect.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                LoggerFactory.getTraceLogger().debug(TAG, "activity is destroyed.");
                return;
            }

            if (navigationBarStatus != null) {
                LoggerFactory.getTraceLogger().debug(TAG, "navigationBarStatus has inited. status=" + navigationBarStatus.status);
                return;
            }
            LoggerFactory.getTraceLogger().debug(TAG, "start calculate navigation bar from activity  " + activity);
            // Set before the scan, so a missing decor view or an exception during the scan leaves
            // notExit in place and stops any retry.
            navigationBarStatus = NavigationBarStatus.notExit;
            ViewGroup childs = (ViewGroup) activity.getWindow().getDecorView();
            if (childs == null) {
                return;
            }
            for (int i = 0; i < childs.getChildCount(); i++) {
                int childViewId = childs.getChildAt(i).getId();
                // Children without an id are skipped because they have no resource entry name to
                // look up.
                if (childViewId != View.NO_ID) {
                    String idString = activity.getResources().getResourceEntryName(childViewId);
                    if ("navigationBarBackground".equals(idString)) {
                        navigationBarStatus = NavigationBarStatus.exit;
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "onLaunchReady calculate navigation exception ", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {

    }

    @Override
    public NavigationBarStatus isNavigationBarExist() {
        // Unknown is returned only until a call gets past the activity checks.
        if (navigationBarStatus == null) {
            return NavigationBarStatus.unknown;
        }
        return navigationBarStatus;
    }
}
