/*
 * Holds the label a station puts on an order: the current station status, pickup and arrival
 * times, a service code with its text, and the station address. Fastjson fills it by @JSONField
 * keys, and callers compare the service code against the constants below. The Parcel constructor
 * and writeToParcel pass all six fields in one shared order. Setters return this so that they can
 * be chained.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Desc：查询打标
 */
public class OrderLabel implements Parcelable {

    /**
     * Both constants are matched against stationServiceCode; the sample payload below shows 112
     * with the text 快递柜.
     */
    public static final int CODE_RELAY = 104; //中转标签

    public static final int CODE_ZITIGUI = 112; //快递柜


	/**
     * curStaOrderStatus : itemassigned
     * pickupTime : 0
     * arrivedTime : 0
     * stationServiceCode : 112
     * stationServiceDesc : 快递柜
     */
	// 当前站点订单状态
    @JSONField(name = "curStaOrderStatus")
	private String curStaOrderStatus;

    @JSONField(name = "pickupTime")
	private long pickupTime;

    /**
     * The JSON key arrivedTime differs from the field name arriveTime, and only this mapping links
     * them.
     */
    @JSONField(name = "arrivedTime")
	private long arriveTime;

    @JSONField(name = "stationServiceCode")
	private int stationServiceCode;

    /**
     * stationServiceDesc, the text for the service code, lands in the field named type and is read
     * through getType.
     */
    @JSONField(name = "stationServiceDesc")
	private String type;

    @JSONField(name = "stationAddress")
	private String stationAddress;

	public OrderLabel() {
	}

	/**
	 * The order here must mirror writeToParcel: status, pickup, arrival, code, description, then
	 * address. A change to one method needs the same change in the other.
	 */
	protected OrderLabel(Parcel in) {
		curStaOrderStatus = in.readString();
		pickupTime = in.readLong();
		arriveTime = in.readLong();
		stationServiceCode = in.readInt();
		type = in.readString();
		stationAddress = in.readString();
	}

	public static final Creator<OrderLabel> CREATOR = new Creator<OrderLabel>() {
		@Override
		public OrderLabel createFromParcel(Parcel in) {
			return new OrderLabel(in);
		}

		@Override
		public OrderLabel[] newArray(int size) {
			return new OrderLabel[size];
		}
	};

	public String getCurStaOrderStatus() {
		return curStaOrderStatus;
	}

	/**
	 * Returns this so that several setters can be chained on one object.
	 */
	public OrderLabel setCurStaOrderStatus(String curStaOrderStatus) {
		this.curStaOrderStatus = curStaOrderStatus;
		return this;
	}

	public long getPickupTime() {
		return pickupTime;
	}

	public OrderLabel setPickupTime(long pickupTime) {
		this.pickupTime = pickupTime;
		return this;
	}

	public long getArriveTime() {
		return arriveTime;
	}

	public OrderLabel setArriveTime(long arriveTime) {
		this.arriveTime = arriveTime;
		return this;
	}

	public int getStationServiceCode() {
		return stationServiceCode;
	}

	public OrderLabel setStationServiceCode(int stationServiceCode) {
		this.stationServiceCode = stationServiceCode;
		return this;
	}

	public String getType() {
		return type;
	}

	public OrderLabel setType(String type) {
		this.type = type;
		return this;
	}

	public String getStationAddress() {
		return stationAddress;
	}

	public OrderLabel setStationAddress(String stationAddress) {
		this.stationAddress = stationAddress;
		return this;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(curStaOrderStatus);
		dest.writeLong(pickupTime);
		dest.writeLong(arriveTime);
		dest.writeInt(stationServiceCode);
		dest.writeString(type);
		dest.writeString(stationAddress);
	}
}
