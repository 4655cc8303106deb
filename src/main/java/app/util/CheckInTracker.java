package app.util;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * User tracking of the check-in screen: one control hit on "Page_CheckIn" per event, named by
 * prefix and event. With log set the event also goes to the local log.
 */
public class CheckInTracker {
    private static final String PAGE = "Page_CheckIn";

    public static void track(String prefix, String event, boolean log, Map<String, String> params) {
        try {
            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(PAGE, prefix + event);
            if (params != null) {
                builder.setProperties(params);
            }
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
            if (log) {
                com.milavan.station.utils.TLogWrapper.logi("StationCheckIn", prefix + event, params == null ? "" : params.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackEvent(String prefix, String event, boolean log, Map<String, String> params) {
        track(prefix, event, log, params);
    }

    public static void trackExposure(String prefix, String event, boolean log, Map<String, String> params) {
        track(prefix, event, log, params);
    }
}
