package com.milavan.station.mtop.business.datamodel;

import com.taobao.verify.Verifier;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CNStationMonthOrderMtopData implements IMTOPDataObject {

    /**
     * Changing this breaks deserializing instances written with the old value.
     */
    private static final long serialVersionUID = 1082958410961467390L;
    /**
     * 总订单数量
     */
    private Integer totalCount;
    /**
     * 已交易订单数量
     */
    private Integer tradeOrderCount = -1;
    /**
     * 未交易订单数量
     */
    private Integer untradeOrderCount = -1;

    /**
     * 订单信息列表
     */
    private List<CNStationSearchOrderData> data;

    public CNStationMonthOrderMtopData() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * @return the totalCount
     */
    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * @param totalCount
     *            the totalCount to set
     */
    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * @return the tradeOrderCount
     */
    public Integer getTradeOrderCount() {
        // Returns -1 when never set, while totalCount has no default and returns null instead. A
        // setter call with null makes this null as well.
        return tradeOrderCount;
    }

    /**
     * @param tradeOrderCount
     *            the tradeOrderCount to set
     */
    public void setTradeOrderCount(Integer tradeOrderCount) {
        this.tradeOrderCount = tradeOrderCount;
    }

    /**
     * @return the untradeOrderCount
     */
    public Integer getUntradeOrderCount() {
        return untradeOrderCount;
    }

    /**
     * @param untradeOrderCount
     *            the untradeOrderCount to set
     */
    public void setUntradeOrderCount(Integer untradeOrderCount) {
        this.untradeOrderCount = untradeOrderCount;
    }

    /**
     * @return the data
     */
    public List<CNStationSearchOrderData> getData() {
        // Null until set; there is no empty-list default.
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(List<CNStationSearchOrderData> data) {
        this.data = data;
    }

}
