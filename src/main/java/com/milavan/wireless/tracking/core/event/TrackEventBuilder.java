/*
 * Collects one tracking event's name, page and string properties; the setters return the builder
 * so calls chain, and Tracker.send reads all three back through the getters.
 */
package com.milavan.wireless.tracking.core.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds one tracking event: its name, the page it belongs to and its properties.
 */
public class TrackEventBuilder {

    private final String eventName;
    private String page;
    private final Map<String, String> properties = new HashMap<>();

    public TrackEventBuilder(String eventName) {
        this.eventName = eventName;
    }

    public TrackEventBuilder setPage(String page) {
        this.page = page;
        return this;
    }

    public TrackEventBuilder setProperties(Map<String, String> properties) {
        if (properties != null) {
            // Merges rather than replaces: repeated calls add keys, a later value for the same key
            // overwrites the earlier one, and null is ignored.
            this.properties.putAll(properties);
        }
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    public String getPage() {
        return page;
    }

    public Map<String, String> getProperties() {
        return properties;
    }
}
