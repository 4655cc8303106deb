/*
 * Builds the request parameters for a history-order search: the keyword plus the courier's latest
 * location, read from CourierSDK once at construction, with a DeliverySearchOrderResponse as the
 * expected reply type.
 */
package com.milavan.sdk.deliveryorderlist;

import android.location.Location;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.module.DeliverySearchOrderResponse;
import com.milavan.sdk.user.api.ApiBaseParam;

/**
 * 搜索历史订单
 */
public class DeliverySearchOrderParam extends ApiBaseParam<DeliverySearchOrderResponse> {

    /**
     * 经度
     */
    private double longitude;
    /**
     * 纬度
     */
    private double latitude;
    /**
     * 搜索关键字
     */
    private String keyword;

    public DeliverySearchOrderParam(String keyword) {
        Location location = CourierSDK.instance().getLatestLocation();
        // With no known location both coordinates fall back to 0; the location is captured once
        // here and is not refreshed later.
        if (location != null) {
            this.longitude = location.getLongitude();
            this.latitude = location.getLatitude();
        } else {
            this.longitude = 0;
            this.latitude = 0;
        }
        this.keyword = keyword;
    }

    @Override
    public String methodName() {
        return "milavan.yima.dispatch.search.historyorder";
    }

    @Override
    public String toString() {
        return "DeliverySearchOrderParam{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", keyword='" + keyword + '\'' +
                '}';
    }
}
