package com.milavan.station.bus.event;

/**
 * A result posted on the event bus: the success flag, the data, and the message code, text and
 * error code of a failure. Raw gateway answers with no parsed result arrive as this, with the data
 * JSON.
 */
public class MtopResultEvent {
    private boolean success;
    private Object data;
    private String msgCode;
    private String msgInfo;
    private String errorCode;

    public MtopResultEvent(boolean success, Object data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public MtopResultEvent setData(Object data) {
        this.data = data;
        return this;
    }

    public String getMsgCode() {
        return msgCode;
    }

    public MtopResultEvent setMsgCode(String msgCode) {
        this.msgCode = msgCode;
        return this;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public MtopResultEvent setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
        return this;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public MtopResultEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
