/*
 * Wraps the default UT tracker for hybrid pages. pageAppear and pageDisappear bracket a page's
 * stay on an activity and attach optional properties, while click and event send control hits and
 * custom hits with optional properties. The tracker is looked up on each call rather than kept in
 * a field.
 */
package app.util;

import android.app.Activity;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * User tracking for hybrid pages: page enter and leave with their properties, control clicks and
 * custom events, all sent through the default UT tracker.
 */
public class UTTracker {
    private static final UTTracker INSTANCE = new UTTracker();

    public static UTTracker getInstance() {
        return INSTANCE;
    }

    private com.ut.mini.UTTracker tracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }

    public void pageAppear(Activity activity, String pageName, Map<String, String> params) {
        tracker().pageAppear(activity, pageName);
        // Properties are set after pageAppear so that they attach to the page just entered.
        if (params != null) {
            tracker().updatePageProperties(activity, params);
        }
    }

    public void pageDisappear(Activity activity, String pageName, Map<String, String> params) {
        // On leave, properties are updated before pageDisAppear, while the page is still the
        // activity's current one.
        if (params != null) {
            tracker().updatePageProperties(activity, params);
        }
        tracker().pageDisAppear(activity);
    }

    public void click(String clickName, Map<String, String> params) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(clickName);
        // With null params the hit is sent with no extra properties.
        if (params != null) {
            builder.setProperties(params);
        }
        tracker().send(builder.build());
    }

    public void event(String eventName, Map<String, String> params) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        if (params != null) {
            builder.setProperties(params);
        }
        tracker().send(builder.build());
    }
}
