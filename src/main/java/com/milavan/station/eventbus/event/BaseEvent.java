/*
 * Base for the bus events: a success flag fixed at construction, plus an optional error code,
 * message and system-error flag. The setters return this, so a failure can be filled in one chain,
 * and copyProperties takes all three error fields from an MtopErrorEvent.
 */
package com.milavan.station.eventbus.event;

import android.support.annotation.NonNull;

public class BaseEvent {
    protected boolean isSuccess;
    protected boolean isSystemError;
    protected String errorCode;
    protected String message;

    public BaseEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public boolean isSystemError() {
        return isSystemError;
    }

    /**
     * Presenters ask isNetworkError: a failure in the network layer, the same as isSystemError.
     */
    public boolean isNetworkError() {
        return isSystemError;
    }

    @NonNull
    public BaseEvent setSystemError(boolean systemError) {
        isSystemError = systemError;

        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @NonNull
    public BaseEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;

        return this;
    }

    /**
     * Never null: an unset message comes back as an empty string, so callers can show it without a
     * check.
     */
    @NonNull
    public String getMessage() {
        return message == null ? "" : message;
    }

    @NonNull
    public BaseEvent setMessage(String message) {
        this.message = message;

        return this;
    }

    /**
     * Overwrites the code, message and system-error flag from errorMsg; isSuccess keeps its
     * constructor value.
     */
    @NonNull
    public BaseEvent copyProperties(@NonNull MtopErrorEvent errorMsg) {
        this.errorCode = errorMsg.getRetCode();
        this.message = errorMsg.getRetMsg();
        this.isSystemError = errorMsg.isSystemError();

        return this;
    }
}
