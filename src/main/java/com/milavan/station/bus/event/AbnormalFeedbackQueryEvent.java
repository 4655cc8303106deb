package com.milavan.station.bus.event;

import com.milavan.station.mtop.business.datamodel.MBPostFeedBackInfoMtop;

/**
 * Posted on the event bus with the outcome of a abnormal feedback query request; unset fields stay
 * null.
 */
public class AbnormalFeedbackQueryEvent {
    private boolean success;
    private MBPostFeedBackInfoMtop data;
    private String errorCode;

    public AbnormalFeedbackQueryEvent(boolean success, MBPostFeedBackInfoMtop data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public MBPostFeedBackInfoMtop getData() {
        return data;
    }

    public AbnormalFeedbackQueryEvent setData(MBPostFeedBackInfoMtop data) {
        this.data = data;
        return this;
    }

    public AbnormalFeedbackQueryEvent setErrorCode(String errorCode) {
        this.errorCode = errorCode;
        return this;
    }
}
