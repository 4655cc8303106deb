/*
 * Holds one entry of a user's account statement as bound from JSON by fastjson, and passes it
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor share one
 * fixed order that differs from the field declaration order, so both must change together. The
 * nested OrderReward is parcelled through its own Parcelable support, and the date is packed as a
 * long.
 */
package com.milavan.sdk.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * 用户的对账单
 */

public class AccountStatement implements Parcelable {
    /**
     * fastjson converts the occur_time value into a Date when binding.
     */
    @JSONField(name = "occur_time")
    private Date occurTime;// 时间

    @JSONField(name = "type")
    private String type;// 收入类型

    @JSONField(name = "description")
    private String description;// 收入描述

    @JSONField(name = "basic_income")
    private String basicIncome;// 基础收入

    @JSONField(name = "sender_name")
    private String senderName;// 货主名称

    @JSONField(name = "order_reward")
    private OrderReward orderReward;

    @JSONField(name = "withdraw_item_cash")
    private float cash;// 提现货款

    @JSONField(name = "withdraw_item_gg_coin")
    private float ggCoin;// 提现果果币

    @JSONField(name = "mail_no")
    private String mailNo;// 运单号

    @JSONField(name = "order_id")
    private String orderId;// 订单号

    @JSONField(name = "lp_code")
    private String lpCode;// 物流公司代码

    public AccountStatement() {
    }

    /**
     * Reads in the written order: type, description, basicIncome, orderReward, time, senderName,
     * cash, ggCoin, mailNo, orderId, lpCode.
     */
    protected AccountStatement(Parcel in) {
        type = in.readString();
        description = in.readString();
        basicIncome = in.readString();
        // Uses OrderReward's class loader so the nested Parcelable class can be found while
        // unparceling.
        orderReward = in.readParcelable(OrderReward.class.getClassLoader());
        long time = in.readLong();
        // -1 marks a missing date; any other value is epoch milliseconds, e.g. 1000 gives a Date
        // one second after the epoch.
        occurTime = time == -1 ? null : new Date(time);
        senderName = in.readString();
        cash = in.readFloat();
        ggCoin = in.readFloat();
        mailNo = in.readString();
        orderId = in.readString();
        lpCode = in.readString();
    }

    public static final Creator<AccountStatement> CREATOR = new Creator<AccountStatement>() {
        @Override
        public AccountStatement createFromParcel(Parcel in) {
            return new AccountStatement(in);
        }

        @Override
        public AccountStatement[] newArray(int size) {
            return new AccountStatement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(description);
        dest.writeString(basicIncome);
        // writeParcelable records the class before the object, and a null orderReward is written
        // as a null marker that readParcelable turns back into null.
        dest.writeParcelable(orderReward,flags);
        // A null date is written as -1 so the reader can restore null.
        dest.writeLong(occurTime == null ? -1 : occurTime.getTime());
        dest.writeString(senderName);
        dest.writeFloat(cash);
        dest.writeFloat(ggCoin);
        dest.writeString(mailNo);
        dest.writeString(orderId);
        dest.writeString(lpCode);
    }

    public Date getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(Date occurTime) {
        this.occurTime = occurTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBasicIncome() {
        return basicIncome;
    }

    public void setBasicIncome(String basicIncome) {
        this.basicIncome = basicIncome;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public OrderReward getOrderReward() {
        return orderReward;
    }

    public void setOrderReward(OrderReward orderReward) {
        this.orderReward = orderReward;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public float getGgCoin() {
        return ggCoin;
    }

    public void setGgCoin(float ggCoin) {
        this.ggCoin = ggCoin;
    }

    public String getMailNo() {
        return mailNo;
    }

    public void setMailNo(String mailNo) {
        this.mailNo = mailNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLpCode() {
        return lpCode;
    }

    public void setLpCode(String lpCode) {
        this.lpCode = lpCode;
    }
}
