/*
 * Top of the queue pickup data: a bizSuccess flag, bizErrMsg, remainedQueueNum and
 * userQueueInfoList, which holds one QueuePickupSingleData per queue entry. Each of those entries
 * in turn lists its QueryPickupBaseMode packages, and the accessors read and write the fields
 * directly.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueuePickupModel implements IMTOPDataObject {
    private String bizErrMsg;
    private boolean bizSuccess;
    private int remainedQueueNum;
    /**
     * setUserQueueInfoList stores the given list reference, null included, and the getter returns
     * it unchanged, with no empty-list default.
     */
    private List<QueuePickupSingleData> userQueueInfoList;

    public String getBizErrMsg() {
        return this.bizErrMsg;
    }

    public int getRemainedQueueNum() {
        return this.remainedQueueNum;
    }

    public List<QueuePickupSingleData> getUserQueueInfoList() {
        return this.userQueueInfoList;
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

    public void setUserQueueInfoList(List<QueuePickupSingleData> userQueueInfoList) {
        this.userQueueInfoList = userQueueInfoList;
    }
}
