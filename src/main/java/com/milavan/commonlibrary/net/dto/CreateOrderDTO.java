/*
 * Plain serializable holder for an order-creation result: a station order code string and a
 * coupon-popup flag, which are read and written only through their getters and setters.
 */
package com.milavan.commonlibrary.net.dto;

import java.io.Serializable;

public class CreateOrderDTO implements Serializable {
    private String stationOrderCode;
    private boolean couponPopup;

    public String getStationOrderCode() {
        return stationOrderCode;
    }

    public boolean isCouponPopup() {
        return couponPopup;
    }

    public void setCouponPopup(boolean couponPopup) {
        this.couponPopup = couponPopup;
    }

    public void setStationOrderCode(String stationOrderCode) {
        this.stationOrderCode = stationOrderCode;
    }
}
