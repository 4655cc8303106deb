/*
 * Serializable carrier of station tag data: two nullable Boolean flags, a primitive standardPrice
 * flag and a list of MBStationServiceDTO entries, each exposed through a plain getter and setter.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;
import java.util.List;

public class StationTagDTO implements Serializable {

    /**
     * Wrapper Booleans can be null when never set, unlike standardPrice, which defaults to false;
     * unboxing a null getter result throws NullPointerException, so callers must check for null
     * first.
     */
    private Boolean kuaidiNoHand;
    private Boolean supportAlipay;
    private boolean standardPrice;
    private List<MBStationServiceDTO> stationServiceInfos;

    public Boolean getKuaidiNoHand() {
        return kuaidiNoHand;
    }

    public List<MBStationServiceDTO> getStationServiceInfos() {
        return stationServiceInfos;
    }

    public Boolean getSupportAlipay() {
        return supportAlipay;
    }

    public boolean isStandardPrice() {
        return standardPrice;
    }

    public void setKuaidiNoHand(Boolean kuaidiNoHand) {
        this.kuaidiNoHand = kuaidiNoHand;
    }

    public void setStandardPrice(boolean standardPrice) {
        this.standardPrice = standardPrice;
    }

    public void setStationServiceInfos(List<MBStationServiceDTO> stationServiceInfos) {
        this.stationServiceInfos = stationServiceInfos;
    }

    public void setSupportAlipay(Boolean supportAlipay) {
        this.supportAlipay = supportAlipay;
    }
}
