package com.milavan.station.bus.event;

import com.milavan.station.model.event.MtopErrorEvent;
import com.milavan.station.mtop.business.datamodel.MtBCommonCheckInResultData;

/**
 * Posted on the event bus with the outcome of a storage info save request; unset fields stay null.
 */
public class StorageInfoSaveEvent {
    private boolean success;
    private MtBCommonCheckInResultData data;
    private String errorCode;
    private String errorMessage;
    private String msgInfo;

    public StorageInfoSaveEvent(boolean success, MtBCommonCheckInResultData data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public MtBCommonCheckInResultData getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public StorageInfoSaveEvent setMsgInfo(String msgInfo) {
        this.msgInfo = msgInfo;
        return this;
    }

    /**
     * Takes the code and message of a failed request.
     */
    public StorageInfoSaveEvent applyError(MtopErrorEvent error) {
        this.errorCode = error.getErrorCode();
        this.errorMessage = error.getErrorMessage();
        this.msgInfo = error.getMsgInfo();
        return this;
    }
}
