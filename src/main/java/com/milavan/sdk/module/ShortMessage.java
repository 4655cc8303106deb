/*
 * Holds one sent SMS record with an id, recipient phone, send time, content, status code and
 * template type. getStatusDes turns the status code into display text using the four STATUS_
 * constants. Setters return this for chaining, and the Parcel constructor and writeToParcel share
 * one field order.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

public class ShortMessage implements Parcelable {

	public static final int STATUS_SENDING = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_UOT_SEND = 2;
	public static final int STATUS_FAILED = 3;

	private long id;//短信ID
	private String phone;//收信人电话
	private String send_time;//发送时间
	private String sms_content;//短信内容
	private int status;//发送状态 0：发送中 1：发送成功 2：未发送 3：发送失败
	private String template_type;//模板类型

	public ShortMessage() {
	}

	/**
	 * Starts from an empty string and replaces it only for the four known codes. For example,
	 * status 1 gives 发送成功, while an unknown code such as 5 returns the empty string.
	 */
	public String getStatusDes() {
		String des = "";
		switch (status) {
			case STATUS_SENDING:
				des = "发送中...";
			break;
			case STATUS_SUCCESS:
				des = "发送成功";
				break;
			case STATUS_UOT_SEND:
				des = "未发送";
				break;
			case STATUS_FAILED:
				des = "发送失败...";
				break;
		}
		return des;
	}

	public long getId() {
		return id;
	}

	public ShortMessage setId(long id) {
		this.id = id;
		return this;
	}

	public String getPhone() {
		return phone;
	}

	public ShortMessage setPhone(String phone) {
		this.phone = phone;
		return this;
	}

	public String getSend_time() {
		return send_time;
	}

	public ShortMessage setSend_time(String send_time) {
		this.send_time = send_time;
		return this;
	}

	public String getSms_content() {
		return sms_content;
	}

	public ShortMessage setSms_content(String sms_content) {
		this.sms_content = sms_content;
		return this;
	}

	public int getStatus() {
		return status;
	}

	public ShortMessage setStatus(int status) {
		this.status = status;
		return this;
	}

	public String getTemplate_type() {
		return template_type;
	}

	public ShortMessage setTemplate_type(String template_type) {
		this.template_type = template_type;
		return this;
	}

	/**
	 * Joins every field into one line and quotes the string fields.
	 */
	@Override
	public String toString() {
		return "ShortMessage{" + "id=" + id + ", phone='" + phone + '\''
				+ ", send_time='" + send_time + '\'' + ", sms_content='"
				+ sms_content + '\'' + ", status=" + status
				+ ", template_type='" + template_type + '\'' + '}';
	}

	/**
	 * Reads the long id, three strings, the int status, then the template type, matching
	 * writeToParcel. Both methods must change together.
	 */
	protected ShortMessage(Parcel in) {
		id = in.readLong();
		phone = in.readString();
		send_time = in.readString();
		sms_content = in.readString();
		status = in.readInt();
		template_type = in.readString();
	}

	public static final Creator<ShortMessage> CREATOR = new Creator<ShortMessage>() {
		@Override
		public ShortMessage createFromParcel(Parcel in) {
			return new ShortMessage(in);
		}

		@Override
		public ShortMessage[] newArray(int size) {
			return new ShortMessage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(phone);
		dest.writeString(send_time);
		dest.writeString(sms_content);
		dest.writeInt(status);
		dest.writeString(template_type);
	}

}
