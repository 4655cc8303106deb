/*
 * Turns check-in screen steps into tracker events. Each public on-method names one event and goes
 * through send, which attaches the waybill number and hands the map to CheckInTracker under the
 * shared prefix. The single shared instance keeps no per-parcel state, so callers supply the
 * waybill number and any timestamps on every call.
 */
package com.milavan.station.report.event.track;

import app.util.CheckInTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Step tracking of one parcel on the check-in screen: each click/fill of a field is sent as a
 * "mailTrack_" event carrying the waybill number; the waybill input also carries how long it took
 * since the shelf code was filled and since the waybill field was clicked.
 */
public class MailTrackStatistics {
    private static final String PREFIX = "mailTrack_";
    /**
     * Created eagerly during class initialization, so getInstance needs no locking and every
     * caller gets the same instance.
     */
    private static final MailTrackStatistics INSTANCE = new MailTrackStatistics();

    public static MailTrackStatistics getInstance() {
        return INSTANCE;
    }

    /**
     * A given map is reused as it is, so an existing mailNo key in it is overwritten. A null
     * mailNo is sent as an empty string rather than left out.
     */
    private void send(String event, String mailNo, Map<String, String> extra) {
        Map<String, String> params = extra == null ? new HashMap<String, String>() : extra;
        params.put("mailNo", mailNo == null ? "" : mailNo);
        CheckInTracker.track(PREFIX, event, false, params);
    }

    private void send(String event, String mailNo) {
        send(event, mailNo, null);
    }

    public void onCameraStarted() {
        // No waybill exists when the camera starts, so this event always carries an empty mailNo.
        send("cameraStarted", null);
    }

    public void onContinuousScan(String mailNo) {
        send("continuousScan", mailNo);
    }

    public void onMailNoClick(String mailNo) {
        send("mailNoClick", mailNo);
    }

    public void onMailNoFilled(String mailNo) {
        send("mailNoFilled", mailNo);
    }

    /**
     * Both timestamps are in the same milliseconds as currentTimeMillis. A value of zero or below
     * means the step has not happened, and its key is left out instead of sending now minus zero.
     */
    public void onMailNoInput(String mailNo, long lastFillShelfCodeTime, long lastClickMailEditTime) {
        long now = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        if (lastFillShelfCodeTime > 0) {
            // For example, a shelf code filled at 1000 and the waybill input at 4500 give
            // sinceShelfCode "3500".
            params.put("sinceShelfCode", String.valueOf(now - lastFillShelfCodeTime));
        }
        if (lastClickMailEditTime > 0) {
            params.put("sinceMailClick", String.valueOf(now - lastClickMailEditTime));
        }
        send("mailNoInput", mailNo, params);
    }

    public void onQueryResultFilled(String mailNo) {
        send("queryResultFilled", mailNo);
    }

    public void onCompanyClick(String mailNo) {
        send("companyClick", mailNo);
    }

    public void onCompanyFilled(String mailNo) {
        send("companyFilled", mailNo);
    }

    public void onExpressClick(String mailNo) {
        send("expressClick", mailNo);
    }

    public void onExpressFilled(String mailNo) {
        send("expressFilled", mailNo);
    }

    public void onPhoneClick(String mailNo) {
        send("phoneClick", mailNo);
    }

    public void onPhoneFilled(String mailNo) {
        send("phoneFilled", mailNo);
    }

    public void onPhoneAutoFilled(String mailNo) {
        send("phoneAutoFilled", mailNo);
    }

    public void onSearchPhoneSelected(String mailNo) {
        send("searchPhoneSelected", mailNo);
    }

    public void onSequenceClick(String mailNo) {
        send("sequenceClick", mailNo);
    }

    public void onShelfCodeFilled(String mailNo) {
        send("shelfCodeFilled", mailNo);
    }

    public void onTagSelected(String mailNo) {
        send("tagSelected", mailNo);
    }

    public void onTagUnselected(String mailNo) {
        send("tagUnselected", mailNo);
    }
}
