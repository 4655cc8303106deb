/*
 * Pairs an order id with its reminder mode and carries both across a Parcel, with plain getters
 * and setters.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderReadStatus implements Parcelable {

	private String order_id;//订单id

	private int read_action;//提醒方式 0 短信提醒，1 语音提醒

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public int getRead_action() {
		return read_action;
	}

	public void setRead_action(int read_action) {
		this.read_action = read_action;
	}

	public OrderReadStatus() {
	}

	/**
	 * Reads the id string first and then the mode int, matching writeToParcel; any other order
	 * would misread the parcel.
	 */
	protected OrderReadStatus(Parcel in) {
		order_id = in.readString();
		read_action = in.readInt();
	}

	public static final Creator<OrderReadStatus> CREATOR = new Creator<OrderReadStatus>() {
		@Override
		public OrderReadStatus createFromParcel(Parcel in) {
			return new OrderReadStatus(in);
		}

		@Override
		public OrderReadStatus[] newArray(int size) {
			return new OrderReadStatus[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(order_id);
		dest.writeInt(read_action);
	}
}
