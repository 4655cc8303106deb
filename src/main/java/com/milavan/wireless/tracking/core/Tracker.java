package com.milavan.wireless.tracking.core;

import com.milavan.wireless.tracking.core.event.TrackEventBuilder;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

/**
 * Sends tracking events through the app's user-tracking channel (the default UT tracker) as custom
 * hits on the event's page.
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();

    public static Tracker getInstance() {
        return INSTANCE;
    }

    private Tracker() {
    }

    public void send(TrackEventBuilder event) {
        if (event == null) {
            return;
        }
        UTHitBuilders.UTCustomHitBuilder hit = new UTHitBuilders.UTCustomHitBuilder(event.getEventName());
        hit.setEventPage(event.getPage());
        hit.setProperties(event.getProperties());
        UTAnalytics.getInstance().getDefaultTracker().send(hit.build());
    }
}
