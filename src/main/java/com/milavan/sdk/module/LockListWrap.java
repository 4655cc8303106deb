/*
 * Holds the locker list that fastjson reads from the ym_locker key. LockerGroup fills one of these
 * from its locker_list key and nests it in its own parcel through writeParcelable and
 * readParcelable.
 */
package com.milavan.sdk.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LockListWrap implements Parcelable {

	/**
	 * The JSON key ym_locker fills this list of DeliveryLocker entries.
	 */
	@JSONField(name = "ym_locker")
	public List<DeliveryLocker> lockList;

	public LockListWrap() {
	}

	protected LockListWrap(Parcel in) {
	}

	public static final Creator<LockListWrap> CREATOR = new Creator<LockListWrap>() {
		@Override
		public LockListWrap createFromParcel(Parcel in) {
			return new LockListWrap(in);
		}

		@Override
		public LockListWrap[] newArray(int size) {
			return new LockListWrap[size];
		}
	};

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are carried.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	public List<DeliveryLocker> getLockList() {
		return lockList;
	}

	public void setLockList(List<DeliveryLocker> lockList) {
		this.lockList = lockList;
	}
}
