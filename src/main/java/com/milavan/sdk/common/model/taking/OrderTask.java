/*
 * Extends Booking with the fields of one takeable order: prices, source, package type, sender and
 * receiver addresses and provinces, sender id, name and coordinates, and task and order ids.
 * Public fields are bound from JSON by their fastjson names, and the class is marked as an
 * ApiModel. isPositionOk passes the sender coordinates to DistanceUtil to decide whether they can
 * be used.
 */
package com.milavan.sdk.common.model.taking;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.common.model.Booking;
import com.milavan.sdk.common.util.DistanceUtil;
import com.milavan.sdk.top.model.ApiModel;
import com.taobao.verify.Verifier;

public class OrderTask extends Booking implements ApiModel {

    @JSONField(name = "added_price")
    public String addedPrice;
    @JSONField(name = "order_source")
    public String orderSource;
    @JSONField(name = "package_type")
    public String packageType;
    @JSONField(name = "receiver_address")
    public String receiverAddress;
    @JSONField(name = "receiver_province")
    public String receiverProvince;
    @JSONField(name = "sender_address")
    public String senderAddress;
    /**
     * The instance initializer below sets this and senderLongitude before the constructor body
     * runs, so every instance starts with those defaults. fastjson overwrites them only when the
     * JSON carries the keys.
     */
    @JSONField(name = "sender_latitude")
    public double senderLatitude;
    @JSONField(name = "sender_longitude")
    public double senderLongitude;
    @JSONField(name = "sender_province")
    public String senderProvince;
    @JSONField(name = "sender_user_id")
    public long senderUserId;
    @JSONField(name = "sender_user_name")
    public String senderUserName;
    @JSONField(name = "task_id")
    public long taskId;
    /**
     * orderId is a String here, while PaiedTask and CanceledTask hold order ids as long.
     */
    @JSONField(name = "order_id")
    public String orderId;

    @JSONField(name = "order_source_desc")
    public String orderSourceDesc;

    {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
        //默认值超出经纬度范围，表示位置无效
        senderLatitude = -91;
        senderLongitude = -181;
    }

    /**
     * When the JSON lacks sender_latitude or sender_longitude, DistanceUtil receives the
     * initializer's -91 or -181, which lie outside the latitude and longitude ranges.
     */
    public boolean isPositionOk() {
        return DistanceUtil.isPositionOK(senderLatitude,senderLongitude);
    }

    @Override
    public String toString() {
        return "OrderTask{" +
                "addedPrice='" + addedPrice + '\'' +
                ", orderSource='" + orderSource + '\'' +
                ", packageType='" + packageType + '\'' +
                ", receiverAddress='" + receiverAddress + '\'' +
                ", receiverProvince='" + receiverProvince + '\'' +
                ", senderAddress='" + senderAddress + '\'' +
                ", senderLatitude=" + senderLatitude +
                ", senderLongitude=" + senderLongitude +
                ", senderProvince='" + senderProvince + '\'' +
                ", senderUserId=" + senderUserId +
                ", senderUserName='" + senderUserName + '\'' +
                ", taskId=" + taskId +
                ", orderId=" + orderId +
                ", orderSourceDesc='" + orderSourceDesc + '\'' +
                '}';
    }
}
