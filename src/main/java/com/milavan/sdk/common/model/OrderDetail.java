/*
 * Wraps an order's detail response: the Order itself plus cancel and evaluate flags, a predicted
 * pickup time, waybill data and a punishment history, all bound from JSON keys by fastjson. The
 * flags arrive as strings and become booleans only through their getters. Parcelling carries
 * cancel, orderInfo, witherEvaluate and predictGotDate in a fixed order that the Parcel
 * constructor reads back.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.user.bluetooth.DigitalMail;

import java.util.List;

public class OrderDetail implements Parcelable {

    /**
     * Kept as raw text from JSON; isCancel interprets it.
     */
    @JSONField(name = "cancel")
    private String cancel;

    @JSONField(name = "wither_evaluate")
    private String witherEvaluate;

    @JSONField(name = "order_info")
    private Order orderInfo;

    @JSONField(name = "predict_got_date")
    private long predictGotDate;

    @JSONField(name = "waybill_data")
    private DigitalMail waybillData;

    @JSONField(name = "punish_list")
    public PunishListWrapper punishListWrapper;

    /**
     * True only when cancel equals "true" ignoring case; e.g. "TRUE" gives true, while null, "1"
     * or "yes" give false.
     */
    public boolean isCancel() {
        return "true".equalsIgnoreCase(cancel);
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public Order getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(Order orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Same string rule as isCancel: only "true" in any letter case counts, and null gives false.
     */
    public boolean isWitherEvaluate() {
        return "true".equalsIgnoreCase(witherEvaluate);
    }

    public void setWitherEvaluate(String witherEvaluate) {
        this.witherEvaluate = witherEvaluate;
    }

    public OrderDetail() {
    }

    public long getPredictGotDate() {
        return predictGotDate;
    }

    public void setPredictGotDate(long predictGotDate) {
        this.predictGotDate = predictGotDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (cancel, orderInfo, witherEvaluate, predictGotDate) must match the read
     * order in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cancel);
        dest.writeParcelable(this.orderInfo, flags);
        dest.writeString(this.witherEvaluate);
        dest.writeLong(this.predictGotDate);
    }

    protected OrderDetail(Parcel in) {
        this.cancel = in.readString();
        // Uses Order's class loader so the nested Order parcelable can be rebuilt.
        this.orderInfo = in.readParcelable(Order.class.getClassLoader());
        this.witherEvaluate = in.readString();
        this.predictGotDate = in.readLong();
    }

    public static final Parcelable.Creator<OrderDetail> CREATOR =
            new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    public DigitalMail getWaybillData() {
        return waybillData;
    }

    public void setWaybillData(DigitalMail waybillData) {
        this.waybillData = waybillData;
    }

    /**
     * Returns null when the response had no punish_list object, so callers must check before
     * iterating.
     */
    @Nullable
    public List<PunishListWrapper.PunishHistory> getPunishList() {
        return punishListWrapper != null ? punishListWrapper.punishList : null;
    }

    /**
     * Mirrors the JSON nesting where the list sits under punish_list then punish_action_dto.
     */
    public static class PunishListWrapper {

        @JSONField(name = "punish_action_dto")
        public List<PunishHistory> punishList;

        /**
         * One punishment entry: its score, an action description and an id, bound from the
         * action_score, action_type_info and id keys.
         */
        public static class PunishHistory {

            @JSONField(name = "action_score")
            public int score;
            @JSONField(name = "action_type_info")
            public String action;
            @JSONField(name = "id")
            public int id;

            @Override
            public String toString() {
                return "PunishHistory {" +
                        "score=" + score +
                        ", action='" + action + '\'' +
                        ", id=" + id +
                        '}';
            }
        }
    }
}
