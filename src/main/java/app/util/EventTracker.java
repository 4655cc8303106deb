package app.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hybrid container's debug events (JS console lines, performance figures): the latest 200
 * are kept, and each is logged.
 */
public class EventTracker {

    private static final int MAX_EVENTS = 200;
    private static final EventTracker INSTANCE = new EventTracker();

    private final List<Map<String, Object>> events = new ArrayList<>();

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void trackEvent(String type, Map<String, Object> params) {
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("time", System.currentTimeMillis());
        if (params != null) {
            event.putAll(params);
        }
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
        LogUtils.logDebug("EventTracker", type + " " + params);
    }

    /** Forgets the events kept so far. */
    public synchronized void reset() {
        events.clear();
    }
}
