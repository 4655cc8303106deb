/*
 * Holds one service entry's time text, price text, status code and remark. Fastjson fills it from
 * the @JSONField keys, and the fields pass through a Parcel in that same order. The status code is
 * compared against the three ORDER_ constants.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ServiceDetail implements Parcelable {

	public static final int ORDER_DELIVERING = 30; // 派送中
	
	public static final int ORDER_FINISHED = 40; // 已完成

    public static final int ORDER_FULFILL_FAILED = -40; // 履约失败

	/**
	 * Starts as an empty string, so an object built by the no-argument constructor has text rather
	 * than null when the key is absent.
	 */
	@JSONField(name = "service_time_desc")
    public String serviceTimeDesc = "";
	
    @JSONField(name = "service_price")
	public String servicePrice;

    @JSONField(name = "service_status_code")
	public int serviceStatus;
	
    /**
     * The JSON key remark fills serviceDetailDest.
     */
    @JSONField(name = "remark")
	public String serviceDetailDest;

	public ServiceDetail() {
	}

	/**
	 * Reads the time, price, status and remark in the order writeToParcel writes them.
	 */
	protected ServiceDetail(Parcel in) {
		serviceTimeDesc = in.readString();
		servicePrice = in.readString();
		serviceStatus = in.readInt();
		serviceDetailDest = in.readString();
	}

	public static final Creator<ServiceDetail> CREATOR = new Creator<ServiceDetail>() {
		@Override
		public ServiceDetail createFromParcel(Parcel in) {
			return new ServiceDetail(in);
		}

		@Override
		public ServiceDetail[] newArray(int size) {
			return new ServiceDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(serviceTimeDesc);
		dest.writeString(servicePrice);
		dest.writeInt(serviceStatus);
		dest.writeString(serviceDetailDest);
	}
}
