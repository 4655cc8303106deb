/*
 * Holds one tracking event: its id, a string-to-string parameter map and two flags for how the
 * event is handled. addParams creates the map on first use, and getStringEventParams renders it as
 * JSON text. The class is Serializable, so any map set from outside must itself be serializable
 * when the object is written.
 */
package com.milavan.wireless.locus.model;

import com.taobao.verify.Verifier;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrackParams implements Serializable {

    private int eventId;

    private Map<String,String> eventParams;

    private boolean uploadImmediately;

    /** Whether the stored location carries the Wi-Fi scan in its extend info. */
    private boolean withWifi;

    public TrackParams() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    public TrackParams(int eventId, Map<String, String> eventParams) {
        // Keeps the given map itself rather than a copy, so later addParams calls also change the
        // caller's map.
        this.eventId = eventId;
        this.eventParams = eventParams;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public Map<String, String> getEventParams() {
        return eventParams;
    }

    public void setEventParams(Map<String, String> eventParams) {
        this.eventParams = eventParams;
    }

    public boolean isUploadImmediately() {
        return uploadImmediately;
    }

    public void setUploadImmediately(boolean uploadImmediately) {
        this.uploadImmediately = uploadImmediately;
    }

    public boolean isWithWifi() {
        return withWifi;
    }

    public void setWithWifi(boolean withWifi) {
        this.withWifi = withWifi;
    }

    /**
     * Creates a HashMap on first use, so this works after the no-argument constructor; a repeated
     * key replaces the earlier value.
     */
    public void addParams(String key,String value){
        if (eventParams == null) {
            eventParams = new HashMap<>();
        }
        eventParams.put(key,value);
    }

    /**
     * Returns an empty string rather than {} when there is no map. Example: after
     * addParams("a","1") on a fresh object the result is {"a":"1"}.
     */
    public String getStringEventParams() {
        return eventParams != null ? new JSONObject(eventParams).toString() : "";
    }
}
