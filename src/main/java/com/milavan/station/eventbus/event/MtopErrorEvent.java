package com.milavan.station.eventbus.event;

/**
 * Posted on the event bus by the older request layer's listener (api.impl.mtop.common.CNMtopListener)
 * when one of its requests fails. The request type is the ordinal the request was sent with, so
 * each subscriber can pick out the failures of its own request; system errors (network, gateway)
 * carry the system-error flag. The mtop layer posts its own
 * {@link com.milavan.station.model.event.MtopErrorEvent}.
 */
public class MtopErrorEvent {

    private int requestType;
    private boolean isSystemError;
    private String retCode;
    private String retMsg;

    public MtopErrorEvent(int requestType) {
        this.requestType = requestType;
    }

    public MtopErrorEvent(int requestType, boolean isSystemError) {
        this.requestType = requestType;
        this.isSystemError = isSystemError;
    }

    public int getRequestType() {
        return requestType;
    }

    public boolean isSystemError() {
        return isSystemError;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getErrorCode() {
        return retCode;
    }

    public String getMsgInfo() {
        return retMsg;
    }

    public String getMsgCode() {
        return retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
