/*
 * Holds a courier's profile figures: good and bad remark counts, dispatch count, number of users
 * served, avatar URL and name. The four counts come from snake_case JSON keys through @JSONField.
 * The Parcel constructor and writeToParcel move all six fields, ints first and strings after.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PersonInfo implements Parcelable {

	@JSONField(name = "good_remark_count")
    private int goodRemarkCount;
	
	@JSONField(name = "bad_remark_count")
    private int badRemarkCount;

	@JSONField(name = "dispatch_count")
    private int dispatchCount;
	
	/**
	 * The key serv_people_count maps to serviceUserCount, a name that differs from the key.
	 */
	@JSONField(name = "serv_people_count")
    private int serviceUserCount;
	
	private String avatarUrl;
	
	private String deliverName;

    public int getBadRemarkCount() {
        return badRemarkCount;
    }

    public void setBadRemarkCount(int badRemarkCount) {
        this.badRemarkCount = badRemarkCount;
    }

    public int getGoodRemarkCount() {
        return goodRemarkCount;
    }

    public void setGoodRemarkCount(int goodRemarkCount) {
        this.goodRemarkCount = goodRemarkCount;
    }
    public int getDispatchCount() {
		return dispatchCount;
	}

	public void setDispatchCount(int dispatchCount) {
		this.dispatchCount = dispatchCount;
	}

	public int getServiceUserCount() {
		return serviceUserCount;
	}

	public void setServiceUserCount(int serviceUserCount) {
		this.serviceUserCount = serviceUserCount;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getDeliverName() {
		return deliverName;
	}

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	
	public PersonInfo() {
		super();
	}

	/**
	 * Reads the four ints in the order good, bad, dispatch, served, then the avatar URL and the
	 * name. This is the order writeToParcel uses, so any change must be made to both methods at
	 * once.
	 */
	protected PersonInfo(Parcel in) {
		goodRemarkCount = in.readInt();
		badRemarkCount = in.readInt();
		dispatchCount = in.readInt();
		serviceUserCount = in.readInt();
		avatarUrl = in.readString();
		deliverName = in.readString();
	}

	public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
		@Override
		public PersonInfo createFromParcel(Parcel in) {
			return new PersonInfo(in);
		}

		@Override
		public PersonInfo[] newArray(int size) {
			return new PersonInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written in the same order the Parcel constructor reads them back.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(goodRemarkCount);
		dest.writeInt(badRemarkCount);
		dest.writeInt(dispatchCount);
		dest.writeInt(serviceUserCount);
		dest.writeString(avatarUrl);
		dest.writeString(deliverName);
	}
}
