/*
 * Result of a queue operation: bizSuccess, an error message and remainedQueueNum. These three
 * fields repeat those of QueuePickupModel, but the two classes do not share a type.
 */
package com.milavan.station.mtop.business.datamodel;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueueLostData implements IMTOPDataObject {
    private String bizErrMsg;
    private boolean bizSuccess;
    /**
     * This is a primitive int, so it reads 0 when never set, which is the same value as a real
     * count of zero.
     */
    private int remainedQueueNum;

    public String getBizErrMsg() {
        return this.bizErrMsg;
    }

    public int getRemainedQueueNum() {
        return this.remainedQueueNum;
    }

    public boolean isBizSuccess() {
        return this.bizSuccess;
    }

    public void setBizErrMsg(String bizErrMsg) {
        this.bizErrMsg = bizErrMsg;
    }

    public void setBizSuccess(boolean bizSuccess) {
        this.bizSuccess = bizSuccess;
    }

    public void setRemainedQueueNum(int remainedQueueNum) {
        this.remainedQueueNum = remainedQueueNum;
    }
}
