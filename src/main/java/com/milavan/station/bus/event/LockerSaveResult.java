package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.WHCheckInPopupModel;

/**
 * Posted on the event bus with the outcome of a locker (cupboard) dispatch save: success when the
 * server answered, saved when it stored the parcel; a refusal carries its message, and the server
 * may ask for a popup instead.
 */
public class LockerSaveResult {
    private boolean success;
    private boolean saved;
    private String errorMessage;
    private WHCheckInPopupModel popInfo;

    public LockerSaveResult(boolean success, boolean saved) {
        this.success = success;
        this.saved = saved;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isSaved() {
        return saved;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public LockerSaveResult setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    public WHCheckInPopupModel getPopInfo() {
        return popInfo;
    }

    public LockerSaveResult setPopInfo(WHCheckInPopupModel popInfo) {
        this.popInfo = popInfo;
        return this;
    }
}
