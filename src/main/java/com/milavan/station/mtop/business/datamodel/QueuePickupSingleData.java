/*
 * One queue entry: a mobile, queueId, queueNum and the QueryPickupBaseMode packages under it.
 * queueNum is a String, so sorting by it compares text, and "10" sorts before "9" unless the value
 * is parsed to a number first.
 */
package com.milavan.station.mtop.business.datamodel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueuePickupSingleData implements IMTOPDataObject {
    private String mobile;
    private String queueId;
    private String queueNum;
    /**
     * The list is stored and returned by reference, so no copy separates this object from the
     * caller's list.
     */
    private List<QueryPickupBaseMode> userCollectOrderInfoList;

    public String getMobile() {
        return this.mobile;
    }

    public String getQueueId() {
        return this.queueId;
    }

    public String getQueueNum() {
        return this.queueNum;
    }

    public List<QueryPickupBaseMode> getUserCollectOrderInfoList() {
        return this.userCollectOrderInfoList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQueueId(String queueId) {
        this.queueId = queueId;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
    }

    public void setUserCollectOrderInfoList(List<QueryPickupBaseMode> userCollectOrderInfoList) {
        this.userCollectOrderInfoList = userCollectOrderInfoList;
    }
}
