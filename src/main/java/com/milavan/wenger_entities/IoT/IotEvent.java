/*
 * Carries one report about a device part, either a fault tied to an IotReport or a recovery tied
 * to an IotRecovery; the constructor chosen sets isFault, and all fields stay public and writable
 * afterwards.
 */
package com.milavan.wenger_entities.IoT;

public class IotEvent {
    public IotReport iotReport;
    public IotRecovery iotRecovery;
    public boolean isFault;
    public String value;
    public String iotPart;
    public String errorReason;

    /**
     * Fault without a reading: value, errorReason and iotRecovery stay null.
     */
    public IotEvent(IotReport iotReport, String iotPart) {
        this.iotReport = iotReport;
        this.iotPart = iotPart;
        this.isFault = true;
    }

    /**
     * Recovery sets isFault false and leaves iotReport and errorReason null.
     */
    public IotEvent(IotRecovery iotRecovery, String value, String iotPart) {
        this.iotRecovery = iotRecovery;
        this.value = value;
        this.iotPart = iotPart;
        this.isFault = false;
    }


    public IotEvent(IotReport iotReport, String value, String iotPart, String errorReason) {
        this.iotReport = iotReport;
        this.value = value;
        this.iotPart = iotPart;
        this.errorReason = errorReason;
        this.isFault = true;
    }

    @Override
    public String toString() {
        return "IotEvent{" +
                "iotReport=" + iotReport +
                ", iotRecovery=" + iotRecovery +
                ", isFault=" + isFault +
                ", value='" + value + '\'' +
                ", iotPart='" + iotPart + '\'' +
                ", errorReason='" + errorReason + '\'' +
                '}';
    }
}
