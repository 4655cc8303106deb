/*
 * Holds the notification state in two halves, location and report, each with an init flag, a
 * success flag, a time and an error text. LiveTrackingService.updateNotificationMessage merges a
 * message into the stored copy half by half, keyed on the init flags.
 */
package com.milavan.wireless.locus.notify;

/**
 * State shown in the tracking notification: whether tracking runs, and the outcome and time of the
 * last location and of the last report. Stored as JSON by NotifyStatusConfig.
 */
public class NotifyStatusMessage {
    /**
     * Overwritten from TrackingConfig on every merge, so the value a caller puts here is never
     * kept.
     */
    private boolean startTrack;
    /**
     * Only when this is true does updateNotificationMessage copy the four location fields, so a
     * message with it false leaves the stored location result untouched.
     */
    private boolean locationInit;
    private boolean locationStatus;
    /**
     * Wall-clock milliseconds; the tracking listener sets it from System.currentTimeMillis when
     * the fix arrives.
     */
    private long locationTime;
    /**
     * The tracking listener sets this to the provider's error info on failure and to null on
     * success, so a later success clears an old error.
     */
    private String locationError;
    /**
     * Gates the four report fields the same way locationInit gates the location fields.
     */
    private boolean reportInit;
    private boolean reportStatus;
    private long reportTime;
    private String reportError;

    public boolean isStartTrack() {
        return startTrack;
    }

    public void setStartTrack(boolean startTrack) {
        this.startTrack = startTrack;
    }

    public boolean isLocationInit() {
        return locationInit;
    }

    public void setLocationInit(boolean locationInit) {
        this.locationInit = locationInit;
    }

    public boolean isLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(boolean locationStatus) {
        this.locationStatus = locationStatus;
    }

    public long getLocationTime() {
        return locationTime;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    public String getLocationError() {
        return locationError;
    }

    public void setLocationError(String locationError) {
        this.locationError = locationError;
    }

    public boolean isReportInit() {
        return reportInit;
    }

    public void setReportInit(boolean reportInit) {
        this.reportInit = reportInit;
    }

    public boolean isReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(boolean reportStatus) {
        this.reportStatus = reportStatus;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public String getReportError() {
        return reportError;
    }

    public void setReportError(String reportError) {
        this.reportError = reportError;
    }
}
