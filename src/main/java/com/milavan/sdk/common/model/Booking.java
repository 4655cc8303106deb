/*
 * Holds one booking's timing and status values, filled from JSON by fastjson using the snake_case
 * names in the annotations, and carried between Android components as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. A field added to
 * one must go at the same position in the other, or every later value is read into the wrong
 * field. A few predicates turn bookingType and statusCode into booleans for callers.
 */
package com.milavan.sdk.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class Booking implements Parcelable{

    /**
     * Values of bookingType; isReservationBookingType checks only the reservation value.
     */
    public static final int BOOKING_TYPE_REAL_TIME = 0;

    public static final int BOOKING_TYPE_RESERVATION = 1;

    /**
     * Any value other than BOOKING_TYPE_RESERVATION, including unknown codes, makes
     * isReservationBookingType return false.
     */
    @JSONField(name = "booking_type")
    public int bookingType;

    @JSONField(name = "carryout_start_time")
    public long carryoutStartTime;

    @JSONField(name = "carryout_end_time")
    public long carryoutEndTime;

    @JSONField(name = "timeout_warning_interval")
    public long timeoutWarningInterval;

    /**
     * 即刻取件标识
     */
    @JSONField(name = "taking_immediately_desc")
    public String takingImmediatelyDesc;


    /**
     * 时间类型描述
     */
    @JSONField(name = "time_type_desc")
    public String timeTypeDesc;


    /**
     * 标签类型描述
     */
    @JSONField(name = "time_type_tag_desc")
    public String timeTypeTagDesc;


    /**
     * 接单类型
     */
    @JSONField(name = "get_order_type")
    public int getOrderType;


    /**
     * 领单时间
     */
    @JSONField(name = "get_order_timestamp")
    public long getOrderTimestamp;


    /**
     * 取件时间
     */
    @JSONField(name = "take_package_timestamp")
    public long takePackageTimestamp;


    /**
     * 配送用时
     */
    @JSONField(name = "take_package_spend_time")
    public long takePackageSpendTime;

    /**
     * 任务状态码:
     * 2:可提状态；
     * 5:需录入运单号
     * */
    @JSONField(name = "status_code")
    public int statusCode;

    public Booking() {

    }

    /**
     * Reads an int, three longs, three strings, an int, three longs and a final int, which mirrors
     * writeToParcel one for one.
     */
    public Booking(Parcel in) {
        this.bookingType = in.readInt();
        this.carryoutStartTime = in.readLong();
        this.carryoutEndTime = in.readLong();
        this.timeoutWarningInterval = in.readLong();
        this.takingImmediatelyDesc = in.readString();
        this.timeTypeDesc = in.readString();
        this.timeTypeTagDesc = in.readString();
        this.getOrderType = in.readInt();
        this.getOrderTimestamp = in.readLong();
        this.takePackageTimestamp = in.readLong();
        this.takePackageSpendTime = in.readLong();
        this.statusCode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookingType);
        dest.writeLong(this.carryoutStartTime);
        dest.writeLong(this.carryoutEndTime);
        dest.writeLong(this.timeoutWarningInterval);
        dest.writeString(this.takingImmediatelyDesc);
        dest.writeString(this.timeTypeDesc);
        dest.writeString(this.timeTypeTagDesc);
        dest.writeInt(this.getOrderType);
        dest.writeLong(this.getOrderTimestamp);
        dest.writeLong(this.takePackageTimestamp);
        dest.writeLong(this.takePackageSpendTime);
        dest.writeInt(this.statusCode);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when rebuilding a Booking from a Parcel.
     */
    public static final Parcelable.Creator<Booking> CREATOR = new Parcelable.Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel source) {
            return new Booking(source);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 是否是预约单
     */
    public boolean isReservationBookingType() {
        // Only 1 gives true; 0 and any other value give false.
        return bookingType == BOOKING_TYPE_RESERVATION;
    }

    public boolean shouldShowTagImage() {
        // TextUtils.isEmpty treats null as empty, so both null and "" hide the tag image.
        return !TextUtils.isEmpty(takingImmediatelyDesc);
    }

    public boolean isNeedTakingStatus() {
        // True only for status code 2, described in the field comment as the state where the item
        // can be taken.
        return statusCode == 2;
    }

    public boolean isNeedSubmitMailNoStatus(){
        // True only for status code 5, the state where a waybill number must be entered.
        return statusCode == 5;
    }
}
