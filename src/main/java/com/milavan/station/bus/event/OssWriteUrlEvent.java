package com.milavan.station.bus.event;

/**
 * Posted on the event bus with the outcome of a oss write url request; unset fields stay null.
 */
public class OssWriteUrlEvent {
    private boolean success;
    private String data;
    private String errorCode;

    public OssWriteUrlEvent(boolean success, String data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * A failure that came from the request layer (it carries that layer's error code) rather
     * than from the server's answer.
     */
    public boolean isNetworkError() {
        return !success && errorCode != null;
    }

    public String getData() {
        return data;
    }

    public OssWriteUrlEvent setData(String data) {
        this.data = data;
        return this;
    }

    public OssWriteUrlEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
