/*
 * One receiver's entry inside a unit: the house number, the receiver name, a count and the mail
 * numbers.
 */
package com.milavan.station.offline.bean;

import java.util.List;

/**
 * 聚合数据中按收件人的订单信息
 */
public class AggregatedOrderData {

    public String houseNumber;
    /**
     * mailNoList and receiverCount have no getters or setters, so code reads and writes them as
     * public fields; receiverCount is 0 when never set.
     */
    public List<String> mailNoList;
    public int receiverCount;
    public String receiverName;

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }


}
