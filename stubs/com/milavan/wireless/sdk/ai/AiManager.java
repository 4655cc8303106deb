// Stand-in for the AI SDK's entry (com.milavan.wireless.sdk.ai, served by no registry): holds the
// tracker its screens report page and recognition events to; events go to the log.
package com.milavan.wireless.sdk.ai;

import android.util.Log;

import java.util.Map;

public class AiManager {

    private static final AiManager INSTANCE = new AiManager();

    private final Tracker tracker = new Tracker();

    public static AiManager getInstance() {
        return INSTANCE;
    }

    public Tracker getTracker() {
        return tracker;
    }

    /** Records an event with its extra data (may be null). */
    public static class Tracker {
        public void track(String eventName, Map<String, String> extraData) {
            Log.i("AiManager", "event " + eventName + (extraData == null ? "" : " " + extraData));
        }
    }
}
